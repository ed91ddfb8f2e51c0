/*
 * Simulates the phone around the app in Robolectric tests. As a rule, before points the app at a
 * freshly started in-process server. After destroys the screens, stops the server and resets
 * static singletons, so each test starts in a logged-out process. In between, startApp, follow,
 * deliver and pressHome drive activities through one shared list of controllers, while
 * runServices, destroyStopped and isWaiting act as the system's service manager over per-class
 * maps. The polling helpers run these steps with the main looper until a condition holds or ten
 * seconds pass.
 */
package com.dalnera.pepper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.dalnera.common.api.base.ApiRequest;
import com.dalnera.common.api.executor.RequestExecutor;
import com.dalnera.common.app.AppContext;
import com.dalnera.common.app.lifecycle.ActivityLifecycleTracker;
import com.dalnera.common.app.module.ModuleRegistry;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.executor.IgExecutors;
import com.dalnera.common.hooks.appstate.AppStateListeners;
import com.dalnera.common.hooks.rageshake.RageShakeRegistry;
import com.dalnera.common.network.ConnectivityRegistry;
import com.dalnera.pepper.app.AppInitializer;
import com.dalnera.pepper.app.AppModule;
import com.dalnera.pepper.auth.SmsCodeReceiver;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.auth.request.CodeDeliveryMethod;
import com.dalnera.pepper.auth.request.RegisterRequest;
import com.dalnera.pepper.auth.request.RequestCodeRequest;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.logout.LogoutHandler;
import com.dalnera.pepper.logs.LogStores;
import com.dalnera.pepper.message.MessageManager;
import com.dalnera.pepper.message.MessageUploadScheduler;
import com.dalnera.pepper.notification.PepperServices;
import com.dalnera.pepper.prefs.DevServerPrefs;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.users.blocking.BlockedUserCache;
import com.dalnera.stubs.server.PepperServer;
import com.google.android.gsf.GcmService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in, started in-process, with the app pointed at it and no one logged in. Use
 * as a JUnit rule in Robolectric tests. It also starts the app as a phone would (the launcher
 * activity), runs the services the app starts, and closes the app's screens after the test.
 */
public class TestBackend extends ExternalResource {
    /**
     * Started in before and stopped in after; its base URL is read only once it has started.
     */
    public final PepperServer server = new PepperServer(0);
    /** The push service stand-in: runServices hands it the app's REGISTER intents. */
    public final GcmService gcm = new GcmService(RuntimeEnvironment.getApplication());
    /**
     * Every activity controller built, in build order, so after can destroy whatever is still
     * alive.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    /**
     * One controller per running service class; destroyStopped removes an entry once its service
     * has stopped itself.
     */
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    /**
     * The last start id given per service class; it is kept when the service is destroyed, so a
     * new instance's ids continue from there.
     */
    private final Map<Class<?>, Integer> startIds = new HashMap<>();

    @Override
    protected void before() {
        Application app = RuntimeEnvironment.getApplication();
        // Under a test config that uses a plain Application, the app's own start never ran, so its
        // context, module and initialization are set up here.
        if (!(app instanceof PepperApplication)) {
            AppContext.set(app);
            ModuleRegistry.register(new AppModule());
            AppInitializer.init(app);
        }
        // The server must be running before its URL is stored for the app's requests.
        server.start();
        DevServerPrefs.getInstance().setServerUrl(server.getBaseUrl());
        // the app's own log-out: session, preferences, favorites and blocked users
        new LogoutHandler().init(app);
        // what the app's start did for the previous test's session (a push registration)
        shadowOf(app).clearStartedServices();
        // the phone's back camera; tests that need other cameras set their own
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @Override
    protected void after() {
        // Destroys in build order, skipping screens that follow or the test already destroyed.
        for (ActivityController<?> controller : activities) {
            if (!controller.get().isDestroyed()) {
                // Pauses and stops first, so the screen passes through the lifecycle in the order
                // the system uses.
                controller.pause().stop().destroy();
            }
        }
        server.stop();
        // Runs last, once no screen or server can touch the singletons it resets.
        endProcess();
    }

    /**
     * The app's process ends, as after a test on a phone: the singletons that hold a context, a
     * file or listeners start anew with the next test's application. (Robolectric keeps a class's
     * static state from one test to the next.)
     */
    private static void endProcess() {
        // For each listed class, every static non-final field of reference type is set to null, so
        // the objects they held are made again with the next test's application; final and
        // primitive statics keep their values.
        for (Class<?> type : new Class<?>[] {MessageUploadScheduler.class, MessageManager.class,
                BlockedUserCache.class, PepperServices.class, ConnectivityRegistry.class,
                LogStores.class, DevServerPrefs.class, PepperSettings.class, SoundManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    ReflectionHelpers.setStaticField(field, null);
                }
            }
        }
        // Reset so the SMS receiver can be registered again in the next test.
        ReflectionHelpers.setStaticField(SmsCodeReceiver.class, "registered", false);
        // The bus's listeners map is private, hence reflection; clearing it drops subscribers left
        // by this test's screens.
        ReflectionHelpers.<Map<?, ?>>getField(EventBus.getInstance(), "listeners").clear();
        AppStateListeners.getInstance().getAll().clear();
        RageShakeRegistry.getInstance().getAll().clear();
        // Resets the resumed-screen count so the next test starts with no screen counted.
        ReflectionHelpers.setField(ActivityLifecycleTracker.getInstance(), "resumed", 0);
    }

