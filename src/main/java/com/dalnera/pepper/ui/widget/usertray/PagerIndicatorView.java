/*
 * Draws a row of dot views marking pages, with the selected page's dot larger than the rest.
 * setPageCount rebuilds every dot from scratch and records the selected index. setPosition then
 * only swaps layout params between the old and new selected dots, so it relies on setPageCount
 * having run first with a count that covers both indices. Dot sizes and margins come from
 * dimension resources through one helper that both methods share.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PagerIndicatorView extends LinearLayout {
  /**
   * Index of the dot currently shown large. setPageCount sets it and setPosition moves it.
   */
  private int mCurrentPosition;

  public PagerIndicatorView(Context context) {
    super(context);
    initView();
  }

  public PagerIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PagerIndicatorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    setOrientation(HORIZONTAL);
  }

  /**
   * Builds square params of the given size, with equal left/right margins and equal top/bottom
   * margins. A top/bottom id of zero means no vertical margin, and no resource lookup is made for
   * it.
   */
  private android.widget.LinearLayout.LayoutParams createDotParams(int sizeId, int paddingLeftRightId, int paddingTopBottomId) {
    int size = this.getResources().getDimensionPixelSize(sizeId);
    int paddingLeftRight = this.getResources().getDimensionPixelSize(paddingLeftRightId);
    int paddingTopBottom = (paddingTopBottomId == 0) ? 0 : this.getResources().getDimensionPixelSize(paddingTopBottomId);
    LayoutParams params = new LayoutParams(size, size);
    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    params.setMargins(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
    return params;
  }

  /**
   * Removes all existing dots before adding count new ones, so repeated calls never stack dots.
   * Only the dot at position gets the large params; if position lies outside 0..count-1, no dot is
   * large. With a count of 0 the row ends up empty.
   */
  public void setPageCount(int position, int count, boolean isEditing) {
    removeAllViews();
    mCurrentPosition = position;

    // Each params object is shared by every dot of that size. setPosition later swaps in freshly
    // built params rather than editing these.
    LayoutParams largeParams = createDotParams(R.dimen.user_tray_pager_indicator_large_size,
      R.dimen.user_tray_pager_indicator_large_margin_left_right,
      R.dimen.user_tray_pager_indicator_large_margin_top_bottom);
    LayoutParams smallParams = createDotParams(R.dimen.user_tray_pager_indicator_small_size,
      R.dimen.user_tray_pager_indicator_small_margin_left_right,
      R.dimen.user_tray_pager_indicator_small_margin_top_bottom);

    for (int i = 0; i < count; i++) {
      View child = new View(getContext());

      // Outside edit mode the last page dot becomes a faded plus
      if (i == count - 1 && !isEditing) {
        child.setBackgroundDrawable(getResources().getDrawable(R.drawable.pager_plus));
        child.setAlpha(0.5f);
      } else {
        child.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_tray_page_indicator_background));
      }

      addView(child, (mCurrentPosition == i ? largeParams : smallParams));
    }
  }

  /**
   * Touches only the two affected dots: it shrinks the old selected dot and enlarges the new one,
   * each with newly built params. Passing the current position does nothing. Both indices must
   * name existing children.
   */
  public void setPosition(int position) {
    if (mCurrentPosition != position) {
      getChildAt(mCurrentPosition).setLayoutParams(
        createDotParams(R.dimen.user_tray_pager_indicator_small_size,
          R.dimen.user_tray_pager_indicator_small_margin_left_right,
          R.dimen.user_tray_pager_indicator_small_margin_top_bottom));
      mCurrentPosition = position;
      getChildAt(mCurrentPosition).setLayoutParams(
        createDotParams(R.dimen.user_tray_pager_indicator_large_size,
          R.dimen.user_tray_pager_indicator_large_margin_left_right,
          R.dimen.user_tray_pager_indicator_large_margin_top_bottom));
    }
  }
}
