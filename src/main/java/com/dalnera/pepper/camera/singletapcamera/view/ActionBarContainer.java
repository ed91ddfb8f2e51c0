/*
 * Layout holding the camera action bar; it looks up its child controls by resource id on every
 * call rather than caching them.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.R;

@TargetApi(11)
public class ActionBarContainer extends LinearLayout {
  public ActionBarContainer(Context context) {
    super(context);
  }

  public ActionBarContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ActionBarContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public View getTextInputButton() {
    return findViewById(R.id.text_input_button);
  }

  public View getFlashButtonContainer() {
    return findViewById(R.id.camera_flash_container);
  }

  public FlashButton getFlashButton() {
    // Each getter returns null when no view with that id is in this subtree; this one also throws
    // ClassCastException if the view is not a FlashButton.
    return (FlashButton) findViewById(R.id.camera_flash_button);
  }

  public View getSwitchCameraButton() {
    return findViewById(R.id.camera_switch_button);
  }
}
