/*
 * One tray slot: it inflates an avatar button with a name label, shadow and sent-check views, and
 * binds a user to it. The animation callbacks keep the extra views following the button's flip,
 * scale and translation. Touch handling switches between a drag listener in edit mode and the
 * button's own handling otherwise. Slide animations drive the spring passed to setSpring, which
 * must be set before animateTranslation or setAnimationFromDirection runs.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButtonListener;
import com.dalnera.pepper.ui.widget.shutterbutton.PepperUserShutterButton;
import com.dalnera.pepper.ui.widget.shutterbutton.ShutterAnimationCallbacks;
import com.dalnera.pepper.users.model.PepperUser;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UserTrayAvatar extends RelativeLayout implements ShutterAnimationCallbacks {
  PepperUserShutterButton avatarButton;
  private TextView nameView;
  private View sendCheck;
  private View shadowView;

  /**
   * UserTray reads this id to reposition or remove the user's settings entry.
   */
  private String userId;
  /**
   * Kept so the label can be restored after the flip has shown the sent text.
   */
  private String userName;
  private com.facebook.rebound.Spring spring;

  public UserTrayAvatar(Context context) {
    super(context);
    init();
  }

  public UserTrayAvatar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public UserTrayAvatar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    setClipChildren(false);
    LayoutInflater.from(getContext()).inflate(R.layout.layout_user_tray_avatar, this);
    avatarButton = (PepperUserShutterButton) findViewById(R.id.avatar_image);
    nameView = (TextView) findViewById(R.id.avatar_name);
    sendCheck = findViewById(R.id.send_check);
    shadowView = findViewById(R.id.avatar_shadow);

    avatarButton.setStrokeAlpha(0);
    avatarButton.setAnimationListener(this);
  }

  public void setSpring(com.facebook.rebound.Spring spring) {
    this.spring = spring;
  }

  /**
   * Stores the id and name, and hands the user and listener to the button. getUserId returns null
   * until this has run.
   */
  public void bind(PepperUser pepperUser, ShutterButtonListener<PepperUser> listener) {
    userId = pepperUser.getId();
    avatarButton.setUrl(pepperUser.getProfilePictureUrl());
    avatarButton.setTarget(pepperUser);
    avatarButton.setShutterButtonListener(listener);
    userName = pepperUser.getName();
    nameView.setText(userName);
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Set onTouchListener of the avatar while user is in editing mode.  When not
   * editing, the button handles its own touches.
   *
   * @param isEditing whether the tray is in Editing mode.
   */
  public void setIsEditing(boolean isEditing) {
    if (isEditing) {
      avatarButton.setOnTouchListener(new AvatarDragListener(this));
    } else {
      avatarButton.setOnTouchListener(avatarButton);
    }
  }

  /**
   * The offset is the avatar width plus its left margin: width 200 and margin 56 give +256 for
   * direction 1 and -256 for direction 0. Any other direction leaves the avatar where it is. The
   * layout params must be LinearLayout params.
   */
  public void setAnimationFromDirection(int direction) {
    // Start one slot to the right (1) or left (0) and spring into place
    if (direction == 1) {
      int translationX = getWidth() + ((LinearLayout.LayoutParams) getLayoutParams()).leftMargin;
      animateTranslation(translationX, 0);
    } else if (direction == 0) {
      int translationX = -(getWidth() + ((LinearLayout.LayoutParams) getLayoutParams()).leftMargin);
      animateTranslation(translationX, 0);
    }
  }

  /**
   * Jumps to the given offset immediately, then restarts the spring from 1 toward 0, with a new
   * listener that holds the starting offset.
   */
  public void animateTranslation(float translationX, float translationY) {
    setTranslationX(translationX);
    setTranslationY(translationY);
    spring.destroy();
    spring.setCurrentValue(1.0);
    spring.setEndValue(0.0);
    spring.addListener(new AvatarSpringListener(this, translationX, translationY));
  }

  /**
   * Rotation up to 90 shows the front (avatar, shadow, name); beyond 90 it shows the check mark
   * and the sent text.
   */
  @Override
  public void onRotationChanged(float rotation) {
    if (rotation <= 90) {
      avatarButton.setVisibility(View.VISIBLE);
      shadowView.setVisibility(View.VISIBLE);
      sendCheck.setVisibility(View.INVISIBLE);
      nameView.setText(userName);
    } else {
      avatarButton.setVisibility(View.INVISIBLE);
      shadowView.setVisibility(View.INVISIBLE);
      sendCheck.setVisibility(View.VISIBLE);
      nameView.setText(getResources().getString(R.string.user_tray_sent));
    }
    shadowView.setRotationX(rotation);
    // The back face is half a turn behind the front, so it ends the flip upright at 180 degrees.
    sendCheck.setRotationX(rotation - 180);
  }

  @Override
  public void onScaleChanged() {
    // The shadow pivots on its own horizontal centre and the button's vertical centre, so it
    // scales along with the button.
    shadowView.setPivotX(shadowView.getWidth() / 2);
    shadowView.setPivotY(avatarButton.getHeight() / 2);
    shadowView.setScaleX(avatarButton.getScaleX());
    shadowView.setScaleY(avatarButton.getScaleY());
    sendCheck.setScaleX(avatarButton.getScaleX());
    sendCheck.setScaleY(avatarButton.getScaleY());
  }

  @Override
  public void onTranslationChanged() {
    shadowView.setTranslationY(avatarButton.getTranslationY());
    sendCheck.setTranslationY(avatarButton.getTranslationY());
  }
}
