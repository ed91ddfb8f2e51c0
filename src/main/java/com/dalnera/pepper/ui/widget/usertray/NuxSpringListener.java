/*
 * Scales the nux view on both axes to the spring's current value, so a spring moving from 0 to 1
 * grows it from nothing to full size.
 */
package com.dalnera.pepper.ui.widget.usertray;

class NuxSpringListener extends com.facebook.rebound.SimpleSpringListener {

    final UserTrayNux nux;

    NuxSpringListener(UserTrayNux nux) {
        super();
        this.nux = nux;
    }

    @Override
    public void onSpringUpdate(com.facebook.rebound.Spring spring) {
        nux.setScaleX((float) spring.getCurrentValue());
        nux.setScaleY((float) spring.getCurrentValue());
    }
}
