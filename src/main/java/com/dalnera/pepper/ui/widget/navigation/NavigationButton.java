/*
 * A two-child ViewSwitcher used as a navigation control. Child 0 is an icon and child 1 is a
 * progress view, both inflated when the view is built. The forward attribute chooses between a
 * next icon and a back icon, and the icon is the back one when no attributes are given. showIcon
 * and showProgress switch between the two children, and disabling the control dims the icon.
 */
package com.dalnera.pepper.ui.widget.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.facebook.R;

@TargetApi(11)
public class NavigationButton extends ViewSwitcher {
  public NavigationButton(Context context) {
    super(context);

    readAttributes(null);
  }

  public NavigationButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(attrs);
  }

  /**
   * Child order matters, because setEnabled, setImageResource and the show methods all address the
   * children by index.
   */
  private void readAttributes(AttributeSet attrs) {
    boolean forward = false;

    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationButton);
      forward = a.getBoolean(R.styleable.NavigationButton_forward, false);
      a.recycle();
    }

    LayoutInflater inflater = LayoutInflater.from(getContext());

    // Passing false for attachToRoot returns the inflated icon itself. addView then attaches it in
    // a known position.
    ImageView iconView = (ImageView) inflater.inflate(R.layout.layout_navigation_icon, this, false);

    iconView.setImageResource(forward ? R.drawable.nav_next_circle_filled : R.drawable.nav_back_circle);

    addView(iconView);

    addView(inflater.inflate(R.layout.layout_navigation_progress, this, false));
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    // Only the icon is dimmed, to 20% opacity, and the progress child keeps its alpha.
    getChildAt(0).setAlpha(enabled ? 1.f : 0.2f);
  }

  /**
   * Replaces the icon chosen from the forward attribute; the current alpha set by setEnabled is
   * kept.
   */
  public void setImageResource(int resId) {
    ((ImageView) getChildAt(0)).setImageResource(resId);
  }

  public void showIcon() {
    setDisplayedChild(0);
  }

  public void showProgress() {
    setDisplayedChild(1);
  }
}
