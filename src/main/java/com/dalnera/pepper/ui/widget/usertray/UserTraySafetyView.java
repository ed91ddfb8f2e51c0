/*
 * A confirmation panel with a title naming someone, OK and cancel buttons, and a loading
 * indicator. Until a SafetyListener is set, it shows the indicator, disables OK and hides cancel;
 * setListener with a non-null listener reverses this. OK runs the listener before dismissing,
 * while cancel only dismisses. Either way, dismiss hides the view and logs an analytics event
 * recording whether it was confirmed.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.analytics.AnalyticsEvent;

public class UserTraySafetyView extends FrameLayout {

    private TextView titleView;
    private View okButton;
    private View cancelButton;
    private View loadingIndicator;

    /**
     * Package-private so SafetyOkClickListener can call onConfirm on it.
     */
    SafetyListener listener;

    public UserTraySafetyView(Context context) {
        super(context);
        init();
    }

    public UserTraySafetyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_tray_safety_view, this);
        titleView = (TextView) findViewById(R.id.safety_view_title);
        okButton = findViewById(R.id.safety_view_ok_button);
        okButton.setOnClickListener(new SafetyOkClickListener(this));
        cancelButton = findViewById(R.id.safety_view_cancel_button);
        cancelButton.setOnClickListener(new SafetyCancelClickListener(this));
        loadingIndicator = findViewById(R.id.loading_indicator);
    }

    public void dismiss(boolean confirmed) {
        setVisibility(GONE);
        new AnalyticsEvent("safety_view_dismissed", null).addExtra("confirmed", confirmed).log();
    }

    public void setListener(SafetyListener listener) {
        this.listener = listener;
        okButton.setEnabled(this.listener != null);
        // INVISIBLE rather than GONE keeps the cancel button's space in the layout while it is
        // hidden.
        cancelButton.setVisibility(this.listener != null ? VISIBLE : INVISIBLE);
        loadingIndicator.setVisibility(this.listener != null ? GONE : VISIBLE);
    }

    public boolean hasListener() {
        return listener != null;
    }

    public void setTitleNameText(String name) {
        // The name is formatted into the title string resource.
        titleView.setText(getResources().getString(R.string.user_tray_safety_view_title, name));
    }

}
