package com.dalnera.pepper.inboxpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.image.cache.ImageCache;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.message.DeleteMessageService;
import com.dalnera.pepper.message.MessageManager;
import com.dalnera.pepper.message.SendMessageRequest;
import com.dalnera.pepper.message.TestMessages;
import com.dalnera.pepper.message.model.DeletePepperMessage;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.users.model.PepperUserJson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InboxPagerTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();
    /** One service for all deletes, as on a device, so one queue file is read and written. */
    private ServiceController<DeleteMessageService> deletes;
    private int deleteStarts;

    /**
     * The inbox icon opens the pager on the inbox's first card; a fling or the clear button deletes
     * the shown message through the delete queue and brings up the next; after the last the pager
     * closes.
     */
    @Test
    public void flingThroughTheInbox() throws Exception {
        ImageCache.init(app, "images");
        ImageLoader.init(app);
        AuthResponse bob = backend.signUp("1", "5550402", "Bob Brown", null);
        AuthResponse alice = backend.signUp("1", "5550401", "Alice Adams", null);
        OutgoingPepperMessage photo = TestMessages.photo(alice, bob, new byte[] {1, 2, 3});
        photo.setSentAtMillis(System.currentTimeMillis() + 5000); // after the welcome (whole seconds)
        backend.execute(new SendMessageRequest(photo));
        // MessageManager keeps its instance while the user id stays; ids repeat across tests.
        AuthSession.getInstance().setSession("-", PepperUserJson.parseUser("{\"id\":\"-\"}"));
        MessageManager.getInstance();
        AuthSession.getInstance().setSession(bob.getToken(), bob.getUser());
        MessageManager inbox = MessageManager.getInstance();
        inbox.fetchIncomingMessages();
        TestBackend.idleUntil(() -> inbox.getMessageCount() == 2);

        FragmentActivity activity = InboxScreens.activity();
        FragmentManager fragments = activity.getSupportFragmentManager();
        InboxIconView icon = new InboxIconView(activity);
        icon.setUnreadCount(inbox.getMessageCount(), true, false);
        icon.findViewById(R.id.inbox_view_button).performClick();
        fragments.executePendingTransactions();
        idle(1);
        InboxOpener opener = (InboxOpener) fragments.findFragmentById(R.id.layout_fragment_container);
        String welcome = opener.currentMessage.getId();
        String photoId = opener.nextMessage.getId();

        fling(opener.getView());
        idle(3);
        assertEquals(photoId, opener.currentMessage.getId());
        assertEquals("Alice", ((TextView) opener.getView().findViewById(R.id.avatar_name)).getText());
        deleteQueued(welcome);

        // Down while the pager closes, so the refresh it starts gets no answer: an answer posted
        // before the close reaches the closed pager (the bus delivers what it took before an
        // unregister).
        backend.server.stop();
        opener.getView().findViewById(R.id.clear_button).performClick();
        idle(3);
        assertNull(fragments.findFragmentById(R.id.layout_fragment_container));
        backend.server.start();
        deleteQueued(photoId);
    }

    /** The delete queue was started for the message, and running it deletes it on the server. */
    private void deleteQueued(String messageId) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(messageId, ((DeletePepperMessage) intent.getParcelableExtra("job")).getMessageId());
        if (deletes == null) {
            deletes = Robolectric.buildService(DeleteMessageService.class).create();
        }
        deletes.withIntent(intent).startCommand(0, ++deleteStarts);
        String me = AuthSession.getInstance().getUserId();
        TestBackend.idleUntil(() -> !backend.server.getHeldMessageIds(me).contains(messageId));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A fast upward throw across the middle of the view. */
    private static void fling(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
                    x, y - 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
