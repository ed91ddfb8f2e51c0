/*
 * End-to-end tests of receiving messages: a test backend rule runs a server and the app, so each
 * test signs users up, sends photos, and drives the app's services and looper until a condition
 * holds. They cover the inbox icon, storage that outlives the process, background notifications
 * and their intents, pushes while the app is in front, push registration and its daily renewal,
 * and tombstones in the sync cache. The helpers at the end open caches on one shared executor and
 * one user's files, register for pushes, and read back the token the server stored for a user.
 */
package com.dalnera.pepper.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnera.common.clock.Clock;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.executor.SerialExecutor;
import com.dalnera.common.executor.SerialExecutorBuilder;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.common.notification.push.PushInitializerFactory;
import com.dalnera.pepper.PepperApplication;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.TestPhone;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.inboxpager.InboxOpener;
import com.dalnera.pepper.message.api.IncomingMessageListJson;
import com.dalnera.pepper.message.download.MessageDownloadQueue;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.notification.PepperPushRegistrationService;
import com.dalnera.pepper.notification.PepperServices;
import com.dalnera.pepper.message.model.Tombstone;
import com.dalnera.pepper.message.sync.SyncCache;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.stubs.camera.ShadowJpegCamera;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ReceiveFlowTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestPhone phone = new TestPhone();
    private final PepperApplication app = (PepperApplication) RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Every cache this class opens queues its disk work on this one executor, so drain() can wait
     * for all of it.
     */
    private final SerialExecutor cacheExecutor = SerialExecutorBuilder.create().setName("test").build();
    private Activity main;

    /** At the app's start the inbox icon counts the two photos and shows the first one. */
    @Test
    public void inboxIconShowsTheTwoPhotosAndAThumbnail() {
        TestMessages.receiveTwoPhotos(backend, "5550401");
        main = backend.startApp();
        ImageView thumbnail = main.findViewById(R.id.inbox_view_button);
        TextView badge = main.findViewById(R.id.inbox_pager_badge);
        // runUntil keeps the app running until the thumbnail has a drawable and the badge reads 2;
        // that condition is the test's only check.
        backend.runUntil(() -> thumbnail.getDrawable() != null && "2".equals(badge.getText().toString()));
    }

    /** The messages and their photos are kept on the device: a new process has them offline. */
    @Test
    public void messagesAndTheirPhotosSurviveARestart() throws Exception {
        AuthResponse alice = TestMessages.receiveTwoPhotos(backend, "5550411")[0];
        backend.startApp();
        PepperMessageStore store = new PepperMessageStore(app, alice.getUser().getId());
        // Waits until both messages are in this user's store before the server goes away, so the
        // restart below can only use the disk.
        backend.runUntil(() -> store.loadEntries().size() == 2);
        backend.server.stop();
        // the process ends: only what is on disk remains
        ReflectionHelpers.setStaticField(MessageManager.class, "instance", null);
        backend.startApp();
        backend.runUntil(() -> MessageManager.getInstance().getMessageCount() == 2);
        IncomingPepperMessage first = MessageManager.getInstance().getFirstMessage();
        for (IncomingPepperMessage message : new IncomingPepperMessage[] {first, MessageManager.getInstance().getNextMessage(first)}) {
            // Each stored media file must hold exactly the bytes of the 64 by 48 frame the
            // sender's camera produced.
            assertArrayEquals(ShadowJpegCamera.frame(64, 48, 0),
                    Files.readAllBytes(Paths.get(ImageLoader.getInstance().getFile(message.getMedia()).getPath())));
        }
    }

    /** Two pushes while the app is in the background: one notification, "2 new messages". */
    @Test
    public void pushesInTheBackgroundPostOneNotificationNamingTheCount() {
        Notification shown = notifyTwoPhotos("5550421");
        assertEquals(1, notifications.size());
        assertEquals("2 new messages", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    /** A tap on the notification opens the inbox. */
    @Test
    public void notificationTapOpensTheInbox() throws Exception {
        notifyTwoPhotos("5550431").contentIntent.send();
        // The activity reached from the main one after the intent is sent must show the inbox
        // opener in its fragment container.
        FragmentActivity opened = (FragmentActivity) backend.follow(main);
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof InboxOpener);
    }

    /** Swiping the notification away clears it. */
    @Test
    public void deletedNotificationIsCleared() throws Exception {
        notifyTwoPhotos("5550441").deleteIntent.send();
        TestBackend.idleUntil(() -> notifications.size() == 0);
    }

    /** A push while the app is in front shows no notification: the message is fetched instead. */
    @Test
    public void pushInFrontRefreshesTheInbox() {
        AuthResponse[] users = TestMessages.receiveTwoPhotos(backend, "5550451");
        // Registration runs before the app starts, so the server has a token to push to.
        String token = registerPush(users[0]);
        backend.startApp();
        backend.runUntil(() -> MessageManager.getInstance().getMessageCount() == 2);
        TestMessages.push(backend, token, TestMessages.sendPhoto(backend, users[1], users[0].getUser()));
        backend.runUntil(() -> MessageManager.getInstance().getMessageCount() == 3);
        // The count rises from 2 to 3 by fetching, and nothing is posted because the app is in
        // front.
        assertEquals(0, notifications.size());
    }

    /** A push that reaches the notifier as it stops after the last one is still shown. */
    @Test
    public void pushArrivingAsTheNotifierStopsIsShown() {
        AuthResponse[] users = TestMessages.receiveTwoPhotos(backend, "5550471");
        String token = registerPush(users[0]);
        main = backend.startApp();
        backend.pressHome();
        // Waits until no started service is pending, so the next intent read below is the one
        // started by the first push.
        backend.runUntil(() -> shadowOf(app).peekNextStartedService() == null);
        List<String> ids = backend.server.getHeldMessageIds(users[0].getUser().getId());
        // the push service hands each push on; the second reaches the notifier once it showed the
        // first and asked to stop, before that stop is done
        TestMessages.push(backend, token, ids.get(0));
        // Each push's service intent is handed to the notification manager by hand, which fixes
        // when the notifier sees it relative to its own stop.
        PepperServices.getNotificationManager().handleIntent(shadowOf(app).getNextStartedService());
        backend.runServices();
        TestMessages.push(backend, token, ids.get(1));
        PepperServices.getNotificationManager().handleIntent(shadowOf(app).getNextStartedService());
        // The first push has been shown once there is one notification; the two rounds of
        // runServices then let the pending stop and the second push run, and the title must end up
        // naming both messages.
        TestBackend.idleUntil(() -> notifications.size() == 1);
        backend.runServices();
        backend.runServices();
        backend.runUntil(() -> "2 new messages".equals(
                notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
    }

    /**
     * A start of the app's process registers for pushes and sends the token to the server; a
     * later start does so again only once the registration is a day old.
     */
    @Test
    public void registrationSendsTheTokenAndIsRenewedAfterADay() {
        AuthResponse alice = TestMessages.loggedIn(backend, "5550461");
        app.onCreate();
        // The first start must both store a token on the server and let the registration service
        // stop.
        backend.runUntil(() -> token(alice) != null && backend.isStopped(PepperPushRegistrationService.class));
        String first = token(alice);
        app.onCreate();
        // A second start right away must not fire the registration action, since the stored
        // registration date is fresh.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            assertFalse(started.toString(), "com.google.android.c2dm.intent.REGISTER".equals(started.getAction()));
        }
        // Backdating the registration date by 25 hours, one hour past a day, makes the next start
        // register again, which changes the token.
        AppPrefs.getInstance().setPushRegDate(System.currentTimeMillis() - 25 * 3600 * 1000L);
        app.onCreate();
        backend.runUntil(() -> !first.equals(token(alice)));
    }

    /**
     * A removed message stays out for good, also of a cache loaded later from the same files; one
     * with a live tombstone is dropped at that load; one whose tombstone expired and was purged
     * (MessageManager.expireOldMessages) is kept. Every change is announced. The message after a
     * given one is the one that follows it in order.
     */
    @Test
    public void tombstonesKeepMessagesOut() throws Exception {
        AtomicInteger changes = new AtomicInteger();
        // Counts every MessagesChangedEvent announced while the listener is registered.
        EventListener<MessagesChangedEvent> listener = event -> changes.incrementAndGet();
        EventBus.getInstance().register(MessagesChangedEvent.class, listener);
        SyncCache<IncomingPepperMessage, Tombstone, String> cache = openCache();
        List<IncomingPepperMessage> messages = IncomingMessageListJson.parseFromString("{\"messages\":["
                + "{\"id\":\"a\",\"type\":1,\"sent_at\":10},{\"id\":\"b\",\"type\":1,\"sent_at\":20},"
                + "{\"id\":\"c\",\"type\":2,\"sent_at\":30}]}").getMessages();
        for (IncomingPepperMessage message : messages) {
            cache.add(message);
        }
        // nextAfter follows the order of the entries: b is followed by c, and nothing follows c.
        assertEquals("c", cache.nextAfter(messages.get(1)).getId()); // the one that follows it
        assertNull(cache.nextAfter(messages.get(2)));
        cache.remove("a");
        // A negative lifetime makes b's tombstone already expired, while c's is still live, so
        // after the reload only c is dropped.
        cache.addTombstone("b", -1000);
        cache.addTombstone("c", 60000);
        // Re-adding the removed message is refused, so the size stays at two, b and c.
        cache.add(messages.get(0));
        assertEquals(4, changes.get());
        assertEquals(2, cache.size());
        // Saving tombstones is queued on the executor; drain() waits for it before the same files
        // are reopened.
        cache.scheduleTombstoneSave();
        drain();
        EventBus.getInstance().unregister(MessagesChangedEvent.class, listener);

        SyncCache<IncomingPepperMessage, Tombstone, String> reloaded = openCache();
        drain();
        // After the reload a is still refused, c goes at load because of its live tombstone, and b
        // remains as the only entry.
        reloaded.add(messages.get(0));
        assertEquals(1, reloaded.size());
        assertEquals("b", reloaded.first().getId());
    }

    /** A video whose media never loads is dropped after its tries; its sender's next message is kept. */
    @Test
    public void videoThatNeverLoadsLetsTheNextMessageIn() throws Exception {
        SyncCache<IncomingPepperMessage, Tombstone, String> cache = openCache();
        // The video's media URL names a file the server lacks, so its download keeps failing until
        // the video is dropped; the later message from the same sender must then come through as
        // the only entry.
        new MessageDownloadQueue((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE), cache)
                .enqueue(IncomingMessageListJson.parseFromString("{\"messages\":["
                + "{\"id\":\"v\",\"type\":2,\"sent_at\":10,\"media\":\"" + backend.server.getBaseUrl()
                + "missing.mp4\",\"sender\":{\"id\":\"9\"}},"
                + "{\"id\":\"j\",\"type\":3,\"sent_at\":20,\"sender\":{\"id\":\"9\"}}]}").getMessages());
        backend.runUntil(() -> cache.size() == 1);
        assertEquals("j", cache.first().getId());
    }

    private SyncCache<IncomingPepperMessage, Tombstone, String> openCache() {
        // Every cache uses the store of user u1 and the shared executor, so a second cache opened
        // in a test reads the files the first one saved.
        return new SyncCache<IncomingPepperMessage, Tombstone, String>(
                cacheExecutor, Clock.get(), new PepperMessageStore(app, "u1")) {};
    }

    /** Waits until the cache's executor has run what was queued. */
    private void drain() throws InterruptedException {
        Semaphore done = new Semaphore(0);
        cacheExecutor.execute(done::release);
        done.tryAcquire(10, TimeUnit.SECONDS);
    }

    /** The app in the background gets a push for each of the two photos sent to the user. */
    private Notification notifyTwoPhotos(String number) {
        AuthResponse[] users = TestMessages.receiveTwoPhotos(backend, number);
        String token = registerPush(users[0]);
        main = backend.startApp();
        backend.pressHome();
        // The expected title starts with the running count, so the loop waits for the single
        // notification to read 1, and then 2, before sending the next push.
        int count = 0;
        for (String id : backend.server.getHeldMessageIds(users[0].getUser().getId())) {
            TestMessages.push(backend, token, id);
            // one push at a time: the notifier service stops itself once nothing is pending
            String shown = String.valueOf(++count);
            backend.runUntil(() -> notifications.size() == 1
                    && notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE).startsWith(shown));
        }
        return notifications.getAllNotifications().get(0);
    }

    /** Registers the app for pushes as its start does; returns the token the server got. */
    private String registerPush(AuthResponse user) {
        PushInitializerFactory.getInitializer().initialize(app);
        // The token shows up on the server only after registration finishes, so this waits for it
        // before returning.
        backend.runUntil(() -> token(user) != null);
        return token(user);
    }

    private String token(AuthResponse user) {
        return backend.server.getDeviceToken(user.getUser().getId());
    }
}
