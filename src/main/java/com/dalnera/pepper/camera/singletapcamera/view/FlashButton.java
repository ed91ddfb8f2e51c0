package com.dalnera.pepper.camera.singletapcamera.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.R;
import com.dalnera.common.ui.colorfilter.ColorFilterAlphaImageView;

public class FlashButton extends ColorFilterAlphaImageView {
  public FlashButton(Context context) {
    super(context);
  }

  public FlashButton(Context context, AttributeSet attributeset) {
    super(context, attributeset);
  }

  public FlashButton(Context context, AttributeSet attributeset, int num) {
    super(context, attributeset, num);
  }

  /**
   * The first flag picks the icon and the second the enabled state. setEnabled refreshes drawable
   * state itself, so an explicit refresh is needed only when enabled is unchanged.
   */
  public void setFlashState(boolean flag, boolean flag1) {
    setImageDrawable(getResources().getDrawable(
        flag ? R.drawable.camera_glyph_flash_on
            : R.drawable.camera_glyph_flash_off));
    if (flag1 == isEnabled()) {
      refreshDrawableState();
    } else {
      setEnabled(flag1);
    }
  }
}
