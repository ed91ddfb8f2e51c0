/*
 * Tests the main capture screen from a logged-in start, for a user with one favorite in the tray.
 * It covers tapping to send a photo, holding to record a video, cancelling by sliding off or
 * leaving, switching cameras and flash, tap to focus, back handling and the first-photo safety
 * view. setUp installs the cameras, signs up the friend, starts the app logged in and waits until
 * the capture holder's camera is ready. Tests then touch the avatar and other views while stepping
 * the main looper's clock, and read results from the started service intent that carries the
 * outgoing message and from the server's held messages.
 */
package com.dalnera.pepper.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;

import com.dalnera.pepper.CaptureFragment;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.settings.SettingsTestSetup;
import com.dalnera.pepper.camera.singletapcamera.fragment.CaptureHolder;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.ui.widget.usertray.UserTrayContainer;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.stubs.camera.ShadowFileMediaRecorder;
import com.facebook.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** The main screen, from the app's start, for a user with one favorite in the tray. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Cameras.MountedCamera.class, ShadowFileMediaRecorder.class})
public class CaptureScreenTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private PepperUser friend;
    private Activity main;

    @Before
    public void setUp() {
        Cameras.install();
        // The friend exists on the server before the sender starts, so it can sit in the tray as
        // the favorite.
        friend = backend.signUp("1", "5550100", "Bo Friend", null).getUser();
        // The first-use instructions count as seen, so they stay out of the way;
        // firstPhotoWaitsOnTheSafetyViewAndBackDropsIt turns this back off.
        AppPrefs.getInstance().setSeenCameraNux(true);
        main = SettingsTestSetup.startLoggedIn(backend, "5550200", "Al Sender", friend);
        // Readiness comes only after the camera is set up on the looper, so it is awaited before
        // any touch.
        Cameras.await(() -> Cameras.isReady(holder()));
        // Frames come at the clock's pace, not all at once: the 6 s progress bar runs with the
        // recording.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void tapOnAFavoriteSendsAnUprightJpegWithTheCaption() {
        main.findViewById(R.id.text_input_button).performClick();
        ((EditText) main.findViewById(R.id.text_input_edit_text)).setText("hi Bo");
        Cameras.shoot(avatar(), holder());
        Cameras.await(() -> job() != null);

        OutgoingPepperMessage message = job();
        assertEquals("hi Bo", message.getText());
        assertEquals(0.4, message.getTextOffset(), 0.01);
        Bitmap photo = BitmapFactory.decodeFile(message.getMediaPath());
        // A 640x480 frame taken at 90 degrees: turned upright and scaled to the screen's height.
        int screen = main.getResources().getDisplayMetrics().heightPixels;
        assertEquals(screen, photo.getHeight());
        // For a 1920 px tall screen this expects a 1440 px wide photo: 480 * 1920 / 640.
        assertEquals(480f * screen / 640, photo.getWidth(), 1);
        // The shutter was muted for the shot only.
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        backend.runUntil(() -> backend.server.getHeldMessageIds(friend.getId()).size() == 2);
    }

    @Test
    public void holdAndReleaseSendsAVideo() {
        touch(avatar(), MotionEvent.ACTION_DOWN);
        // Two seconds of holding turn the touch into a recording; lifting the finger stops and
        // sends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(avatar(), MotionEvent.ACTION_UP);
        Cameras.await(() -> job() != null);

        OutgoingPepperMessage message = job();
        assertEquals(PepperMessageType.VIDEO, message.getType());
        // A video from the back camera is not mirrored.
        assertFalse(message.isMirrored());
        assertTrue(new File(message.getMediaPath()).length() > 0);
        backend.runUntil(() -> backend.server.getHeldMessageIds(friend.getId()).size() == 2);
    }

    @Test
    public void recordingStopsAtSixSeconds() {
        touch(avatar(), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second in, the recording has started; six more seconds pass the limit, which ends it
        // before the finger lifts.
        assertTrue(holder().isVideoMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(holder().isVideoMode());
        touch(avatar(), MotionEvent.ACTION_UP);

        Cameras.await(() -> job() != null);
        assertEquals(PepperMessageType.VIDEO, job().getType());
    }

    @Test
    public void slidingOffTheAvatarCancelsTheVideo() {
        touch(avatar(), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The move lands at (-1000, -1000), off the avatar, which cancels the recording and shows
        // the cancelled view.
        touch(avatar(), MotionEvent.ACTION_MOVE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recording_cancelled_view).getVisibility());

        // Ten seconds go past the recording limit, so no late send can appear after job() is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(job());
        // The recording is deleted in the background.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // dcim.list() is never null here because install() created the folder.
        Cameras.await(() -> dcim.list().length == 0);
    }

    @Test
    public void leavingTheScreenWhileRecordingCancelsTheVideo() {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        touch(avatar(), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Read now so that its state can be checked once the screen has stopped it.
        MediaRecorder recorder = ReflectionHelpers.getField(holder(), "mediaRecorder");
        // Recording silences the ringer.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        backend.pressHome();
        // The recorder stops and lets go before the camera does, and the ringer is back.
        assertFalse(holder().isVideoMode());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Lifting the finger after leaving the screen must send nothing.
        touch(avatar(), MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(job());
    }

    @Test
    public void switchAndFlashChangeTheCamera() {
        main.findViewById(R.id.camera_flash_container).performClick();
        // One tap on the flash sets FLASH_MODE_ON in the camera's parameters.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());

        Camera back = camera();
        main.findViewById(R.id.camera_switch_button).performClick();
        // Switching opens a new Camera, so the test waits for a different instance that is ready
        // rather than checking the old one.
        Cameras.await(() -> camera() != back && Cameras.isReady(holder()));
        assertTrue(holder().isFrontFacing());
    }

    /** On a display turned to landscape, each camera's photo needs no turn of its own. */
    @Test
    public void photosOfALandscapeDisplayAreNotTurned() {
        // With the display at 90 degrees, the back camera gives (90 - 90) % 360 = 0 and the front
        // one gives (270 + 90) % 360 = 0.
        shadowOf(main.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        Camera back = camera();
        main.findViewById(R.id.camera_switch_button).performClick();
        Cameras.await(() -> camera() != back && Cameras.isReady(holder()));
        assertEquals("0", camera().getParameters().get("rotation"));

        Camera front = camera();
        main.findViewById(R.id.camera_switch_button).performClick();
        Cameras.await(() -> camera() != front && Cameras.isReady(holder()));
        assertFalse(holder().isFrontFacing());
        assertEquals("0", camera().getParameters().get("rotation"));
    }

    /** The camera never reports the focus that the shot waits on: the photo is taken after 3 s. */
    @Test
    public void tapSendsThePhotoWhenTheFocusNeverReports() {
        // Down and up in one call make a tap; the focus is never reported, so only the 3 s timeout
        // can take the shot.
        touch(avatar(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // Four seconds pass the 3 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Cameras.await(() -> job() != null);
        assertEquals(PepperMessageType.PHOTO, job().getType());
    }

    @Test
    public void tapOnThePreviewFocusesThere() {
        // The camera is made to accept one focus area so that the tap can set it.
        shadowOf(camera().getParameters()).setMaxNumFocusAreas(1);
        View preview = main.findViewById(R.id.camera_preview_view);
        touchAt(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);

        // The centre of the preview is the centre (0, 0) of the camera's -1000..1000 space.
        Camera.Area area = camera().getParameters().getFocusAreas().get(0);
        // The tolerance of 5 allows for rounding when the touch is mapped into the camera's space.
        assertEquals(0, area.rect.centerX(), 5);
        assertEquals(0, area.rect.centerY(), 5);
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
    }

    @Test
    public void backLeavesCaptionModeAndTheExpandedTrayBeforeTheScreen() {
        main.findViewById(R.id.text_input_button).performClick();
        // In caption mode, back only leaves caption mode and the camera action bar returns.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.camera_action_bar_container).getVisibility());

        main.findViewById(R.id.edit_toggle_button).performClick();
        UserTrayContainer tray = main.findViewById(R.id.user_tray_view);
        assertTrue(tray.isExpanded());
        // With the tray expanded, back folds the tray and the screen stays open.
        main.onBackPressed();
        assertFalse(tray.isExpanded());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstPhotoWaitsOnTheSafetyViewAndBackDropsIt() {
        // Turning the first-use flag off after setUp makes the first shot go through the safety
        // view.
        AppPrefs.getInstance().setSeenCameraNux(false);
        // The tray's instructions show a second after the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Cameras.shoot(avatar(), holder());
        UserTrayContainer tray = main.findViewById(R.id.user_tray_view);
        Cameras.await(tray::isSafetyViewActive);
        // Back while the safety view is up drops the pending photo: ten seconds later nothing has
        // been sent and the screen is still open.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertFalse(tray.isSafetyViewVisible());
        assertNull(job());
        assertFalse(main.isFinishing());
    }

    /** The message the app handed its send queue, or null. */
    private static OutgoingPepperMessage job() {
        // The first started service intent that carries a job extra holds the outgoing message.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.hasExtra("job")) {
                return intent.getParcelableExtra("job");
            }
        }
        return null;
    }

    private View avatar() {
        return main.findViewById(R.id.avatar_image);
    }

    private CaptureFragment capture() {
        // The capture fragment sits in the activity's fragment container.
        return (CaptureFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
    }

    private CaptureHolder<?> holder() {
        return ReflectionHelpers.getField(capture(), "cameraFragment");
    }

    private Camera camera() {
        return Cameras.camera(holder());
    }

    /** Touches the view; a move goes off it. */
    private static void touch(View view, int... actions) {
        long now = SystemClock.uptimeMillis();
        for (int action : actions) {
            // A move goes to (-1000, -1000), far off the view; every other action lands at (10,
            // 10), inside it.
            float at = action == MotionEvent.ACTION_MOVE ? -1000 : 10;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at, at, 0));
        }
        // All actions share one time stamp; idling runs whatever they posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touchAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, a short tap; 400 ms of looper time let the focus
        // request go out.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
