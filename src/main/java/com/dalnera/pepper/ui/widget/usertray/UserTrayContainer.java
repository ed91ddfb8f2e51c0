/*
 * Wraps the tray: it wires the add-friend, background and settings click listeners, routes drag
 * events to the tray, and slides the add-friend view and tray vertically when toggled between
 * collapsed and expanded. The expanded flag drives the tray's edit mode, the action bar, the
 * dimmed background and whether touches are consumed. It also inflates a hint (nux) view and a
 * safety view from stubs on first use, and sets their state.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.R;
import com.dalnera.common.util.DisplayUtils;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButtonListener;
import com.dalnera.pepper.sound.SoundTouchBinder;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.ui.sound.UiSounds;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class UserTrayContainer extends RelativeLayout {
  View gradientView;
  ImageView background;
  UserTray tray;
  UserTrayNux nux;
  private ViewStub nuxStub;
  private UserTraySafetyView safetyView;
  private ViewStub safetyStub;
  View addFriendView;
  private View actionBarContainer;
  /**
   * Flipped only by toggleExpanded.
   */
  boolean expanded;
  /**
   * Checked so that a toggle during a running slide continues from the current position.
   */
  private AnimatorSet animatorSet;

  public UserTrayContainer(Context context) {
    super(context);
    init();
  }

  public UserTrayContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_user_tray_container, this);
    actionBarContainer = findViewById(R.id.action_bar_container);
    addFriendView = findViewById(R.id.user_tray_add_friend_textview);
    addFriendView.setOnClickListener(new AddFriendClickListener(getContext(), "settings_gear"));
    background = (ImageView) findViewById(R.id.user_tray_background);
    background.setOnClickListener(new ContainerBackClickListener(this));
    gradientView = findViewById(R.id.user_tray_gradient);
    tray = (UserTray) findViewById(R.id.user_tray);
    tray.setEmptyViewOnClickListener(new AddFriendClickListener(getContext(), "empty_tray"));
    nuxStub = (ViewStub) findViewById(R.id.user_tray_nux_stub);
    safetyStub = (ViewStub) findViewById(R.id.user_tray_safety_stub);
    setClipChildren(false);
    // Drag events anywhere in the container are handled by the tray.
    setOnDragListener(tray);

    // Setup the settings gear button.
    View btn = findViewById(R.id.user_tray_settings_button);
    SoundTouchBinder.bindPressSound(btn, UiSounds.settingsOpen);
    btn.setOnClickListener(new ContainerSettingsClickListener(this));
  }

  public void setUsers(ShutterButtonListener<PepperUser> listener, List<PepperUser> users) {
    tray.setUsers(listener, users, isExpanded());
  }

  /**
   * Ignored while collapsed.
   */
  public void setEditBackground(Bitmap bitmap) {
    if (isExpanded()) {
      background.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }
  }

  /**
   * While a slide is still running, the view's current translation becomes the start value, so a
   * reversal does not jump back to startOffset.
   */
  private ObjectAnimator createSlideAnimator(View view, float startOffset, float endOffset) {
    float initial = startOffset;
    if (animatorSet != null && animatorSet.isRunning()) {
      initial = view.getTranslationY();
    }
    return ObjectAnimator.ofFloat(view, TRANSLATION_Y, initial, endOffset);
  }

  /**
   * Flips the state and returns the new value. Expanding slides the add-friend view and tray from
   * add_friends_height to 0; collapsing slides them from 0 back to that height.
   */
  public boolean toggleExpanded() {
    expanded = !expanded;
    if (isExpanded()) {
      background.setVisibility(View.VISIBLE);
      background.setBackgroundDrawable(null);
      background.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.black_30_alpha)));
      if (nux != null) {
        nux.setVisibility(View.INVISIBLE);
      }
    }
    tray.setEditMode(isExpanded());
    actionBarContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);

    int startOffset = 0;
    int endOffset = 0;
    if (isExpanded()) {
      startOffset = getResources().getDimensionPixelSize(R.dimen.add_friends_height);
    } else {
      endOffset = getResources().getDimensionPixelSize(R.dimen.add_friends_height);
    }

    List<Animator> animators = new ArrayList<Animator>();
    ObjectAnimator addFriendAnimator = createSlideAnimator(addFriendView, startOffset, endOffset);
    ObjectAnimator trayAnimator = createSlideAnimator(tray, startOffset, endOffset);
    if (isExpanded()) {
      // Fades the background in from 0, or from its current alpha if an earlier fade was cut
      // short; an alpha of exactly 1 counts as a fresh start.
      float alpha = (background.getAlpha() == 1.0f) ? 0.0f : background.getAlpha();
      animators.add(ObjectAnimator.ofFloat(background, ALPHA, alpha, 1.0f));
    }

    float durationScale = 1.0f;
    if (animatorSet != null && animatorSet.isRunning()) {
      animatorSet.cancel();
      // For an interrupted slide, the duration is scaled by the fraction of distance still to
      // cover. With height 150, reversing a collapse into an expand while the view is at 60 gives
      // (60 - 0) / 150 = 0.4, so 140 ms instead of 350.
      float distance = (startOffset - endOffset);
      durationScale = (addFriendView.getTranslationY() - endOffset) / distance;
    }
    animators.add(addFriendAnimator);
    animators.add(trayAnimator);
    animatorSet = new AnimatorSet();
    animatorSet.addListener(new ContainerAnimatorListener(this));
    animatorSet.playTogether(animators);
    animatorSet.setDuration((long) (durationScale * 350.0f));
    animatorSet.start();
    return expanded;
  }

  public boolean isExpanded() {
    return expanded;
  }

  /**
   * Active means the view is inflated and holds a listener.
   */
  public boolean isSafetyViewActive() {
    return (safetyView != null && safetyView.hasListener());
  }

  /**
   * safetyView must already be inflated, by setSafetyViewBackground or showNux.
   */
  public void setSafetyViewListener(SafetyListener listener) {
    safetyView.setListener(listener);
  }

  public boolean isSafetyViewVisible() {
    return safetyView != null && safetyView.getVisibility() == View.VISIBLE;
  }

  public void dismissSafetyView() {
    safetyView.dismiss(false);
  }

  /**
   * Inflates the safety view on the first call.
   */
  public void setSafetyViewBackground(Bitmap bitmap) {
    if (safetyView == null) {
      safetyView = (UserTraySafetyView) safetyStub.inflate();
    }
    safetyView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
  }

  @Override
  public boolean onTouchEvent(final MotionEvent motionEvent) {
    // If the container is open, gobble up all events
    return isExpanded() || super.onTouchEvent(motionEvent);
  }

  /**
   * When the hint was never inflated there is nothing to hide. Otherwise it is created if needed
   * and shows the add-friend title with no body.
   */
  public void setAddFriendsNuxState(boolean showNux) {
    if (nux == null && !showNux) {
      return;
    }
    ensureNux();
    nux.setTitleText(getResources().getString(R.string.user_tray_nux_add_new_friend));
    nux.setBodyText(null);
    nux.setNuxState(showNux ? NuxState.SHOWN : NuxState.HIDDEN);
    if (expanded) {
      // Keep hidden while the tray is expanded
      nux.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Acts only while the camera hint is unseen and the tray has pages. Hiding also fades in the
   * safety view over 250 ms, with no background, no listener and the given name as title.
   */
  public void showNux(NuxState state, String name) {
    if (!AppPrefs.getInstance().hasSeenCameraNux() && tray.getPageSize() != 0) {
      if (state == NuxState.HIDDEN && nux == null) {
        return;
      }
      ensureNux();
      nux.setTitleText(getResources().getString(R.string.user_tray_nux_instructions_photo));
      nux.setBodyText(getResources().getString(R.string.user_tray_nux_instructions_video));
      nux.setNuxState(state);
      if (expanded) {
        // Keep hidden while the tray is expanded
        nux.setVisibility(View.INVISIBLE);
      }

      // When hiding the cling, also show the safety view.
      if (state == NuxState.HIDDEN) {
        if (safetyView == null) {
          safetyView = (UserTraySafetyView) safetyStub.inflate();
        }
        safetyView.setAlpha(0f);
        safetyView.setBackgroundDrawable(null);
        safetyView.setListener(null);
        safetyView.setTitleNameText(name);
        safetyView.setVisibility(View.VISIBLE);
        safetyView.animate().alpha(1f).setDuration(250L).start();
      }
    }
  }
  /**
   * The hint is two-thirds of the screen width, centred horizontally above the tray; a 1080 px
   * screen gives 720.
   */
  private void ensureNux() {
    // Inflate the nux view on first use
    if (nux == null) {
      nux = (UserTrayNux) nuxStub.inflate();
      int width = DisplayUtils.getScreenWidth(getContext()) * 2/3;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
      params.addRule(CENTER_HORIZONTAL);
      params.addRule(ABOVE, R.id.user_tray);
      nux.setLayoutParams(params);
    }
  }
}
