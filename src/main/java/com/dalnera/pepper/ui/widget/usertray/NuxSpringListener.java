package com.dalnera.pepper.ui.widget.usertray;

class NuxSpringListener extends com.facebook.g.i {

    final UserTrayNux nux;

    NuxSpringListener(UserTrayNux nux) {
        super();
        this.nux = nux;
    }

    @Override
    public void a(com.facebook.g.j spring) {
        // Both axes use the same value, so the NUX scales uniformly about its pivot.
        nux.setScaleX((float) spring.c());
        nux.setScaleY((float) spring.c());
    }
}