    /** Sends the request on this thread; its callback has heard everything when this returns. */
    public <R> R execute(ApiRequest<R, ?> request) {
        // A new executor per call; the request runs on the calling thread rather than on the app's
        // pool.
        return new RequestExecutor().execute(request);
    }

    /** Asks for a code by SMS, as step 1 does; returns the code the server issued. */
    public String requestCode(String countryCode, String nationalNumber, String udid) {
        execute(new RequestCodeRequest(countryCode, nationalNumber, udid, CodeDeliveryMethod.SMS,
                "waterfall", false, false));
        // Reads the code straight from the server instead of from an SMS.
        return server.getIssuedCode(countryCode, nationalNumber);
    }

    /** Creates an account for the number and logs in as it. */
    public AuthResponse signUp(String countryCode, String nationalNumber, String fullName,
            File avatar) {
        // The udid comes from the number, so both requests send the same one, such as
        // "udid-5550001" for 5550001.
        String code = requestCode(countryCode, nationalNumber, "udid-" + nationalNumber);
        AuthResponse response = (AuthResponse) execute(new RegisterRequest(countryCode,
                nationalNumber, code, fullName, null, "udid-" + nationalNumber, avatar,
                "waterfall", "selfie", false));
        // Fails the test at once if registration is rejected, before any session is stored.
        assertEquals(200, response.getStatusCode());
        // Logs in the way the app does after registering, so the next startApp finds a session.
        AuthSession.getInstance().setSession(response.getToken(), response.getUser());
        return response;
    }

    /**
     * Starts the app from its launcher activity and returns the screen it shows: the main screen
     * for a logged-in user, onboarding otherwise (the launcher then finishes in onCreate, and is
     * not resumed, as on a phone).
     */
    public Activity startApp() {
        // The same intent the home screen uses, taken from the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<PepperActivity> main = Robolectric.buildActivity(PepperActivity.class, launch);
        // Tracked before create so that after cleans it up even if a later step fails.
        activities.add(main);
        main.create();
        // When the launcher finished itself in onCreate it is left created but not started, and
        // the screen it started is opened instead.
        if (!main.get().isFinishing()) {
            main.start().postCreate(null).resume().visible();
            // Runs the work the screen posted while coming up, so callers see it settled.
            shadowOf(Looper.getMainLooper()).idle();
            return main.get();
        }
        return follow(main.get());
    }

