/*
 * Callback for the Up control of a PepperActionBar.
 */
package com.dalnera.pepper.ui.widget.actionbar;

/**
 * Hears the Up control of a PepperActionBar.
 */
public interface ActionBarClickListener {
    void onUpClick();
}
