package com.dalnera.pepper.ui.widget.usertray;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Both constructors call configure, so pagers inflated from XML and pagers built in code behave
 * the same.
 */
public class UserTrayViewPager extends ViewPager {

    public UserTrayViewPager(Context context) {
        super(context);
        configure();
    }

    public UserTrayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    /**
     * Makes the pager scroll whether or not the touch slop was exceeded in the current gesture.
     */
    private void configure() {
        setIgnoreTouchSlop(true);
    }
}
