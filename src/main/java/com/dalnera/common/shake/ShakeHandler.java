/*
 * A pause goes through detach, which calls the superclass's own pause handling. A subclass that
 * overrides detach therefore changes what a pause does.
 */
package com.dalnera.common.shake;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A shake controller that keeps its context and detaches from an activity when it pauses.
 */
public abstract class ShakeHandler extends ShakeController {
    protected final Context context;

    public ShakeHandler(Context context) {
        super(context);
        this.context = context;
    }

    protected DialogInterface.OnDismissListener getDismissListener() {
        // Calls the superclass's createDismissListener on every call and keeps nothing.
        return createDismissListener();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        detach(activity);
    }

    public void detach(Activity activity) {
        super.onActivityPaused(activity);
    }
}
