package com.dalnera.pepper.ui.widget.usertray;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.facebook.debug.log.BLog;

import java.lang.reflect.Field;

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

    /**
     * ViewPager has no setter for its touch slop, so its private field is set: 0 when ignoring the
     * slop, the system value otherwise. If the field cannot be reached the default slop stays.
     */
    private void setIgnoreTouchSlop(boolean ignore) {
        try {
            Field touchSlop = ViewPager.class.getDeclaredField("mTouchSlop");
            touchSlop.setAccessible(true);
            touchSlop.setInt(this, ignore ? 0 : ViewConfiguration.get(getContext()).getScaledPagingTouchSlop());
        } catch (ReflectiveOperationException e) {
            BLog.warn(UserTrayViewPager.class, "Unable to change the touch slop", e);
        }
    }
}
