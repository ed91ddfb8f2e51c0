/*
 * Sets up a Robolectric app for the message and push tests. loggedIn and favorite make accounts on
 * the TestBackend. tapFavorite, shake and chooseFromShakeMenu drive the capture screen and the
 * shake menu through the shadowed sensors, dialogs and looper. queuedSends and queuedDeletes read
 * the app's queue files, and networkChange and push deliver system and push events. photo, send
 * and sendPhoto put photos on the server as any account by swapping the token on the request.
 * Helpers that post work to the main looper idle it before they return, so callers can assert at
 * once.
 */
package com.dalnera.pepper.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.camera.Cameras;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.message.api.DeleteMessageRequest;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.SettingsTestSetup;
import com.dalnera.pepper.ui.widget.shutterbutton.PepperUserShutterButton;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.stubs.camera.ShadowJpegCamera;
import com.facebook.R;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The app's start with accounts and messages, and the phone's hand, for the message and push tests. */
public final class TestMessages {


    /**
     * Signs up and logs in an account on a phone with an accelerometer (and the back camera), which
     * has seen the camera's first-use hint.
     */
    public static AuthResponse loggedIn(TestBackend backend, String number) {
        AuthResponse user = backend.signUp("1", number, "Alice Adams", null);
        AppPrefs.getInstance().setSeenCameraNux(true);
        // Registers an accelerometer with the shadowed sensor manager; shake later looks it up by
        // type and sends its events to any listeners the app put on it.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return user;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** As loggedIn, with a new account (returned) as the one favorite in the tray. */
    public static AuthResponse favorite(TestBackend backend, String number) {
        // The favorite's account is made before loggedIn runs, so loggedIn's account is the last
        // one signed up. Its number is the given one with 9 appended, so 2025550100 gives
        // 20255501009.
        AuthResponse favorite = backend.signUp("1", number + "9", "Bob Brown", null);
        loggedIn(backend, number);
        SettingsTestSetup.setFavorites(favorite.getUser());
        return favorite;
    }

    /** Taps the favorite in the capture screen's tray once the camera is open. */
    public static void tapFavorite(Activity main) {
        // The capture screen is the fragment in the activity's container. Its camera holder is a
        // private field read by reflection, and the wait below lasts until Cameras reports a
        // camera on that holder.
        Fragment capture = ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment_container);
        Object holder = ReflectionHelpers.getField(capture, "cameraFragment");
        TestBackend.idleUntil(() -> Cameras.camera(holder) != null);
        // the photo is processed at once, not on AsyncTask's threads
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The shutter pressed is the first PepperUserShutterButton found under the tray view.
        Cameras.shoot(SettingsTestSetup.find(main.findViewById(R.id.user_tray_view),
                PepperUserShutterButton.class, null).get(0), holder);
    }

