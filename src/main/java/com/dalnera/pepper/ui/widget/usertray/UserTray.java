/*
 * Hosts a ViewPager of avatar pages with a page indicator, an edit hint and an empty-tray
 * placeholder inflated on demand, and runs drag-and-drop reordering and removal of avatars.
 * setUsers and applyAdapter install an adapter and resync the indicator, while updateEmptyView
 * decides whether the pager, indicator and placeholder show. During a drag, onDrag records the
 * pointer position and action. onDrag and onPageSelected both call scheduleEdgeScroll, which
 * queues a delayed handler message near an edge, and moveAvatar, which reparents the dragged
 * avatar and writes its new position to settings. When the drag ends, the avatar either animates
 * into its slot or its user is removed, and settings are saved.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.R;
import com.dalnera.common.util.DisplayUtils;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButtonListener;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class UserTray extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnDragListener {

  // Distance from an edge within which a drag pages the tray
  float scrollMargin;
  /**
   * Last drag X from ACTION_DRAG_LOCATION or ACTION_DROP. It is used for edge scrolling, slot
   * lookup and the landing animation.
   */
  float dragX;
  private float dragY;
  /**
   * Last action seen by onDrag. ACTION_DRAG_ENDED means no drag is in progress, which
   * onPageSelected tests.
   */
  int dragAction = DragEvent.ACTION_DRAG_ENDED; // Initial state

  private LinearLayout emptyView;
  private ViewStub emptyViewStub;
  private OnClickListener emptyViewClickListener;

  /**
   * Becomes true after the first layout pass; onPageSelected plays its scroll sound only once this
   * is set.
   */
  private boolean laidOut;

  private View editDescription;
  private PagerIndicatorView pagerIndicator;
  ViewPager viewPager;

  /**
   * Taken from the drag event's local state on every onDrag call, and cleared to null when the
   * drag ends.
   */
  private UserTrayAvatar draggedAvatar;
  /**
   * Looked up in the parent on the first drag event, and removeHitRect is computed at the same
   * time.
   */
  private ImageView removeIcon;

  public UserTray(Context context) {
    super(context);
    init();
  }

  public UserTray(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public UserTray(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Receives the delayed edge-scroll messages from scheduleEdgeScroll: what 2 is queued near the
   * right edge and what 1 near the left.
   */
  private final Handler scrollHandler = new UserTrayHandler(this, Looper.getMainLooper());
  /**
   * Hit area for the remove icon. onDrag shrinks it to 1.5 times the drawable's intrinsic size,
   * centred on the icon.
   */
  private Rect removeHitRect = new Rect();

  private void init() {
    setClipChildren(false);
    setOrientation(VERTICAL);
    LayoutInflater.from(getContext()).inflate(R.layout.layout_user_tray, this);
    editDescription = findViewById(R.id.user_tray_edit_description);
    pagerIndicator = (PagerIndicatorView) findViewById(R.id.user_tray_pager_indicator);
    viewPager = (ViewPager) findViewById(R.id.user_tray_viewpager);
    viewPager.setOnPageChangeListener(this);
    // Width of the edge zone: 30 dp converted to pixels.
    scrollMargin = DisplayUtils.dpToPx(getResources().getDisplayMetrics(), 30);
    emptyViewStub = (ViewStub) findViewById(R.id.empty_tray_view_stub);
  }

  /**
   * Builds a fresh adapter for the list, sets its mode, then installs it. In edit mode only the
   * hint is updated and the placeholder is left as is; otherwise the placeholder follows whether
   * the list is empty.
   */
  public void setUsers(ShutterButtonListener<PepperUser> listener, List<PepperUser> users, boolean isEditing) {
    UserTrayPagerAdapter adapter = new UserTrayPagerAdapter(getContext(), users, listener);
    adapter.setEditing(isEditing, viewPager);
    applyAdapter(adapter, isEditing);
    if (isEditing) {
      editDescription.setVisibility(getPageSize() > 0 ? View.VISIBLE : View.GONE);
    } else {
      updateEmptyView(users.isEmpty());
    }
  }

  /**
   * Resets the indicator to the new page count, then swaps the adapter while this page listener is
   * detached, so setAdapter and setCurrentItem do not reach onPageSelected. The previous page
   * index is clamped to the new last page: index 3 with 2 pages becomes 1. The indicator position
   * is also clamped to at least 0 for an empty adapter.
   */
  private void applyAdapter(PagerAdapter adapter, boolean isEditing) {
    pagerIndicator.setPageCount(0, adapter.getCount(), isEditing);
    int index = viewPager.getCurrentItem();
    viewPager.setOnPageChangeListener(null);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(Math.min(index, adapter.getCount() - 1));
    pagerIndicator.setPosition(Math.max(Math.min(viewPager.getCurrentItem(), adapter.getCount() - 1), 0));
    viewPager.setOnPageChangeListener(this);
  }

  public void setEmptyViewOnClickListener(OnClickListener onClickListener) {
    emptyViewClickListener = onClickListener;
  }

  /**
   * The placeholder is inflated from its stub only the first time it is needed while empty. The
   * stub reference is then dropped, because a ViewStub can be inflated only once. Each child gets
   * the same left and bottom margin, so that N avatar-sized children plus N+1 gaps fill the screen
   * width. With width 1080, avatar 200 and 4 children, the gap is (1080 - 800) / 5 = 56.
   */
  private void updateEmptyView(boolean isEmpty) {
    if (emptyView == null && isEmpty) {
      emptyView = (LinearLayout) emptyViewStub.inflate();
      emptyView.setOnClickListener(emptyViewClickListener);
      int avatarSize = getResources().getDimensionPixelSize(R.dimen.user_tray_avatar_size);
      int spacer = (DisplayUtils.getScreenWidth(getContext()) - (avatarSize * emptyView.getChildCount())) / (emptyView.getChildCount() + 1);
      // One params object is shared by all placeholder children.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.setMargins(spacer, 0, 0, spacer);
      for (int i = 0; i < emptyView.getChildCount(); i++) {
        View child = emptyView.getChildAt(i);
        child.setLayoutParams(params);
      }
      emptyViewStub = null;
    }
    if (emptyView != null) {
      emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }
    viewPager.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    // The indicator also hides when the adapter has no pages, even if isEmpty is false.
    pagerIndicator.setVisibility(isEmpty || getPageSize() == 0 ? View.GONE : View.VISIBLE);
  }

  /**
   * Switches the adapter's mode. Entering edit mode rebuilds the indicator at the current page and
   * passes false so the pager shows. Leaving edit mode only hides the hint.
   */
  public void setEditMode(boolean isEditing) {
    ((UserTrayPagerAdapter) viewPager.getAdapter()).setEditing(isEditing, viewPager);
    if (isEditing) {
      pagerIndicator.setPageCount(viewPager.getCurrentItem(), viewPager.getAdapter().getCount(), isEditing);
      updateEmptyView(false);
    } else {
      editDescription.setVisibility(View.GONE);
    }
  }

  /**
   * On collapse, the indicator is rebuilt outside edit mode, so the last dot becomes the plus, and
   * an empty tray fades its placeholder in over 250 ms. emptyView is non-null there because
   * updateEmptyView inflates it whenever isEmpty is true. Both branches reset the vertical
   * translation to 0.
   */
  public void setTrayShown(boolean isExpanded) {
    if (isExpanded) {
      editDescription.setVisibility(getPageSize() == 0 ? View.GONE : View.VISIBLE);
    } else {
      pagerIndicator.setPageCount(viewPager.getCurrentItem(), viewPager.getAdapter().getCount(), false);
      boolean isEmpty = getPageSize() == 0;
      updateEmptyView(isEmpty);
      if (isEmpty) {
        emptyView.setAlpha(0f);
        emptyView.animate().alpha(1f).setDuration(250).start();
      }
    }
    setTranslationY(0);
  }

  /**
   * Page count of the current adapter, or 0 when no adapter is set.
   */
  public int getPageSize() {
    return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    laidOut = true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    // Consume the event to block other touch events.
    return true;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // do nothing;
  }

  @Override
  public void onPageSelected(int position) {
    if (laidOut) {
      SoundManager.getInstance().playSound(UserTraySounds.faceScrollLoop);
    }
    if (dragAction == DragEvent.ACTION_DRAG_ENDED) {
      // Not dragging: cancel any pending edge scroll.
      scrollHandler.removeCallbacksAndMessages(null);
    } else {
      // A page change during a drag re-arms the edge scroll, so paging continues while the pointer
      // stays at the edge, and moves the dragged avatar onto the newly shown page.
      scheduleEdgeScroll();
      moveAvatar(getNewIndexFromDragEvent(), getOldIndexFromDragEvent(), true);
    }
    pagerIndicator.setPosition(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // do nothing;
  }

  @Override
  public boolean onDrag(View view, DragEvent dragEvent) {
    // The container registers this as its drag listener. Action and local state are recorded on
    // every event, before the switch reads them.
    dragAction = dragEvent.getAction();
    draggedAvatar = (UserTrayAvatar) dragEvent.getLocalState();
    // On the first event ever, finds the remove icon and shrinks its hit rect to 1.5 times the
    // drawable size, centred. For example, a 120x120 rect and a 40x40 drawable give a 60x60 target
    // inset by 30 on each side.
    if (removeIcon == null) {
      removeIcon = (ImageView) ((ViewGroup) getParent()).findViewById(R.id.user_tray_remove_view);
      removeIcon.getHitRect(removeHitRect);
      int width = removeIcon.getDrawable().getIntrinsicWidth() * 3 / 2;
      int height = removeIcon.getDrawable().getIntrinsicHeight() * 3 / 2;
      removeHitRect.inset((removeHitRect.width() - width) / 2, (removeHitRect.height() - height) / 2);
    }

    switch (dragEvent.getAction()) {
      case DragEvent.ACTION_DRAG_STARTED:
        SoundManager.getInstance().playSound(UserTraySounds.friendDetach);
        removeIcon.setVisibility(View.VISIBLE);
        break;
      case DragEvent.ACTION_DRAG_LOCATION: {
        dragX = dragEvent.getX();
        dragY = dragEvent.getY();
        if (removeHitRect.contains((int) dragX, (int) dragY)) {
          // Inserts view to invisible views index (case where
          // index is ahead of invisible view) if necessary.
          if (draggedAvatar.getVisibility() == View.INVISIBLE) {
            int newIndex = getNewIndexFromDragEvent();
            animateAvatars(getNewParent(), newIndex + 1, getNewParent().getChildCount() - 1, 1);
          }

          // Hide view to 'remove' it
          draggedAvatar.setVisibility(View.GONE);
        } else {
          // Back outside the remove area, the avatar becomes an invisible placeholder again.
          // oldVisibility records whether it was already in the row (INVISIBLE) or had just been
          // hidden over the remove icon (GONE).
          int oldVisibility = draggedAvatar.getVisibility();
          draggedAvatar.setVisibility(View.INVISIBLE);

          scheduleEdgeScroll();
          moveAvatar(getNewIndexFromDragEvent(), getOldIndexFromDragEvent(), oldVisibility == View.INVISIBLE);

          if (oldVisibility == View.GONE) {
            // Inserts view into invisible views index (case is
            // where index was ahead of invisible view).
            int newIndex = getNewIndexFromDragEvent();
            animateAvatars(getNewParent(), newIndex + 1, getNewParent().getChildCount() - 1, 0);
          }
        }
      }
        break;
      case DragEvent.ACTION_DROP:
        dragX = dragEvent.getX();
        dragY = dragEvent.getY();
        if (removeHitRect.contains((int) dragX, (int) dragY)) {
          // Refusing the drop marks the avatar for removal.
          return false;
        }
        break;
      case DragEvent.ACTION_DRAG_ENDED: {
        SoundManager.getInstance().playSound(UserTraySounds.friendReattach);
        removeIcon.setVisibility(View.INVISIBLE);

        // getResult indicates whether the drop was accepted.
        if (dragEvent.getResult()) {
          draggedAvatar.setVisibility(VISIBLE);

          // Animate the avatar from the drop point into its slot.
          int coord[] = new int[2];
          draggedAvatar.getLocationOnScreen(coord);
          // Offset from the avatar's current centre to the last drop point, from which
          // animateTranslation springs it back. The vertical centre uses the first child's height
          // rather than the whole avatar's height.
          float targetTranslateX = dragX - (coord[0] + (draggedAvatar.getWidth() / 2));
          float targetTranslateY = dragY - (coord[1] + draggedAvatar.getChildAt(0).getHeight() / 2);
          draggedAvatar.animateTranslation(targetTranslateX, targetTranslateY);
        } else {
          // Dropped on the remove icon: remove the user from the tray.
          PepperSettings.getInstance().removeUser(draggedAvatar.getUserId());
          resetAdapter();
        }
        // Positions set by moveAvatar during the drag, and any removal, are persisted here once
        // per drag.
        PepperSettings.getInstance().save();

        draggedAvatar = null;
      }
        break;
      default:
        break;
    }
    // Returning true keeps this listener receiving the remaining events of the drag.
    return true;
  }

  /**
   * Reinstalls the same adapter after a removal, so the page count, current page and indicator are
   * recomputed.
   */
  private void resetAdapter() {
    applyAdapter(viewPager.getAdapter(), true);
    editDescription.setVisibility(getPageSize() > 0 ? View.VISIBLE : View.GONE);
  }

  // Near an edge, queue a delayed page change in that direction.
  private void scheduleEdgeScroll() {
    // Near the right edge this queues message 2 and cancels any pending 1; near the left edge it
    // does the reverse. The right edge is checked first. A message already pending is not queued
    // again, so lingering at an edge does not restart the 500 ms delay. With width 1080 and margin
    // 90: dragX 1000 queues 2, dragX 50 queues 1, and dragX 500 queues nothing.
    Message msg = null;
    if ((getWidth() - dragX) < scrollMargin) {
      scrollHandler.removeMessages(1);
      if (!scrollHandler.hasMessages(2)) {
        msg = scrollHandler.obtainMessage(2);
      }
    } else if (dragX < scrollMargin) {
      scrollHandler.removeMessages(2);
      if (!scrollHandler.hasMessages(1)) {
        msg = scrollHandler.obtainMessage(1);
      }
    }

    if (msg != null) {
      scrollHandler.sendMessageDelayed(msg, 500);
    }
  }

  /**
   * Finds the current page's view by its tag, for example "page:2", so the adapter's pages must
   * carry tags in that form.
   */
  private ViewGroup getNewParent() {
    String tag = StringUtils.format("page:%s", viewPager.getCurrentItem());
    return (ViewGroup) viewPager.findViewWithTag(tag);
  }

  /**
   * Index is calculated by index relative to the the x location of the current
   * index compared to other displayed avatars.
   *
   *
   * @return Index in current view of the invisible draggable view
   */
  private int getNewIndexFromDragEvent() {
    // Scans leftward from the last child for the first one whose left edge is left of dragX. With
    // lefts 0, 200, 400, 600 and dragX 450, the result is 2. A pointer left of every child gives
    // 0.
    ViewGroup newParent = getNewParent();
    int index = newParent.getChildCount() - 1;
    while (index >= 0) {
      if (dragX > newParent.getChildAt(index).getLeft()) {
        break;
      }
      index--;
    }
    return Math.max(0, index);
  }

  /**
   * Index of the dragged avatar within its current parent.
   *
   *
   * @return View location of draggable view before it is moved into a new
   *         slot.
   */
  private int getOldIndexFromDragEvent() {
    // Linear search by identity; if the avatar is not found, the child count is returned.
    ViewGroup oldParent = (ViewGroup) draggedAvatar.getParent();
    int i = 0;
    for (i = 0; i < oldParent.getChildCount(); i++) {
      if (oldParent.getChildAt(i) == draggedAvatar) {
        break;
      }
    }
    return i;
  }

  /**
   * Animates children into correct locations before a view is dropped
   * into a new slot that was once occupied by invisible view.
   */
  private void animateAvatars(ViewGroup parent, int start, int end, int direction) {
    // Applies the direction to each child in start..end inclusive; nothing happens when start >
    // end.
    for (int i = start; i <= end; i++) {
      ((UserTrayAvatar) parent.getChildAt(i)).setAnimationFromDirection(direction);
    }
  }

  /**
   * Does nothing if the slot already holds the dragged avatar. On a different page, one avatar
   * crosses first, keeping both pages' child counts unchanged. Landing on the last slot inserts
   * the new page's first child into the old page at index count-1, and landing on slot 0 sends its
   * last child to the front; any other index throws. The avatar's global position is stored as
   * page * 4 + index, so page 2, slot 1 gives 9.
   */
  private void moveAvatar(int newIndex, int oldIndex, boolean fromInvisible) {
    ViewGroup newParent = getNewParent();
    ViewGroup oldParent = (ViewGroup) draggedAvatar.getParent();

    if (newParent.getChildAt(newIndex) != draggedAvatar) {
      int newChildIndex = 0;
      int oldChildIndex = 0;

      // Moving across pages: an edge avatar of the new page is moved
      // into the old page to make room.
      if (oldParent != newParent) {
        if (newIndex == newParent.getChildCount() - 1) {
          newChildIndex = oldParent.getChildCount() - 1;
          oldChildIndex = 0;
        } else if (newIndex == 0) {
          newChildIndex = 0;
          oldChildIndex = newParent.getChildCount() - 1;
        } else {
          throw new IllegalArgumentException("Unexpected index when paging " + newIndex);
        }

        View child = newParent.getChildAt(oldChildIndex);
        newParent.removeView(child);
        oldParent.addView(child, newChildIndex);
      }

      // Update UI and animate children of avatar
      if (fromInvisible) {
        // Moving left animates newIndex..oldIndex-1 with direction 0; moving right animates
        // oldIndex+1..newIndex with direction 1.
        int startIndex;
        int endIndex;

        // Shift the avatars between the old and new index toward the
        // vacated slot; the last argument is the animation direction.
        if (oldIndex > newIndex) {
          startIndex = newIndex;
          endIndex = oldIndex - 1;
          animateAvatars(oldParent, startIndex, endIndex, newIndex > oldIndex ? 1 : 0);
        } else {
          startIndex = oldIndex + 1;
          endIndex = newIndex;
          animateAvatars(oldParent, startIndex, endIndex, newIndex > oldIndex ? 1 : 0);
        }
      }
      oldParent.removeView(draggedAvatar);
      newParent.addView(draggedAvatar, newIndex);
      // 4 avatars per page
      PepperSettings.getInstance().setUserPosition(draggedAvatar.getUserId(), viewPager.getCurrentItem() * 4 + newIndex);
      // Saved when the drag ends: a save posts FavoritesChangedEvent, which rebuilds the tray under
      // the dragged avatar.
      viewPager.getAdapter().notifyDataSetChanged();
    }
  }
}
