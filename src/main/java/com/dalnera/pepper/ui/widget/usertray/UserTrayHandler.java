package com.dalnera.pepper.ui.widget.usertray;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.DragEvent;

/**
 * Scrolls the tray's view pager one page to the left (what 1) or right (what 2)
 * while the drag position is within the scroll margin of that edge and the drag
 * has not ended.
 */
class UserTrayHandler extends Handler {

    final UserTray tray;

    public UserTrayHandler(UserTray tray, Looper looper) {
        super(looper);
        this.tray = tray;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages still queued after the drag ends do nothing.
        if (tray.dragAction != DragEvent.ACTION_DRAG_ENDED) {
            if (msg.what == 1 && tray.dragX < tray.scrollMargin) {
                tray.viewPager.setCurrentItem(tray.viewPager.getCurrentItem() - 1, true);
            } else if (msg.what == 2 &&
                       tray.getWidth() - tray.dragX < tray.scrollMargin) {
                tray.viewPager.setCurrentItem(tray.viewPager.getCurrentItem() + 1, true);
            }
        }
    }
}
