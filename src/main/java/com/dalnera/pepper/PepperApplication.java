/*
 * Runs process-wide startup. It starts a cold-start trace, stores the application context and sets
 * the log level. It then sets up crash reporting, the app module, push, analytics, image and sound
 * loading, app-state and rage-shake hooks, and network-driven retry for three message services.
 * Crash reports and analytics carry the signed-in user's details where present, and a
 * LogoutHandler is supplied as the ContextInitializer.
 */
package com.dalnera.pepper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.dalnera.common.analytics.Analytics;
import com.dalnera.common.analytics.AnalyticsConfig;
import com.dalnera.common.analytics.AnalyticsListener;
import com.dalnera.common.app.module.ModuleRegistry;
import com.dalnera.common.build.BuildInfo;
import com.dalnera.common.app.AppContext;
import com.dalnera.common.device.DeviceId;
import com.dalnera.common.hooks.appstate.AppStateListeners;
import com.dalnera.common.hooks.rageshake.RageShakeRegistry;
import com.dalnera.common.image.cache.ImageCache;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.common.log.CompositeLogger;
import com.dalnera.common.network.ConnectivityService;
import com.dalnera.common.notification.push.PushConfig;
import com.dalnera.common.notification.push.PushInitializerFactory;
import com.dalnera.common.reliable.ReliableRequestService;
import com.dalnera.common.util.LocalBroadcasts;
import com.dalnera.common.startup.ContextInitializer;
import com.dalnera.common.startup.ContextInitializerProvider;
import com.dalnera.pepper.app.AppInitializer;
import com.dalnera.pepper.app.AppModule;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.inboxpager.textreply.service.TextReplyService;
import com.dalnera.pepper.logs.LogStores;
import com.dalnera.pepper.message.DeleteMessageService;
import com.dalnera.pepper.message.OutgoingMessageService;
import com.dalnera.pepper.perf.StartType;
import com.dalnera.pepper.perf.StartupTracer;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.setup.debug.DebugTools;
import com.dalnera.pepper.logout.LogoutHandler;
import com.dalnera.pepper.users.model.PepperUser;
import com.facebook.R;
import com.facebook.debug.log.BLog;

public class PepperApplication extends Application implements
        ContextInitializerProvider {

    /**
     * Kept as a field so this one receiver instance is registered for contact-sync success
     * broadcasts at the end of onCreate.
     */
    private final BroadcastReceiver postContactSyncReceiver = new SettingsReceiver(
            this);

    @Override
    public void onCreate() {
        super.onCreate();

        // Started first so the trace covers all of the initialization below.
        StartupTracer.getInstance().start(StartType.ColdStart);

        AppContext.set(getApplicationContext());

        // Log level error for prod builds, verbose otherwise
        BLog.setMinimumLevel(BuildInfo.isProd() ? Log.ERROR : Log.VERBOSE);

        if (BuildInfo.isDebug()) {
            DebugTools.init();
        }

        initFacebookSdk();

        ModuleRegistry.register(new AppModule());
        AppInitializer.init(this);
        PushConfig.setSenderId("YOUR_GCM_SENDER_ID");

        initAnalytics();

        ImageCache.init(this, "images");
        ImageLoader.init(this);
        SoundManager.init(this);
        RageShakeRegistry.getInstance().add(new RageShakeDialog(this));
        AppStateListeners.getInstance().add(new ContactSyncListener(this));
        AppStateListeners.getInstance().add(new AnalyticsListener(this));
        // Connectivity events go to both the send log and the delete log through one
        // CompositeLogger.
        ConnectivityService.setLogger(new CompositeLogger(
                LogStores.getSendLog(this),
                LogStores.getDeleteLog(this)));

        PowerManager powerManager = (PowerManager) getSystemService(
                Context.POWER_SERVICE);
        // Each of the three services registered here gets its own wake lock from the same
        // PowerManager. These are the services PepperActivity also starts on every resume.
        ReliableRequestService.registerNetworkListener(this,
                OutgoingMessageService.class,
                OutgoingMessageService.getWakeLock(powerManager));
        ReliableRequestService.registerNetworkListener(this,
                DeleteMessageService.class,
                DeleteMessageService.getWakeLock(powerManager));

        ReliableRequestService.registerNetworkListener(this,
                TextReplyService.class,
                TextReplyService.getWakeLock(powerManager));

        // Push registration is renewed at launch only for a signed-in user whose registration is
        // marked expired, and this comes after the sender id is set above.
        if (AuthSession.getInstance().isLoggedIn() &&
                AppPrefs.getInstance().isPushRegExpired()) {
            PushInitializerFactory.getInitializer().initialize(this);
        }

        LocalBroadcasts.register(postContactSyncReceiver,
                        new IntentFilter(
                                "ContactSyncService.BROADCAST_CONTACT_SYNC_SUCCESS"));

    }

    private void initFacebookSdk() {
        String appId = getString(R.string.pepper_facebook_app_id);
        // Crash reporting starts with a report URI built from the app id. The last argument is
        // true for every non-prod build.
        com.facebook.crash.CrashReportData params = com.facebook.crash.CrashReporter.start(
            new com.facebook.crash.CrashReportConfig(this),
            com.facebook.crash.CrashReportConfig.reportUri(appId).toString(), !BuildInfo.isProd());
        params.putCustomData("app", "bolt");
        params.putCustomData("fb_app_id", appId);
        PepperUser user = AuthSession.getInstance().getUser();
        // Each user field is attached only when it is non-null, so a null user or missing field
        // adds nothing beyond the two app tags.
        if (user != null) {
            if (user.getId() != null) {
                params.putCustomData("pepper_uid", user.getId());
            }
            if (user.getCountryCode() != null) {
                params.putCustomData("pepper_cc", user.getCountryCode());
            }
            if (user.getNationalNumber() != null) {
                params.putCustomData("pepper_nn", user.getNationalNumber());
            }
        }
    }

    private void initAnalytics() {
        // The version name fills the first name slot, and the numeric version code is turned into
        // a string. Both then go into AnalyticsConfig along with the device id, app id and current
        // user id.
        String appName = BuildInfo.getVersionName(this);
        String appVersion = String.valueOf(BuildInfo.getVersionCode(this));
        String deviceIdentifier = DeviceId.get(this);
        String appId = getString(R.string.pepper_facebook_app_id);
        String personId = AuthSession.getInstance().getUserId();
        Analytics.init(
                new AnalyticsConfig(this, deviceIdentifier,
                        appName, appVersion, appId,
                        "YOUR_ANALYTICS_CLIENT_TOKEN",
                        personId, null));
    }

    /**
     * Returns a new LogoutHandler on every call.
     */
    @Override
    public ContextInitializer getInitializer() {
        return new LogoutHandler();
    }

}
