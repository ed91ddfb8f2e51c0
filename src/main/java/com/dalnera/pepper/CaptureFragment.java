package com.dalnera.pepper;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.R;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.log2.Gate;
import com.dalnera.pepper.camera.singletapcamera.CameraMode;
import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.camera.singletapcamera.fragment.CameraArguments;
import com.dalnera.pepper.camera.singletapcamera.fragment.CaptureHolder;
import com.dalnera.pepper.camera.singletapcamera.view.ActionBarContainer;
import com.dalnera.pepper.camera.singletapcamera.view.FilterType;
import com.dalnera.pepper.inboxpager.InboxIconView;
import com.dalnera.pepper.inboxpager.ThumbnailLoader;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.message.TextState;
import com.dalnera.pepper.message.MessageManager;
import com.dalnera.pepper.message.MessagesChangedEvent;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.settings.favorites.store.FavoritesChangedEvent;
import com.dalnera.pepper.settings.favorites.store.FavoritesClearedEvent;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.ui.widget.text.ExpandableEditTextContainer;
import com.dalnera.pepper.ui.widget.usertray.NuxState;
import com.dalnera.pepper.ui.widget.usertray.UserTrayContainer;
import com.dalnera.pepper.users.model.PepperUser;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CaptureFragment extends Fragment implements Gate {
  private static final Class<?> TAG = CaptureFragment.class;

  /** Tension and friction of the inbox icon spring. */
  private static final com.facebook.rebound.SpringConfig SPRING_CONFIG = com.facebook.rebound.SpringConfig.fromOrigamiTensionAndFriction(60.0, 8.0);

  /** Time the fragment was last paused. */
  private long lastPausedTime = 0;

  /** Current state of ui controls. */
  CameraMode inputMode = CameraMode.CAMERA;

  /** Last known state of the text message, used once the view is gone. */
  TextState lastMessageState;

  /** Used to notify the layout of changes to the backstack. * */
  private final FragmentManager.OnBackStackChangedListener backStackListener =
      new BackStackListener(this);

  /** User tray shows the favorites. * */
  UserTrayContainer userTrayContainer;

  /** Listener to receive user tray updates. * */
  final EventListener userTrayListener = new ShowUserTrayListener(this);

  /** Listener to refresh camera controls and the user tray on favorites changes. * */
  private final EventListener visibilityListener = new RefreshUiListener(this);

  /** Action bar shows for editing, toggling front/rear camera, and adjusting the flash setting. * */
  ActionBarContainer actionBarContainer;

  /** Camera fragment that shows the preview. * */
  CaptureHolder<PepperUser> cameraFragment;

  /** Container for view that shows recent messages. * */
  InboxIconView inboxIconView;

  /** Container for the text editor. * */
  ExpandableEditTextContainer expandableTextContainer;

  /** Text input field. * */
  private EditText editText;

  /** Container for the flash setting button. */
  View flashContainer;

  /** Container for the text input button. * */
  View textInputContainer;

  /** Loads inbox thumbnails. * */
  private ThumbnailLoader inboxRenderer;

  /** Spring animates actionbar controls. */
  com.facebook.rebound.Spring spring;

  /** Actionbar control size in pixels. */
  int actionBarIconSize;

  /** Inbox icon update waiting for the next resume. * */
  private boolean pendingUiUpdate;

  /** Event listener for message changes. * */
  private final EventListener<MessagesChangedEvent> messageEventListener =
      new MessageEventListener(this);

  /**
   * Sounds are loaded here and unloaded in onDestroy(); the two calls work on the same static list and
   * must stay paired. The icon size set here feeds the spacing math in ScaleSpringListener.
   */
  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);

    CaptureSoundRegistry.loadSounds();
    actionBarIconSize = getResources().getDimensionPixelOffset(R.dimen.action_bar_icon_size);
    inboxRenderer = new ThumbnailLoader(getResources());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only a null lookup creates a new holder, so the tag here and in the add below must stay
    // identical.
    cameraFragment = (CaptureHolder) getChildFragmentManager().findFragmentByTag("camera_fragment_tag");
    if (cameraFragment == null) {
      cameraFragment = new CaptureHolder<PepperUser>();
      Bundle bundle = new Bundle();
      bundle.putParcelable(
          "SingleTapCameraFragment.ARG_CAMERA_ARGUMENTS", CameraArguments.defaultArguments(getContext()));
      cameraFragment.setArguments(bundle);
      getChildFragmentManager().beginTransaction().add(R.id.camera_container, cameraFragment, "camera_fragment_tag").commit();
    }

    // A new spring is made each time the view is created, and onDestroyView() ends it and nulls it.
    // MessageEventListener drives it, so its subscription must be dropped in onDestroyView() as well.
    spring = com.facebook.rebound.SpringSystem.create().createSpring();
    spring.setSpringConfig(SPRING_CONFIG);
    spring.addListener(new ScaleSpringListener(this));

    // Subscribe to future message changes.
    EventBus.getInstance().subscribe(MessagesChangedEvent.class, messageEventListener);

    // Subscribe to user tray changes.
    EventBus.getInstance().subscribe(FavoritesChangedEvent.class, userTrayListener);

    // Subscribe to visibility changes.
    EventBus.getInstance().subscribe(FavoritesChangedEvent.class, visibilityListener);
    // Here FavoritesClearedEvent only refreshes the controls and the nux. userTrayListener is
    // subscribed to it by BackStackListener, and only while the back stack is not empty.
    EventBus.getInstance().subscribe(FavoritesClearedEvent.class, visibilityListener);

    // Now return the fragment's view.
    return inflater.inflate(R.layout.fragment_capture, container, false);
  }

  /**
   * cameraFragment must already be set by the view creation above, since the media saver, controls
   * and blur all go through it.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    userTrayContainer = (UserTrayContainer) view.findViewById(R.id.user_tray_view);
    actionBarContainer = (ActionBarContainer) view.findViewById(R.id.camera_action_bar_container);

    // Bind click event listeners.
    view.findViewById(R.id.edit_toggle_button).setOnClickListener(new ToggleClickListener(this));
    // The done button shares the toggle listener, so it flips the tray the same way the toggle
    // button does.
    view.findViewById(R.id.user_tray_done_button).setOnClickListener(new ToggleClickListener(this));
    view.findViewById(R.id.text_input_button).setOnClickListener(new TextInputClickListener(this));

    // Bind text input listeners.
    textInputContainer = view.findViewById(R.id.text_input_container);
    // Both the button and the container enter text mode. The listener ignores repeat clicks while
    // already in TEXT_INPUT.
    textInputContainer.setOnClickListener(new TextInputClickListener(this));

    // Store inbox view for updates.
    inboxIconView = (InboxIconView) view.findViewById(R.id.inbox_view_container);
    flashContainer = view.findViewById(R.id.camera_flash_container);
    // Needs inboxIconView, textInputContainer and flashContainer assigned first. With forceVisible
    // false, the icon starts hidden when the queue is empty.
    updateInboxIcon(false, false);

    // Track user text input changes.
    expandableTextContainer =
        (ExpandableEditTextContainer) view.findViewById(R.id.text_input_edit_text_container);
    expandableTextContainer.setDoneButton(view.findViewById(R.id.text_input_done_button));
    editText = (EditText) view.findViewById(R.id.text_input_edit_text);
    // Focus on the field is routed through the container's click, so text mode has a single entry
    // path.
    editText.setOnFocusChangeListener(new TextInputFocusListener(this));

    // Clear the last known text state.
    lastMessageState = null;

    // Set capture callbacks on the camera fragment.
    cameraFragment.setMediaSaver(new CameraCallback(this));

    // Init the user tray and the camera controls.
    if (PepperSettings.getInstance().isUserTrayEnabled()) {
      // With the tray setting off, the tray, the control visibility and the blur are not set up
      // here; they change only when favorites events arrive.
      refreshUserTray();
      updateCameraControls();
    }

    // After layout pass, set the range of the text input and bind the action bar.
    actionBarContainer.post(new UserTrayLayoutRunnable(this));
  }

  /** Show camera controls if we have friends. */
  final void updateCameraControls() {
    // Set camera controls
    int visibility =
        PepperSettings.getInstance().getFavorites().isEmpty() ? View.INVISIBLE : View.VISIBLE;
    // INVISIBLE keeps the buttons' layout space, so the action bar does not shift when favorites
    // appear or vanish.
    actionBarContainer.getFlashButton().setVisibility(visibility);
    actionBarContainer.getSwitchCameraButton().setVisibility(visibility);
    actionBarContainer.getTextInputButton().setVisibility(visibility);

    // Blur the preview when there are no favorites.
    cameraFragment.setFilter(
        PepperSettings.getInstance().getFavorites().isEmpty()
            ? FilterType.BLUR
            : FilterType.NO_FILTER);
  }

  /** Refresh the user tray. */
  final void refreshUserTray() {
    // Runs on every favorites change, and each call posts another nux update 1000 ms later.
    userTrayContainer.setUsers(cameraFragment, PepperSettings.getInstance().getFavorites());

    // Update the nux state after a short delay.
    getView().postDelayed(new UserTrayUpdateRunnable(this), 1000);
  }

  /** Show the user tray nux state. */
  final void updateUserTrayNux() {
    // Null once onDestroyView() has run; the delayed runnable can still fire after that.
    if (userTrayContainer != null) {
      // The add-friends nux state follows whether the favorites list is empty.
      userTrayContainer.setAddFriendsNuxState(PepperSettings.getInstance().getFavorites().isEmpty());

      // Leave the nux alone if the safety view is visible.
      if (!userTrayContainer.isSafetyViewVisible()) {
        userTrayContainer.showNux(NuxState.SHOWN, null);
      }
    }
  }

  /** Utility method to set visibility of user tray and edit controls. */
  void setControlsVisibility(int visibility) {
    actionBarContainer.setVisibility(visibility);
    userTrayContainer.setVisibility(visibility);
  }

  /**
   * Returns true when this call handled the request itself: by closing the expanded tray,
   * dismissing a safety view, or leaving text input. It returns false only in plain camera mode.
   */
  @Override
  public boolean isEnabled() {
    boolean intercept = true;

    // Toggle out of edit mode, if its open
    if (userTrayContainer.isExpanded()) {
      // Display the actionbar again.
      actionBarContainer.setVisibility(View.VISIBLE);

      // Toggle edit mode.
      boolean open = userTrayContainer.toggleExpanded();
      // animateToggle also forces the action bar visible and sets its alpha from the open state.
      animateToggle(open);

      // Play close sound.
      SoundManager.getInstance().playSound(SoundEffects.friendSettingsClose);

    } else if (userTrayContainer.isSafetyViewVisible()) {
      // Cancel the visible safety view.
      if (userTrayContainer.isSafetyViewActive()) {
        // A visible but inactive safety view still returns true, with nothing changed.
        userTrayContainer.dismissSafetyView();
      }

      // Nothing to intercept in camera mode.
    } else if (inputMode == CameraMode.CAMERA) {
      intercept = false;

      // Toggle out of editText, if it is open.
    } else {
      // Show controls and exit the text input.
      setControlsVisibility(View.VISIBLE);
      // Controls are shown again before edit mode exits, and the mode is reset last so a later
      // call takes the camera branch.
      expandableTextContainer.exitEditMode();
      inputMode = CameraMode.CAMERA;
    }

    return intercept;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Register for future backstack changes.
    getFragmentManager().addOnBackStackChangedListener(backStackListener);

    // Present the UI state if necessary.
    onResumeInput();
  }

  /**
   * Also called by BackStackListener when the back stack empties. It keeps fullscreen, and only in
   * text mode does it show the keyboard with a resizing layout.
   */
  final void onResumeInput() {
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    if (inputMode == CameraMode.TEXT_INPUT) {
      getActivity().getWindow()
          .setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                  | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    // Purge text if we have been paused for too long.
    if (isSessionExpired()) {
      // Unsent text is dropped after more than five minutes paused; see isSessionExpired.
      editText.setText("");
    }

    // Sync UI if necessary.
    if (pendingUiUpdate) {
      // forceVisible true keeps the icon shown even with an empty queue.
      updateInboxIcon(false, true);
      pendingUiUpdate = false;
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Keep IME hidden and remember the pause time.
    onPauseInput();

    // Don't listen to backstack changes.
    getFragmentManager().removeOnBackStackChangedListener(backStackListener);
  }

  /**
   * Counterpart of onResumeInput: it hides the keyboard and pans instead of resizing. The stored
   * time drives session expiry.
   */
  final void onPauseInput() {
    getActivity()
        .getWindow()
        .setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    lastPausedTime = SystemClock.elapsedRealtime();
  }

  /** Check if the session is expired (> 5 minutes). Expired sessions will lose state. */
  private boolean isSessionExpired() {
    // A value of 0 means never paused, so a fresh fragment never expires. elapsedRealtime ignores
    // wall-clock changes. Example: paused at 1,000,000 ms and resumed at 1,300,001 ms gives
    // 300,001 > 300,000, so the session is expired.
    return lastPausedTime != 0L
        && SystemClock.elapsedRealtime() - lastPausedTime > 5 * 60 * 1000L;
  }

  /** Animate toggle button a quarter turn. */
  void animateToggle(boolean open) {
    // Flip toggle button.
    actionBarContainer.setAlpha(open ? 0.3f : 1f);
    // The rotation reads isExpanded after toggleExpanded has already run: +90 when now expanded,
    // -90 when collapsed. Each open and close pair therefore returns to the start angle.
    View toggle = actionBarContainer.findViewById(R.id.edit_toggle_button);
    toggle
        .animate()
        .rotationBy(userTrayContainer.isExpanded() ? 90 : -90)
        .setDuration(250)
        .setListener(new HideAfterAnimationListener(this, open))
        .start();
    // The bar is shown at once; HideAfterAnimationListener hides it after the 250 ms turn only
    // when open is true.
    actionBarContainer.setVisibility(View.VISIBLE);
  }

  /**
   * The spring and bus listeners are released before the views are nulled, so no later event
   * reaches a nulled view through them.
   */
  @Override
  public void onDestroyView() {
    // Halt spring animator.
    spring.destroy();
    spring = null;

    // Remove all listeners.
    EventBus.getInstance().unsubscribe(MessagesChangedEvent.class, messageEventListener);

    // Unsubscribe user tray changes.
    EventBus.getInstance().unsubscribe(FavoritesChangedEvent.class, userTrayListener);
    // Drops the subscription that BackStackListener adds while the back stack is not empty.
    EventBus.getInstance().unsubscribe(FavoritesClearedEvent.class, userTrayListener);

    // Unsubscribe visibility changes.
    EventBus.getInstance().unsubscribe(FavoritesChangedEvent.class, visibilityListener);
    EventBus.getInstance().unsubscribe(FavoritesClearedEvent.class, visibilityListener);

    // Strip strong references to let the GC pick these up.
    userTrayContainer = null;
    actionBarContainer = null;
    textInputContainer = null;
    inboxIconView = null;
    flashContainer = null;
    // Must run before editText and expandableTextContainer are nulled. Camera callbacks that
    // arrive after teardown read this saved state.
    lastMessageState = captureTextState();
    expandableTextContainer = null;
    editText = null;
    cameraFragment = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Counterpart of loadSounds in onCreate(Bundle).
    CaptureSoundRegistry.unloadSounds();
  }

  /** Captures the current text and its offset. */
  final TextState captureTextState() {
    // Needs live views; callers either check getView() first or run before teardown.
    String text = editText.getText().toString();
    double startX = expandableTextContainer.getTextOffset();
    return new TextState(text, startX);
  }

  /** Request an immediate update if we are visible. Defer until we are visible if not. */
  void requestUiUpdate() {
    // isResumed() decides between updating now and deferring through pendingUiUpdate to the next
    // onResumeInput.
    if (isResumed()) {
      updateInboxIcon(false, true);
    } else {
      pendingUiUpdate = true;
    }
  }

  /**
   * Triggers ui changes for the inbox icon if needed. Hotswap the actionbar controls if necessary.
   */
  void updateInboxIcon(boolean animate, boolean forceVisible) {
    // Show new message indicator if there are messages to be presented.
    int count = MessageManager.getInstance().getMessageCount();
    // forceVisible shows the icon even when count is 0.
    boolean isVisible = count > 0 || forceVisible;

    // Update visibility and button weights.
    inboxIconView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    // With the icon gone, the two side containers get double weight to share its space; with it
    // shown, each gets 1.
    int weight = isVisible ? 1 : 2;
    ((LinearLayout.LayoutParams) textInputContainer.getLayoutParams()).weight = weight;
    ((LinearLayout.LayoutParams) flashContainer.getLayoutParams()).weight = weight;
    if (isVisible) {
      inboxIconView.setUnreadCount(count, animate, isResumed());
      setButtonGravity(true);

      // Reads the queue again rather than reusing count, and loads a thumbnail only when a message
      // exists.
      if (MessageManager.getInstance().getMessageCount() > 0) {
        IncomingPepperMessage message = MessageManager.getInstance().getFirstMessage();
        // The callback keeps the message so it can mark a playable video when the bitmap arrives.
        inboxRenderer.loadThumbnail(message, new InboxBitmapCallback(this, message));
      }
    } else {
      inboxIconView.reset();
    }
  }

  /** Moves the text input and flash buttons to the sides, or back to the center. */
  void setButtonGravity(boolean visible) {
    FrameLayout.LayoutParams textParams =
        (FrameLayout.LayoutParams) actionBarContainer.getTextInputButton().getLayoutParams();
    FrameLayout.LayoutParams flashParams =
        (FrameLayout.LayoutParams) actionBarContainer.getFlashButton().getLayoutParams();
    // true pushes the buttons to opposite edges to make room for the inbox icon.
    // ScaleSpringListener recentres them when the spring settles at 0.
    if (visible) {
      textParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
      flashParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    } else {
      textParams.gravity = Gravity.CENTER;
      flashParams.gravity = Gravity.CENTER;
    }
    // The params were changed in place; setting them again applies the new gravity.
    actionBarContainer.getTextInputButton().setLayoutParams(textParams);
    actionBarContainer.getFlashButton().setLayoutParams(flashParams);
  }
}
