package com.dalnera.pepper.inboxpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.R;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.users.model.PepperUserJson;
import com.dalnera.stubs.camera.ShadowJpegCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowJpegCamera.class)
public class PhotoReplyTest {

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
        ShadowPausedAsyncTask.reset();
    }

    /**
     * A tap on the sender takes the picture and sends it to the sender as a reply to the message;
     * the screen closes and the replied card is cleared.
     */
    @Test
    public void tapOnTheSenderSendsThePhotoAsAReply() throws Exception {
        FragmentActivity activity = InboxScreens.activity();
        Application app = RuntimeEnvironment.getApplication();
        AuthSession.getInstance().setSession("token", PepperUserJson.parseUser("{\"id\":\"7\"}"));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        AppPrefs.getInstance().setLastCameraId(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        InboxScreens.PagerFlagsLog pagerFlags = new InboxScreens.PagerFlagsLog();
        FragmentManager fragments = activity.getSupportFragmentManager();
        PhotoReplyFragment.show(fragments, "m1",
                PepperUserJson.parseUser("{\"id\":\"9\",\"short_name\":\"Bo\"}"));
        fragments.executePendingTransactions();
        PhotoReplyFragment reply = (PhotoReplyFragment) fragments.findFragmentById(R.id.layout_fragment_container);
        TestBackend.idleUntil(() -> camera(reply) != null);

        View sender = reply.getView().findViewById(R.id.avatar_image);
        long now = SystemClock.uptimeMillis();
        sender.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sender.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(camera(reply)).invokeAutoFocusCallback(true, camera(reply));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertNull(fragments.findFragmentById(R.id.layout_fragment_container));
        assertEquals(List.of(true), pagerFlags.stop());
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        OutgoingPepperMessage message = shadowOf(app).getNextStartedService().getParcelableExtra("job");
        assertEquals("m1 9", message.getPreviousMessageId() + " " + message.getRecipient().getId());
    }

    private static Camera camera(PhotoReplyFragment reply) {
        Object manager = ReflectionHelpers.getField(reply.cameraFragment, "cameraManager");
        return manager == null ? null : ReflectionHelpers.callInstanceMethod(manager, "getCamera");
    }
}
