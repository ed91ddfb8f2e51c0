package com.dalnera.pepper.inboxpager;

class RequestLayoutRunnable implements Runnable {
    final LayoutChangeListener listener;

    RequestLayoutRunnable(LayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // getView() is checked again when this runs, as it is in onLayoutChange.
        if (listener.fragment.getView() != null) {
            listener.fragment.getView().requestLayout();
        }
    }
}
