package com.dalnera.pepper.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.R;
import com.dalnera.common.image.cache.ImageCache;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.common.notification.push.PushConfig;
import com.dalnera.common.notification.push.gcm.GcmPushRegistrar;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.message.MessageManager;
import com.dalnera.pepper.message.SendMessageRequest;
import com.dalnera.pepper.message.TestMessages;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.refresh.InboxRefresher;
import com.google.android.gsf.GcmService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();
    private final GcmService gcm = new GcmService(app);

    /**
     * The app's registration reaches the push service stand-in, whose answer reaches
     * users/update-device/; a message push then shows the grouped notification once the message
     * is fetched, and its clear intent removes it; the inbox refresh then stores every message
     * with its media. (One test: the MessageManager of a user id outlives the test.)
     */
    @Test
    public void pushToInbox() throws Exception {
        AuthResponse alice = backend.signUp("1", "5550301", "Alice Adams", null);
        AuthResponse bob = backend.signUp("1", "5550302", "Bob Brown", null);
        PushConfig.setSenderId("4711");
        new GcmPushRegistrar().initialize(app);
        String registrationId = gcm.register(shadowOf(app).getNextStartedService());
        Robolectric.buildIntentService(PepperC2DMIntentService.class, forwarded()).create().handleIntent();
        new PepperPushRegistrationService().onHandleIntent(shadowOf(app).getNextStartedService());
        assertEquals(registrationId, backend.server.getDeviceToken(bob.getUser().getId()));

        AuthSession.getInstance().setSession(alice.getToken(), alice.getUser());
        backend.execute(new SendMessageRequest(TestMessages.photo(alice, bob, new byte[] {1, 2, 3})));
        String messageId = backend.server.getHeldMessageIds(bob.getUser().getId()).get(1);

        AuthSession.getInstance().setSession(bob.getToken(), bob.getUser());
        gcm.send(registrationId, Map.of("msg", "Alice sent you a photo", "category", "message", "m", messageId));
        Robolectric.buildIntentService(PepperC2DMIntentService.class, forwarded()).create().handleIntent();
        Robolectric.buildService(CardNotifierService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestBackend.idleUntil(() -> notifications.size() == 1);
        Notification shown = notifications.getNotification("pepper-message", 0);
        assertEquals("1 new message", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alice sent you a photo", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(CardUris.isCardUri(shadowOf(shown.contentIntent).getSavedIntent().getData()));
        assertEquals("android.resource://com.dalnera.pepper/" + R.raw.push_notification, String.valueOf(shown.sound));
        assertEquals(1, MessageManager.getInstance().getMessageCount());

        shown.deleteIntent.send();
        TestBackend.idleUntil(() -> notifications.size() == 0);

        ImageCache.init(app, "images");
        ImageLoader.init(app);
        MessageManager inbox = MessageManager.getInstance();
        IncomingPepperMessage photo = inbox.getFirstMessage();
        new InboxRefresher(app).refresh(true);
        TestBackend.idleUntil(() -> inbox.getMessageCount() == 2 && photo.isPlayable());
        assertEquals(PepperMessageType.WELCOME, inbox.getNextMessage(photo).getType());
    }

    /** The push service's broadcast as the app's receiver forwards it to its intent service. */
    private Intent forwarded() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }
}
