package com.dalnera.pepper.ui.widget.usertray;

/**
 * Translation is offset times the same spring.getCurrentValue() value on both axes. For example, 0.5 with offset
 * (40, -20) gives (20, -10).
 */
class AvatarSpringListener extends com.facebook.rebound.SimpleSpringListener {

    final UserTrayAvatar avatar;
    private final float offsetX;
    private final float offsetY;

    public AvatarSpringListener(UserTrayAvatar avatar, float offsetX, float offsetY) {
        super();
        this.avatar = avatar;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onSpringUpdate(com.facebook.rebound.Spring spring) {
        avatar.setTranslationX((float) (spring.getCurrentValue() * offsetX));
        avatar.setTranslationY((float) (spring.getCurrentValue() * offsetY));
    }
}
