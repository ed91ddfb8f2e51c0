/*
 * A square layout that inflates an inbox button, an unread badge and a progress spinner. A click
 * on any of the three plays two sounds and opens the inbox through the hosting activity's fragment
 * manager. setUnreadCount is the main entry point: it switches between showing the badge and
 * button or showing the spinner, and on a foreground increase it triggers the bounce spring and
 * posts a delayed pulse. The fields unreadCount, soundIndex, lastUpdateTime, badgeView and
 * resetRunnable are package-visible, so other classes in this package can read and change them.
 */
package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.dalnera.common.ui.widget.squareframelayout.SquareFrameLayout;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.ui.widget.imageview.RoundedCornerImageView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InboxIconView extends SquareFrameLayout implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final Class<?> TAG = InboxIconView.class;

    /**
     * Each view creates its own SpringSystem. IconSpringListener is attached in initViews.
     */
    private final Spring bounceSpring =
            SpringSystem.create().createSpring();

    /**
     * A single instance is kept so that removeCallbacks in setUnreadCount can cancel a pending
     * post of it.
     */
    final Runnable resetRunnable = new IconResetRunnable(this);

    long lastUpdateTime;
    int unreadCount;
    TextView badgeView;

    private View progressSpinner;
    private RoundedCornerImageView inboxButton;

    int soundIndex;

    public InboxIconView(Context context) {
        super(context);
        // All three constructors call initViews, so the children exist however the view is
        // created.
        initViews();
    }

    public InboxIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InboxIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this view, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_inbox_icon_view, this);

        badgeView = (TextView) findViewById(R.id.inbox_pager_badge);
        badgeView.setOnClickListener(this);

        inboxButton = (RoundedCornerImageView) findViewById(R.id.inbox_view_button);
        inboxButton.setOnClickListener(this);

        progressSpinner = findViewById(R.id.inbox_progress_spinner);
        progressSpinner.setOnClickListener(this);

        bounceSpring.addListener(new IconSpringListener(this));
    }

    public void setIconBitmap(Bitmap bitmap, boolean isMirrored) {
        inboxButton.setImageBitmap(bitmap);
        // A scale of -1 mirrors the image horizontally around its pivot.
        inboxButton.setScaleX(isMirrored ? -1f : 1f);
    }

    /**
     * Updates the number of unread messages
     */
    public void setUnreadCount(int count, boolean isForeground, boolean playSound) {
        // Only an increase animates or plays a sound, and a drop just updates the badge. In the
        // background an increase only sets soundIndex.
        if (count > unreadCount) {
            if (isForeground) {
                // Cancels any pending resetRunnable so it does not run after this update.
                removeCallbacks(resetRunnable);

                if (unreadCount == 0) {
                    // No unread count before: set the text before the badge is shown.
                    if (playSound) {
                        SoundManager.getInstance().playSound(InboxSounds.NEW_PIC_INTRO_RISE);
                    }
                    badgeView.setText(String.valueOf(count));
                }

                // The pulse runs 80 ms later and receives the same playSound flag.
                postDelayed(new IconPulseRunnable(this, playSound), 80L);

                bounceSpring.setEndValue(1.0);
                // Wall-clock time in milliseconds of the last foreground increase.
                lastUpdateTime = System.currentTimeMillis();
            } else if (count > 0) {
                // A background increase only records soundIndex = 1. It stays set until reset()
                // clears it.
                soundIndex = 1;
            }
        }

        // Always store the new count and update the badge.
        unreadCount = count;

        // Example: going from 0 to 3 in the foreground sets the badge text to "3", posts the
        // pulse, shows the badge and button, and hides the spinner. A count of 0 shows only the
        // spinner.
        if (count > 0) {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(String.valueOf(count));

            // INVISIBLE rather than GONE keeps the spinner's layout space.
            progressSpinner.setVisibility(INVISIBLE);
            inboxButton.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);

            progressSpinner.setVisibility(VISIBLE);
            inboxButton.setVisibility(GONE);
        }
    }

    /**
     * Clears the unread count and the sound index.
     */
    public void reset() {
        // The views are not touched here, so the badge keeps its old text. The next positive count
        // is treated as an increase from 0.
        unreadCount = 0;
        soundIndex = 0;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(InboxSounds.PIC_IN);
        SoundManager.getInstance().playSound(InboxSounds.PIC_IN_LANDING);
        // The context must be a FragmentActivity, otherwise this cast throws a ClassCastException.
        InboxOpener.open(((android.support.v4.app.FragmentActivity) getContext()).getSupportFragmentManager());
    }

    /** {@inheritDoc} */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Snaps the spring to its end value and marks it at rest, so no animation keeps running
        // after the view is detached.
        bounceSpring.setCurrentValue(bounceSpring.getEndValue()).setAtRest();
    }
}
