/*
 * A TextView that stays parked above its own top edge until it is shown, then slides into place,
 * and animates back up when hidden. The nuxState field records the last requested state, so
 * repeated requests for the same state do nothing.
 */
package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * An animate-able alert-style view used for showing a nUX.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CardNux extends TextView {

    /**
     * Starts hidden, so the first measure pass parks the view above its top edge.
     */
    private NuxState nuxState = NuxState.HIDDEN;

    public CardNux(Context context) {
        super(context);
    }

    public CardNux(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardNux(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Be invisible until we get shown; a shown card stays where it slid to.
        if (nuxState != NuxState.SHOWN) {
            // Shifting up by the full measured height, for example -120 for a 120 px view, puts
            // the view entirely above its top edge.
            setTranslationY(-getMeasuredHeight());
        }
        setVisibility(View.VISIBLE);
    }

    public void setNuxState(NuxState nuxState) {
        if (this.nuxState == nuxState) {
            return;
        }

        if (nuxState == NuxState.SHOWN) {
            // Posting defers the slide until after the view's pending layout pass.
            post(new CardNuxSlideRunnable(this));
        } else {
            // Slides up by the current height over 500 ms.
            animate()
                    .translationY(-getHeight())
                    .setDuration(500L)
                    .start();
        }
        // Stored after the animation starts, so the same-state check above sees the new state on
        // the next call.
        this.nuxState = nuxState;
    }
}
