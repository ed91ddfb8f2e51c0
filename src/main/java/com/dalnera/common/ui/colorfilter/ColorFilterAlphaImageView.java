/*
 * ImageView that tints and fades its drawable according to view state. Styled attributes give a
 * color filter and an alpha for the normal, active and disabled states. applyFilter applies them
 * when the attributes are read and again on each drawable state change.
 */
package com.dalnera.common.ui.colorfilter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.R;

public class ColorFilterAlphaImageView extends ImageView {

	private ColorFilter normalFilter;
	private ColorFilter activeFilter;
	private int normalAlpha = 0xff;
	private int activeAlpha = 0xff;
	private int disabledAlpha = 0xff;

	/**
	 * Built from code alone, no filters are set and every alpha stays 255.
	 */
	public ColorFilterAlphaImageView(Context context) {
		super(context);
	}

	public ColorFilterAlphaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

    public ColorFilterAlphaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.ColorFilterAwareImageView);

		if (attributes.hasValue(R.styleable.ColorFilterAwareImageView_normal))
			normalFilter = ColorFilterCache.forColor(attributes.getColor(
					R.styleable.ColorFilterAwareImageView_normal, 0));
		if (attributes.hasValue(R.styleable.ColorFilterAwareImageView_normal_alpha))
			normalAlpha = attributes.getInt(
					R.styleable.ColorFilterAwareImageView_normal_alpha, 255);
		if (attributes.hasValue(R.styleable.ColorFilterAwareImageView_active))
			activeFilter = ColorFilterCache.forColor(attributes.getColor(
					R.styleable.ColorFilterAwareImageView_active, 0));
		else
			activeFilter = normalFilter;
		if (attributes.hasValue(R.styleable.ColorFilterAwareImageView_active_alpha))
			activeAlpha = attributes.getInt(
					R.styleable.ColorFilterAwareImageView_active_alpha, 255);
		if (attributes.hasValue(R.styleable.ColorFilterAwareImageView_disabled_alpha))
			disabledAlpha = attributes.getInt(
					R.styleable.ColorFilterAwareImageView_disabled_alpha, 255);

		attributes.recycle();

		applyFilter();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		applyFilter();
	}

	private void applyFilter() {
	    // Nothing is applied without a drawable, and the state is only read again when
	    // drawableStateChanged runs.
	    if (getDrawable() != null) {
	        ColorFilter filter;
	        int alpha;
	        // mutate keeps this drawable's filter and alpha from reaching other drawables that
	        // share its constant state.
	        Drawable drawable = getDrawable().mutate();

	        // Disabled takes priority over selected or pressed: it drops any filter and uses
	        // disabledAlpha, so a disabled, pressed view gets no tint.
	        if (!isEnabled()) {
	            filter = null;
	            alpha = disabledAlpha;
	        } else if (isSelected() || isPressed()) {
	            filter = activeFilter;
	            alpha = activeAlpha;
	        } else {
	            filter = normalFilter;
	            alpha = normalAlpha;
	        }

	        drawable.setColorFilter(filter);
	        drawable.setAlpha(alpha);
	    }
	}
}
