/*
 * Image button whose glyph shows whether flash is on, and which can be enabled or disabled in the
 * same call.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.R;
import com.dalnera.common.ui.colorfilter.ColorFilterAlphaImageView;

public class FlashButton extends ColorFilterAlphaImageView {
  public FlashButton(Context context) {
    super(context);
  }

  public FlashButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlashButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setFlashState(boolean flashOn, boolean enabled) {
    setImageDrawable(getResources().getDrawable(
        flashOn ? R.drawable.camera_glyph_flash_on
            : R.drawable.camera_glyph_flash_off));
    // setEnabled refreshes drawable state only when the value changes, so the unchanged case
    // refreshes it explicitly to apply the new drawable's state.
    if (enabled == isEnabled()) {
      refreshDrawableState();
    } else {
      setEnabled(enabled);
    }
  }
}
