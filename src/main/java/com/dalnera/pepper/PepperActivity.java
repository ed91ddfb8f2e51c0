/*
 * Main screen: signed-out users are sent to OnBoardingActivity, and signed-in users get the
 * capture fragment. While the screen is resumed, it runs the message services, the
 * push-notification listener, the shake sound and a delayed task. Lifecycle calls come in pairs:
 * the logout receiver lives from onCreate to onDestroy, and the listener, sound and handler
 * callbacks live from onResume to onPause. A savedState bundle, kept across recreation by
 * onSaveInstanceState, remembers the last launch intent's data, so one card link is acted on once.
 */
package com.dalnera.pepper;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.util.LocalBroadcasts;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.dialog.RateAppPrompt;
import com.dalnera.pepper.sound.SoundInfo;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.inboxpager.InboxOpener;
import com.dalnera.pepper.inboxpager.textreply.service.TextReplyService;
import com.dalnera.pepper.message.DeleteMessageService;
import com.dalnera.pepper.message.MessageManager;
import com.dalnera.pepper.message.OutgoingMessageService;
import com.dalnera.pepper.notification.CardUris;
import com.dalnera.pepper.notification.PepperServices;
import com.dalnera.pepper.notification.payload.PushNotificationEvent;
import com.facebook.R;

public class PepperActivity extends com.dalnera.pepper.activity.PepperActivity {

    private static final Class<?> selfClass = PepperActivity.class;
    static final SoundInfo shakeUndoSound = new SoundInfo(R.raw.shake_to_undo,
            0.25F);
    private Bundle savedState;
    Handler handler;
    private Runnable delayedTask;
    private BroadcastReceiver logoutReceiver = new ActivityReceiver(
                    this);
    private final EventListener<PushNotificationEvent> notificationListener = new NotificationListener(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the bundle written by onSaveInstanceState. A fresh start, or a saved state
        // without the key, gets an empty bundle, so later reads never hit null.
        if (savedInstanceState != null) {
            savedState = savedInstanceState.getBundle("saved_state");
        }
        if (savedState == null) {
            savedState = new Bundle();
        }

        // These are created once here; delayedTask is posted again on every onResume.
        handler = new Handler();
        delayedTask = new MessageTimeoutRunnable(this);

        LocalBroadcasts.register(logoutReceiver, new IntentFilter(
                "LogoutManager.BROADCAST_POST_LOGOUT"));

        setContentView(R.layout.main);

        // launchOnBoarding finishes this activity, so the rate prompt is only considered for
        // signed-in users.
        if (!AuthSession.getInstance().isLoggedIn()) {
            launchOnBoarding();
        } else {
            RateAppPrompt.showIfDue(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregister(logoutReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        CaptureFragment captureFragment = ensureMainFragment();
        // isNewLaunchIntent is evaluated first, so the intent data is recorded even when the
        // container holds some other fragment.
        if (isNewLaunchIntent(getIntent()) && captureFragment != null) {
            captureFragment.requestUiUpdate();
        }

        PepperServices.getNotificationManager().refresh();

        OutgoingMessageService.start(this);
        DeleteMessageService.start(this);
        TextReplyService.start(this);

        EventBus.getInstance().register(PushNotificationEvent.class, notificationListener);

        SoundManager.getInstance().loadSound(shakeUndoSound);

        // onPause removes this with removeCallbacksAndMessages(null), so the task runs only if the
        // activity stays resumed for five seconds.
        handler.postDelayed(delayedTask, 5000L);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregister our listeners and remove any pending handler callbacks
        EventBus.getInstance().unregister(PushNotificationEvent.class, notificationListener);
        SoundManager.getInstance().unloadSound(shakeUndoSound);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("saved_state", savedState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume pass the new data to
        // isNewLaunchIntent.
        this.setIntent(intent);
    }

    /**
     * Returns true only for a card URI not seen before while no messages are held. Example: a card
     * link arriving while 3 messages are held opens the inbox pager and returns false, and the
     * same link on a later resume matches last_intent_data and is ignored. Any unseen data, card
     * or not, is stored.
     */
    private boolean isNewLaunchIntent(Intent intent) {
        boolean isNewIntent = false;
        Uri lastIntentData = savedState.getParcelable("last_intent_data");
        Uri data = intent.getData();
        if (lastIntentData == null || !lastIntentData.equals(data)) {
            if (CardUris.isCardUri(data)) {
                if (MessageManager.getInstance().getMessageCount() > 0) {
                    showInboxPager();
                } else {
                    isNewIntent = true;
                }
            }
            // Store the latest intent data
            savedState.putParcelable("last_intent_data", data);
        }
        return isNewIntent;
    }

    final void launchOnBoarding() {
        Intent intent = new Intent(this, OnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Adds a CaptureFragment when the container is empty and commits it synchronously. Returns
     * null when a fragment of another type occupies the container.
     */
    private CaptureFragment ensureMainFragment() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment_container);
        if (fragment == null) {
            fragment = new CaptureFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment_container, fragment)
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        return fragment instanceof CaptureFragment ? (CaptureFragment) fragment
                : null;
    }

    private void showInboxPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Does nothing when an InboxOpener already fills the container. Otherwise it pops
        // back-stack entries down to and including id 0 before opening it.
        if (!(fragmentManager.findFragmentById(R.id.layout_fragment_container) instanceof InboxOpener)) {
            fragmentManager.popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            InboxOpener.open(fragmentManager);
        }
    }
}