    /**
     * Shakes the phone: the accelerometer swings past +-1.33 g the times given each way within a
     * second. Returns the latest dialog, the shake menu once it opened.
     */
    public static AlertDialog shake(int swings) {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Timestamps start at the shadow clock's now and step by 100 ms. For 3 swings that is six
        // events over 500 ms, inside the one second. The x values alternate +15 and -15 m/s², past
        // 1.33 g, which is about 13 m/s².
        long now = SystemClock.elapsedRealtimeNanos();
        for (int i = 0; i < 2 * swings; i++) {
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setTimestamp(now + i * 100_000_000L)
                    .setValues(new float[] {i % 2 == 0 ? 15f : -15f, 0, 0}).build());
        }
        // This is whatever dialog was shown last, so it is null or an older dialog if the shake
        // opened no menu.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Shakes the phone (three swings each way) and picks the item from the shake menu that opens. */
    public static void chooseFromShakeMenu(int item) {
        AlertDialog menu = shake(3);
        // item is a string resource id. The menu entry is found by matching its text to that
        // string, so indexOf gives -1 when no entry matches.
        List<CharSequence> items = Arrays.asList(shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(items.indexOf(app().getString(item)));
        // Idles the main looper so the work posted by the click runs before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The jobs in the send queue's file. */
    @SuppressWarnings("unchecked")
    public static List<OutgoingPepperMessage> queuedSends() {
        // The result of read is cast unchecked and copied into a new ArrayList, which callers may
        // change.
        return new ArrayList<>((Collection<OutgoingPepperMessage>) OutgoingMessageFileStore.getInstance()
                .read(new File(app().getFilesDir(), "outgoing_messages.json")));
    }

    /** The number of jobs in the delete queue's file. */
    public static int queuedDeletes() {
        return DeleteMessageFileStore.getInstance().read(new File(app().getFilesDir(), "delete_messages.json")).size();
    }

    /** The system's broadcast for a change of network, the active one being connected. */
    public static void networkChange() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // EXTRA_NETWORK_TYPE carries the type of the active network, so the broadcast describes
        // the network that is connected now.
        change.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, connectivity.getActiveNetworkInfo().getType());
        app().sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo message of the sender to the recipient, its file holding the bytes. */
    public static OutgoingPepperMessage photo(AuthResponse from, PepperUser to, byte[] jpeg) throws IOException {
        // A random file name keeps several photos in one test from writing over each other.
        File file = new File(app().getFilesDir(), UUID.randomUUID() + ".jpg");
        Files.write(file.toPath(), jpeg);
        OutgoingPepperMessage message = new OutgoingPepperMessage(from.getUser().getId());
        message.setType(PepperMessageType.PHOTO);
        message.setRecipient(to);
        message.setMediaPath(file.getPath());
        message.setUuid(UUID.randomUUID().toString());
        message.setSentAtMillis(System.currentTimeMillis());
        return message;
    }

    /** Sends the message through the server's API as its sender (whoever is logged in). */
    public static void send(TestBackend backend, AuthResponse from, OutgoingPepperMessage message) {
        // The request is subclassed only to swap its Authorization header for "Token " plus the
        // sender's token, so the server takes the message as the sender's whoever is logged in.
        // removeIf drops the header the parent put there, so only one is sent. assertTrue fails
        // the test unless the response is ok.
        assertTrue(backend.execute(new SendMessageRequest(message) {
            @Override
            public List<Header> getHeaders() {
                List<Header> headers = super.getHeaders();
                headers.removeIf(header -> header.getName().equals("Authorization"));
                headers.add(new BasicHeader("Authorization", "Token " + from.getToken()));
                return headers;
            }
        }).isOk());
    }

    /** Sends a photo through the server's API as the sender; returns its id. */
    public static String sendPhoto(TestBackend backend, AuthResponse from, PepperUser to) {
        try {
            // The photo is a 64 by 48 frame from ShadowJpegCamera. An IOException from writing its
            // file is rethrown unchecked, so callers need no throws clause.
            send(backend, from, photo(from, to, ShadowJpegCamera.frame(64, 48, 0)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The returned id is the last of the recipient's held ids, taken as the photo just sent;
        // an empty list makes get throw.
        List<String> held = backend.server.getHeldMessageIds(to.getId());
        return held.get(held.size() - 1);
    }

    /** The push service delivers the push for a photo message to the app with that token. */
    public static void push(TestBackend backend, String token, String messageId) {
        // The payload's keys and values are what the app's push handling reads. The looper is
        // idled so the app has handled the push before the caller checks.
        backend.gcm.send(token, Map.of("msg", "Bob Brown sent you a photo", "category", "message", "m", messageId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As loggedIn, for a recipient whose welcome message is deleted and to whom a new account
     * sent two photos. Returns {recipient, sender}.
     */
    public static AuthResponse[] receiveTwoPhotos(TestBackend backend, String number) {
        AuthResponse from = backend.signUp("1", number + "9", "Bob Brown", null);
        AuthResponse to = loggedIn(backend, number);
        // The recipient's first held message is deleted before the photos go out, so the held list
        // afterwards has just the two photos, in the order they were sent.
        backend.execute(new DeleteMessageRequest(backend.server.getHeldMessageIds(to.getUser().getId()).get(0)));
        sendPhoto(backend, from, to.getUser());
        sendPhoto(backend, from, to.getUser());
        // The recipient comes first and the sender second.
        return new AuthResponse[] {to, from};
    }
}
