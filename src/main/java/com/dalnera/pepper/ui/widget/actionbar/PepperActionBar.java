/*
 * Horizontal bar built in code. It has a square Up image, a title that takes the leftover width,
 * and any text buttons that addButton adds at the right end. The Up click goes to whatever
 * ActionBarClickListener is set at the moment of the click.
 */
package com.dalnera.pepper.ui.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;

/**
 * A screen's top bar: an Up control, the title, then any text buttons the screen adds.
 */
public class PepperActionBar extends LinearLayout {
    private final ImageView upButton;
    private final TextView titleView;
    /**
     * May stay null; Up clicks are then ignored.
     */
    private ActionBarClickListener listener;

    public PepperActionBar(Context context) {
        this(context, null);
    }

    public PepperActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.action_bar_padding);
        // Horizontal padding only; the children are centred vertically.
        setPadding(padding, 0, padding, 0);

        upButton = new ImageView(context);
        upButton.setImageResource(R.drawable.nav_back_circle);
        upButton.setContentDescription(context.getString(R.string.action_bar_up));
        upButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so setOnUpClickListener can be
                // called before or after layout.
                if (listener != null) {
                    listener.onUpClick();
                }
            }
        });
        int iconSize = getResources().getDimensionPixelSize(R.dimen.action_bar_up_size);
        // The Up image is a fixed square of action_bar_up_size on both sides.
        addView(upButton, new LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 makes the title fill the space between the Up image and the
        // buttons, which pushes the buttons to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnUpClickListener(ActionBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a text button at the end of the bar and returns it, so the screen can enable it later.
     */
    public View addButton(int textRes, OnClickListener clickListener) {
        TextView button = new TextView(getContext());
        button.setText(textRes);
        // A colour state list, so the text colour can follow the button's state, such as enabled
        // or disabled.
        button.setTextColor(getResources().getColorStateList(R.color.action_bar_button_text));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.action_bar_padding);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(clickListener);
        // Full bar height makes the whole height of the bar clickable; each call appends after the
        // earlier buttons.
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }
}
