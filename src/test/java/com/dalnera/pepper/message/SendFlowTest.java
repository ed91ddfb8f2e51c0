/*
 * End-to-end tests of sending: a tapped favorite schedules a photo that waits out a 5 s undo
 * window, then goes through a persistent send queue run by a service. Tests step through that
 * window with idleFor on the main looper, stop and restart the test server to force queuing, and
 * count the messages the server holds for the recipient, which is one before anything is sent.
 * They also cover the shake menu's delete, save and report actions, rate limiting, the deletion
 * queue across an outage, and jobs finished without sending.
 */
package com.dalnera.pepper.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.dalnera.common.reliable.JobResult;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.TestPhone;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.webview.WebViewFragment;
import com.dalnera.stubs.camera.ShadowJpegCamera;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJpegCamera.class)
public class SendFlowTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestPhone phone = new TestPhone();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A tap on a favorite sends the photo once the 5 s undo window has passed. */
    @Test
    public void photoForAFavoriteIsOnTheServerAfterTheUndoWindow() {
        AuthResponse bob = TestMessages.favorite(backend, "5550501");
        TestMessages.tapFavorite(backend.startApp());
        // At 4.9 s the window is still open, so even with services run the server must still hold
        // only its one message; 100 ms more reaches 5 s and the send goes out.
        idleFor(4900);
        backend.runServices();
        assertEquals(1, held(bob));
        idleFor(100);
        backend.runUntil(() -> held(bob) == 2);
    }

    /** "Delete last message" from the shake menu inside the undo window: nothing is sent. */
    @Test
    public void photoDeletedFromTheShakeMenuIsNeverSent() {
        AuthResponse bob = TestMessages.favorite(backend, "5550511");
        Activity main = backend.startApp();
        TestMessages.tapFavorite(main);
        idleFor(2000);
        // Choosing delete inside the window drops the photo and confirms with a toast.
        TestMessages.chooseFromShakeMenu(R.string.pepper_rageshake_delete_last_message);
        assertEquals(main.getString(R.string.pepper_rageshake_deleted), ShadowToast.getTextOfLatestToast());
        idleFor(10000);
        Intent started;
        // No service started after the window may carry a job extra, which shows no send was ever
        // queued.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            assertFalse(started.hasExtra("job"));
        }
        assertEquals(1, held(bob));
    }

    /**
     * With the server down the photo stays queued in its file, also for the queue of the next app
     * start; once the server is back, a network change sends it.
     */
    @Test
    public void queuedPhotoGoesOutAfterARestartAndANetworkChange() {
        AuthResponse bob = TestMessages.favorite(backend, "5550521");
        TestMessages.tapFavorite(backend.startApp());
        // With the server stopped the send fails, leaving one job in the queue file once the
        // service has stopped.
        backend.server.stop();
        idleFor(5000);
        backend.runUntil(() -> TestMessages.queuedSends().size() == 1
                && backend.isStopped(OutgoingMessageService.class));
        // A second start reads the same file and tries again; the job must still be queued after
        // that service stops.
        backend.startApp();
        backend.runUntil(() -> backend.isStopped(OutgoingMessageService.class));
        assertEquals(1, TestMessages.queuedSends().size());
        backend.server.start();
        // With the server back, the network change is what triggers the retry that empties the
        // queue.
        TestMessages.networkChange();
        backend.runUntil(() -> held(bob) == 2 && TestMessages.queuedSends().isEmpty());
    }

    /** A 429 stops the queue: the photo stays queued, tried once. */
    @Test
    public void rateLimitStopsTheQueue() {
        AuthResponse bob = TestMessages.favorite(backend, "5550531");
        // A limit of one lets the first photo through and answers the second with a 429.
        backend.server.setMessageRateLimit(1);
        Activity main = backend.startApp();
        TestMessages.tapFavorite(main);
        idleFor(5000);
        backend.runUntil(() -> held(bob) == 2);
        TestMessages.tapFavorite(main);
        idleFor(5000);
        backend.runUntil(() -> TestMessages.queuedSends().size() == 1 && backend.isStopped(OutgoingMessageService.class));
        // A single recorded failure shows the job was tried once and then left queued instead of
        // retried.
        assertEquals(1, TestMessages.queuedSends().get(0).getFailureCount());
        assertEquals(2, held(bob));
    }

    /** Deleting a message goes out through its own queue, across an outage, as DELETE messages/{id}/. */
    @Test
    public void deletionReachesTheServerAfterANetworkChange() {
        AuthResponse alice = TestMessages.loggedIn(backend, "5550541");
        backend.startApp();
        backend.runUntil(() -> MessageManager.getInstance().getMessageCount() == 1);
        String welcome = MessageManager.getInstance().getFirstMessage().getId();
        backend.server.stop();
        // With the server down, the message is gone locally at once and one delete job is queued.
        MessageManager.getInstance().deleteMessage(welcome, true);
        backend.runUntil(() -> TestMessages.queuedDeletes() == 1
                && backend.isStopped(DeleteMessageService.class));
        assertEquals(0, MessageManager.getInstance().getMessageCount());
        backend.server.start();
        TestMessages.networkChange();
        // The server holding nothing for the user shows the delete reached it.
        backend.runUntil(() -> held(alice) == 0);
    }

    /** "Save last message" copies the last photo sent into the gallery. */
    @Test
    public void shakeMenuSavesTheLastPhotoToTheGallery() throws Exception {
        AuthResponse bob = TestMessages.favorite(backend, "5550551");
        TestMessages.tapFavorite(backend.startApp());
        idleFor(5000);
        backend.runUntil(() -> held(bob) == 2); // the welcome, then the photo
        File last = new File(AppPrefs.getInstance().getLastMediaFilePath());
        byte[] photo = Files.readAllBytes(last.toPath());
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Bolt");
        gallery.getParentFile().mkdirs();
        assertTrue(gallery.createNewFile()); // a file where the folder goes: the copy fails
        TestMessages.chooseFromShakeMenu(R.string.pepper_rageshake_save_last_message);
        backend.settle();
        // The last media path survives the failed copy, so the second try below can still use it.
        assertArrayEquals(photo, Files.readAllBytes(last.toPath())); // kept, to be saved again
        assertTrue(gallery.delete());
        TestMessages.chooseFromShakeMenu(R.string.pepper_rageshake_save_last_message);
        File saved = new File(gallery, last.getName());
        // Clearing the last media path marks a finished save; the copy in the gallery folder must
        // match the photo byte for byte.
        backend.runUntil(() -> AppPrefs.getInstance().getLastMediaFilePath() == null);
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
    }

    /**
     * Of two photos taken within a second (their copies kept for the gallery have one name), the
     * last one is kept to be saved.
     */
    @Test
    public void lastOfTwoQuickPhotosIsKeptForTheGallery() {
        AuthResponse bob = TestMessages.favorite(backend, "5550581");
        backend.startApp();
        byte[] photo = ShadowJpegCamera.frame(64, 48, 0);
        // The same bytes are scheduled twice in quick succession; both arrive (held goes from 1 to
        // 3), and the path kept for the gallery must still point to an existing file.
        MessageUploadScheduler.getInstance().schedulePhoto(bob.getUser(), photo, "", 0, null);
        MessageUploadScheduler.getInstance().schedulePhoto(bob.getUser(), photo, "", 0, null);
        idleFor(5000);
        backend.runUntil(() -> held(bob) == 3);
        assertTrue(new File(AppPrefs.getInstance().getLastMediaFilePath()).exists());
    }

    /**
     * "Report a bug" outside prod opens the report-bug page, which one Back leaves; the photo in
     * its undo window when the menu opened is still sent.
     */
    @Test
    public void shakeMenuReportsABug() {
        AuthResponse bob = TestMessages.favorite(backend, "5550561");
        FragmentActivity main = (FragmentActivity) backend.startApp();
        TestMessages.tapFavorite(main);
        idleFor(2000);
        TestMessages.chooseFromShakeMenu(R.string.report_bug);
        // Idling runs the fragment transaction that the menu choice posted.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        assertTrue(page instanceof WebViewFragment);
        assertEquals("https://webapp.example/about/report-bug",
                shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        // A single back stack entry is what lets one Back leave the page.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        // The photo scheduled before the menu opened still goes out.
        idleFor(5000);
        backend.runUntil(() -> held(bob) == 2);
    }

    /**
     * A shake of two swings each way opens the menu in the photo's undo window; with the menu
     * still open the app goes to the background, and the photo is still sent.
     */
    @Test
    public void photoOfAShakeMenuLeftOpenIsSentWhenTheAppGoesToTheBackground() {
        AuthResponse bob = TestMessages.favorite(backend, "5550591");
        TestMessages.tapFavorite(backend.startApp());
        idleFor(2000);
        // shake(2) returns the menu dialog, which must be showing before the app goes to the
        // background.
        assertTrue(TestMessages.shake(2).isShowing());
        backend.pressHome();
        idleFor(5000);
        backend.runUntil(() -> held(bob) == 2);
    }

    /**
     * Send jobs that can never go out are done at once: one the server rejects for good (400),
     * one queued by another account (sent by no one).
     */
    @Test
    public void rejectedAndForeignSendJobsAreDone() throws Exception {
        AuthResponse bob = backend.signUp("1", "5550572", "Bob Brown", null);
        AuthResponse alice = backend.signUp("1", "5550571", "Alice Adams", null);
        OutgoingMessageJobStore store = new OutgoingMessageJobStore(app);
        OutgoingPepperMessage rejected = TestMessages.photo(alice, bob.getUser(), new byte[] {1});
        // With its type changed, the server rejects the send for good; the store must still report
        // SUCCESS so the job is dropped.
        rejected.setType(PepperMessageType.CONTACT_JOINED);
        assertEquals(JobResult.SUCCESS, store.processJob(rejected));
        // The second job names the first account signed up as its sender; it too must count as
        // done, while the server still holds only one message for that account.
        assertEquals(JobResult.SUCCESS, store.processJob(TestMessages.photo(bob, bob.getUser(), new byte[] {1})));
        assertEquals(1, held(bob));
    }

    private int held(AuthResponse user) {
        return backend.server.getHeldMessageIds(user.getUser().getId()).size();
    }

    private static void idleFor(long millis) {
        // Advances the main looper by the given time, running what falls due, such as the end of
        // the undo window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
