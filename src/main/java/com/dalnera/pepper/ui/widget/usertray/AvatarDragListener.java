/*
 * Turns a press held on a tray avatar into a drag. ACTION_DOWN schedules this Runnable 200 ms
 * later on the avatar, and lifting or cancelling before then removes it. If it fires, run hides
 * the avatar and starts a drag that carries the avatar as local state.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.view.MotionEvent;
import android.view.View;

class AvatarDragListener implements View.OnTouchListener, Runnable {

    final UserTrayAvatar avatar;

    AvatarDragListener(UserTrayAvatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            avatar.postDelayed(this, 200);
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
            event.getAction() == MotionEvent.ACTION_CANCEL) {
            avatar.removeCallbacks(this);
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }

    @Override
    public void run() {
        // Hide the avatar and drag a shadow of its button, passing the avatar as local state.
        avatar.setVisibility(View.INVISIBLE);
        View.DragShadowBuilder shadow = new View.DragShadowBuilder(avatar.avatarButton);
        avatar.startDrag(null, shadow, avatar, 0);
    }
}
