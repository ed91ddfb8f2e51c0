package com.dalnera.pepper.inboxpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.EditorInfo;

import com.facebook.R;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.inboxpager.textreply.model.TextReplyJob;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.users.model.PepperUserJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextReplyFragmentTest {

    /** The keyboard's send key queues typed text as a reply, closes the screen, clears the card. */
    @Test
    public void keyboardSendQueuesTheReply() throws Exception {
        FragmentActivity activity = InboxScreens.activity();
        Application app = RuntimeEnvironment.getApplication();
        AuthSession.getInstance().setSession("token", PepperUserJson.parseUser("{\"id\":\"7\"}"));
        IncomingPepperMessage message = InboxScreens.message("{\"id\":\"m1\",\"type\":1,"
                + "\"text\":\"Hi\",\"text_offset\":0.3,\"sender\":{\"id\":\"9\",\"short_name\":\"Bo\"}}");
        InboxScreens.PagerFlagsLog pagerFlags = new InboxScreens.PagerFlagsLog();
        FragmentManager fragments = activity.getSupportFragmentManager();
        TextReplyFragment.show(fragments, message, null, false);
        fragments.executePendingTransactions();
        TextReplyFragment reply = (TextReplyFragment) fragments.findFragmentById(R.id.layout_fragment_container);

        reply.replyInput.onEditorAction(EditorInfo.IME_ACTION_SEND); // nothing typed: nothing sent
        assertNull(shadowOf(app).getNextStartedService());
        reply.replyInput.setText("Nice!");
        reply.replyInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        TextReplyJob job = started.getParcelableExtra("job");
        assertEquals("7 m1 Nice! 0.3", job.getRequestingUserId() + " " + job.getMessageId() + " "
                + job.getText() + " " + job.getTextOffset());
        assertNull(fragments.findFragmentById(R.id.layout_fragment_container));
        assertEquals(List.of(false), pagerFlags.stop());
    }
}