    /**
     * Hands the intent (a notification's, say) to the running main screen, as the system does for
     * its singleTask launch mode: paused, onNewIntent, resumed.
     */
    public void deliver(Intent intent) {
        // Takes the first running main screen in build order and skips finishing ones.
        for (ActivityController<?> controller : activities) {
            if (controller.get() instanceof PepperActivity && !controller.get().isFinishing()) {
                controller.pause().newIntent(intent).resume();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // With no live main screen the intent has no target, so the test fails here.
        throw new AssertionError("the app is not running");
    }

    /**
     * Opens the activity that the given one started last, as the system would; a finishing one is
     * destroyed once the next screen is up.
     */
    public Activity follow(Activity from) {
        // The start is taken off Robolectric's record, so it is followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> target;
        try {
            // The intent must name a component; the class is loaded from that name.
            target = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(target, next);
        activities.add(controller);
        // setup creates, starts, resumes and shows the new screen before the old one is destroyed.
        controller.setup();
        for (ActivityController<?> previous : activities) {
            // Only the screen being left is destroyed, and only if it is finishing and still
            // alive; a resumed one is paused and stopped first, while a launcher that finished in
            // onCreate is destroyed as it is.
            if (previous.get() == from && from.isFinishing() && !from.isDestroyed()) {
                (from.isResumed() ? previous.pause().stop() : previous).destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Sends the app to the background, as the Home button does: its screens pause and stop. */
    public void pressHome() {
        for (ActivityController<?> controller : activities) {
            // Screens that are finishing or already destroyed are skipped.
            if (!controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the services the app has started since the last call, as the system would: one
     * instance per service class, each start intent handed to it with a new start id; one that
     * stopped itself (for its latest start, no start of it waiting) is destroyed, and the next
     * start makes a new one. A REGISTER intent for the push service goes to the push service
     * stand-in.
     */
    public void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        // First clears out services that stopped themselves, so the new starts below reach a fresh
        // instance.
        destroyStopped();
        Intent intent;
        // Each start is taken off the record; starts a service makes while handling one are picked
        // up by later rounds of this loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (GcmService.REGISTER.equals(intent.getAction())) {
                gcm.register(intent);
                // ordered broadcasts reach a receiver one at a time
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            if (intent.getComponent() == null) {
                continue; // another app's service
            }
            // Reuses the running instance of this class, so several starts share one service, as
            // on a device.
            ServiceController<?> controller = services.get(serviceClass(intent));
            if (controller == null) {
                controller = Robolectric.buildService(serviceClass(intent), intent).create();
                services.put(serviceClass(intent), controller);
            }
            // Counts starts per class: the first start of a class gets 1 and its third gets 3, and
            // ids go on rising after a restart.
            int startId = startIds.merge(serviceClass(intent), 1, Integer::sum);
            // Flags are 0, as for a plain start without redelivery or retry.
            controller.withIntent(intent).startCommand(0, startId);
        }
    }

    /** True when the service is not running and no start of it waits. */
    public boolean isStopped(Class<? extends Service> service) {
        // Destroys self-stopped services first, so a stop that has already happened counts.
        destroyStopped();
        return !services.containsKey(service) && !isWaiting(service);
    }

    private void destroyStopped() {
        // Iterates over a copy because destroying removes entries from the map.
        for (Class<?> service : new ArrayList<>(services.keySet())) {
            ShadowService shadow = shadowOf((Service) services.get(service).get());
            // a service stops itself after it asked for its next start, so that start is seen here
            if (shadow.isStoppedBySelf()
                    && (shadow.getStopSelfId() == 0 || shadow.getStopSelfId() == startIds.get(service))
                    && !isWaiting(service)) {
                // Destroyed only when it stopped itself with no id (0) or with its latest start
                // id, and no start of it waits; a stop naming start 2 after start 3 keeps it
                // running.
                services.remove(service).destroy();
            }
        }
    }

    private static boolean isWaiting(Class<?> service) {
        // Reads the pending starts without taking them off the record, matching on the component's
        // class name.
        for (Intent waiting : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (waiting.getComponent() != null && service.getName().equals(waiting.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            // An unknown class name fails the test as an assertion rather than as a checked
            // exception.
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and the started services until done holds. */
    public void runUntil(BooleanSupplier done) {
        // A 10 second real-time limit; each round runs the services, then the looper, then sleeps
        // 5 ms so background threads can move.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // Checks once more after the loop, so a timeout fails the test only if the condition still
        // does not hold.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper and the started services until the app has heard every request it sent. */
    public void settle() {
        // Casts the app's executor to ThreadPoolExecutor. Equal completed and total task counts
        // mean no request is queued or running, though both counts are approximate.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) IgExecutors.getExecutor();
        runUntil(() -> pool.getCompletedTaskCount() == pool.getTaskCount()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until done holds, for requests sent in the background. */
    public static void idleUntil(BooleanSupplier done) {
        // The same 10 second loop as runUntil but without running services, and static, so it
        // needs no rule instance.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void sleep() {
        try {
            // An interrupt ends the wait by failing the test.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
