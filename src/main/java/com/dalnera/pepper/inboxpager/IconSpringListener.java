/*
 * Pulses the inbox badge: its scale follows the spring, and 350 ms after the view's lastUpdateTime
 * it shows the unread count and sends the spring back to 0.
 */
package com.dalnera.pepper.inboxpager;

class IconSpringListener extends com.facebook.rebound.SimpleSpringListener
{
    final InboxIconView view;

    IconSpringListener(final InboxIconView view)
    {
        this.view = view;
    }

    @Override
    public void onSpringUpdate(com.facebook.rebound.Spring spring)
    {
        // Spring 0..1 maps to scale 1.0..1.2; a value of 0.5 gives 1.1.
        float value = (float) com.facebook.rebound.SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1.0, 1.2);
        view.badgeView.setScaleX(value);
        view.badgeView.setScaleY(value);

        /* Wait a short amount of time before updating the text and settling the spring. */
        if (System.currentTimeMillis() - view.lastUpdateTime >= 350 && spring.getEndValue() == 1.0)
        {
            view.badgeView.setText(String.valueOf(view.unreadCount));
            spring.setEndValue(0.0);
        }
    }
}
