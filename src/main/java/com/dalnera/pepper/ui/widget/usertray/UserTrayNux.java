/*
 * A popup bubble with a title and an optional body that grows and shrinks by spring animation. It
 * inflates its layout into itself, adds padding, starts at scale 0 and attaches a
 * NuxSpringListener, so the spring's value sets its scale. setNuxState moves the spring toward 1
 * or 0. The pivot is recomputed on each measure and sits at the horizontal center, 23 dp above the
 * bottom, so scaling grows from and shrinks toward that point.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.rebound.SpringSystem;
import com.dalnera.common.util.DisplayUtils;
import com.dalnera.common.util.StringUtils;

@TargetApi(11)
public class UserTrayNux extends LinearLayout {

    /**
     * Starts HIDDEN to match the scale of 0 set in init.
     */
    private NuxState state = NuxState.HIDDEN;
    private final com.facebook.rebound.Spring spring = SpringSystem.create().createSpring();
    private TextView bodyView;
    private TextView titleView;

    public UserTrayNux(Context context) {
        super(context);
        init();
    }

    public UserTrayNux(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_tray_nux, this);
        titleView = (TextView) findViewById(R.id.title_text_view);
        bodyView = (TextView) findViewById(R.id.body_text_view);
        int sidePadding = (int)DisplayUtils.dpToPx(getResources().getDisplayMetrics(), 10);
        int topBottomPadding = (int)DisplayUtils.dpToPx(getResources().getDisplayMetrics(), 15);
        // The 10 dp and 15 dp are added on top of any padding already set, for example from XML
        // attributes.
        setPadding(getPaddingLeft() + sidePadding,
                getPaddingTop() + topBottomPadding,
                getPaddingRight() + sidePadding,
                getPaddingBottom() + topBottomPadding);
        setScaleX(0);
        setScaleY(0);
        spring.addListener(new NuxSpringListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setPivotX(getMeasuredWidth()/2);
        setPivotY(getMeasuredHeight() - DisplayUtils.dpToPx(getResources().getDisplayMetrics(), 23));
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setBodyText(String text) {
        bodyView.setText(text);
        // An empty body is hidden so that it takes no space in the bubble.
        bodyView.setVisibility(StringUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setNuxState(NuxState state) {
        // Repeated calls with the current state do nothing.
        if (this.state != state) {
            spring.setEndValue(state == NuxState.SHOWN ? 1 : 0);
            this.state = state;
        }
    }
}
