/*
 * Drives sign-up end to end under Robolectric with a shadowed JPEG camera. Each test first calls
 * photoStep, which enters a phone number, the code the test server issued for it and a name. The
 * test then gives a profile photo either by selfie or by a gallery pick and finishes in register.
 * register taps the register button and follows the started activity. It then checks that the
 * activity shows CaptureFragment, that the session holds a token and that the server's stored
 * avatar decodes to a square bitmap. photoStep must come first, since the later helpers look up
 * views that only the photo step has.
 */
package com.dalnera.pepper.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.dalnera.pepper.CaptureFragment;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.TestPhone;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.logout.LogoutHandler;
import com.dalnera.pepper.message.TestMessages;
import com.dalnera.stubs.camera.ShadowJpegCamera;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

/** Sign-up's last steps: the name, then the profile photo; registration lands on the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJpegCamera.class)
public class SignUpPhotoTest {
    /**
     * JUnit builds this rule with each test instance, so each test gets its own server. The
     * helpers read that server's state, such as issued codes, user ids and avatars, through
     * backend.server.
     */
    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestPhone phone = new TestPhone();

    @Test
    public void selfieTakenOnTheCameraBecomesTheAvatar() {
        // The same number is passed again to register, which looks up the user id for country code
        // "1" and this number to fetch the stored avatar.
        FragmentActivity onboarding = photoStep("5550001");
        // The selfie must be taken before register, because register waits for the register button
        // to show and that wait needs a photo under review.
        takeSelfie(onboarding);

        register(onboarding, "5550001");
    }

    /** The new user gets pushes at once: a photo sent then shows a notification in the background. */
    @Test
    public void signUpRegistersForPushesWithoutANewStart() {
        // A second account is signed up first so that there is a sender for the photo pushed to
        // the new user later.
        AuthResponse bob = backend.signUp("1", "5550009", "Bob Brown", null);
        // The handler is set up on the application before onboarding starts, in the same order
        // ContactSyncTest uses.
        new LogoutHandler().init(RuntimeEnvironment.getApplication());
        FragmentActivity onboarding = photoStep("5550003");
        takeSelfie(onboarding);
        register(onboarding, "5550003");

        // The device token is looked up by the server-side id of the new number and polled until
        // the app has sent one. The app is never started anew in between, and that is what the
        // test is about.
        String me = backend.server.getUserId("1", "5550003");
        backend.runUntil(() -> backend.server.getDeviceToken(me) != null);
        // Going home comes before the push, so the message arrives while no activity of the app is
        // in front.
        backend.pressHome();
        // The earlier account sends the photo to the user now in the session, and it is delivered
        // to the token the server holds for that user.
        TestMessages.push(backend, backend.server.getDeviceToken(me),
                TestMessages.sendPhoto(backend, bob, AuthSession.getInstance().getUser()));
        NotificationManager notifications = (NotificationManager) onboarding.getSystemService(Context.NOTIFICATION_SERVICE);
        backend.runUntil(() -> shadowOf(notifications).size() == 1);
    }

    @Test
    public void galleryPictureIsCroppedToTheAvatar() throws IOException {
        FragmentActivity onboarding = photoStep("5550002");
        // The import link starts a picker activity, which Robolectric records instead of running,
        // so the test reads it back as the next started activity.
        onboarding.findViewById(R.id.import_textview).performClick();
        Intent pick = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // pickPicture answers that recorded picker intent on the onboarding activity.
        TestPhone.pickPicture(onboarding, pick);
        backend.settle(); // the app copies the picture and saves it for review in the background

        register(onboarding, "5550002");
    }

    /** The picked picture's reading breaks off halfway: the step says so and offers the choice again. */
    @Test
    public void galleryPictureCutShortIsNotTaken() {
        FragmentActivity onboarding = photoStep("5550004");
        onboarding.findViewById(R.id.import_textview).performClick();
        Intent pick = shadowOf(onboarding).getNextStartedActivity();
        // A real 400 by 300 JPEG is encoded at quality 90, so the first half of the stream holds
        // genuine image bytes.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The stream gives the first half of the bytes, and then the second stream throws on its
        // first read, so the copy fails partway through and not at open. For example, if
        // jpeg.size() is 2000, the first 1000 bytes arrive before the IOException.
        InputStream cutShort = new SequenceInputStream(
                new ByteArrayInputStream(jpeg.toByteArray(), 0, jpeg.size() / 2), new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("the picture's provider went away");
                    }
                });
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registering the stream on the shadow content resolver makes opening this uri return it.
        shadowOf(onboarding.getContentResolver()).registerInputStream(picture, cutShort);
        // The picker's result is fed back with the uri as its data, in the form a gallery app
        // returns it.
        shadowOf(onboarding).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        backend.settle();

        // The error toast, the import link still shown and the register button hidden together
        // show that the step stayed on choosing a photo.
        assertEquals(onboarding.getString(R.string.cannot_load_profile_picture), ShadowToast.getTextOfLatestToast());
        assertTrue(onboarding.findViewById(R.id.import_textview).isShown());
        assertFalse(onboarding.findViewById(R.id.register_button).isShown());
    }

    /** From the app's start, a new number through its code and the name step to the photo step. */
    private FragmentActivity photoStep(String number) {
        Cameras.install();
        FragmentActivity onboarding = (FragmentActivity) backend.startApp();
        ((EditText) onboarding.findViewById(R.id.phone_number_edittext)).setText(number);
        onboarding.findViewById(R.id.next_button).performClick();
        // The code field exists only after the number is submitted, so the wait must come before
        // reading the issued code. The country code "1" matches the one register uses.
        Cameras.await(() -> onboarding.findViewById(R.id.confirmation_code_edittext) != null);
        String code = backend.server.getIssuedCode("1", number);
        ((EditText) onboarding.findViewById(R.id.confirmation_code_edittext)).setText(code);
        // Entering the code is enough to move on: no button is pressed before the name field is
        // awaited.
        Cameras.await(() -> onboarding.findViewById(R.id.full_name_edittext) != null);
        ((EditText) onboarding.findViewById(R.id.full_name_edittext)).setText("Ada Lovelace");
        onboarding.findViewById(R.id.next_button).performClick();
        // Idling the main looper runs the work queued by the click, so the photo step's views
        // exist when the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return onboarding;
    }

    /** Takes a selfie on the photo step's camera. */
    private static void takeSelfie(FragmentActivity onboarding) {
        onboarding.findViewById(R.id.selfie_textview).performClick();
        // The fragment lookup is redone on every poll, since findFragmentByTag returns null until
        // the camera fragment has been added.
        Cameras.await(() -> Cameras.isReady(onboarding.getSupportFragmentManager()
                .findFragmentByTag("camera_tag")));
        onboarding.findViewById(R.id.take_photo_button).performClick();
    }

    /** Registers with the photo under review; the server keeps a square JPEG avatar. */
    private void register(FragmentActivity onboarding, String number) {
        // Both photo paths end here, so this wait is what holds registration back until the photo
        // has been processed.
        Cameras.await(() -> onboarding.findViewById(R.id.register_button).isShown());
        onboarding.findViewById(R.id.register_button).performClick();
        // Registration starts another activity, which Robolectric records. backend.follow then
        // takes that activity and returns it for the checks below.
        Cameras.await(() -> shadowOf(onboarding).peekNextStartedActivity() != null);

        FragmentActivity main = (FragmentActivity) backend.follow(onboarding);
        assertTrue(main.getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment_container) instanceof CaptureFragment);
        assertNotNull(AuthSession.getInstance().getAuthToken());
        // The avatar is fetched by the server id of this number and decoded. Equal width and
        // height is the whole square check, and the size itself is not asserted.
        byte[] avatar = backend.server.getAvatar(backend.server.getUserId("1", number));
        Bitmap bitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
    }
}
