package com.dalnera.pepper.ui.widget.usertray;

public enum NuxState {

    /**
     * setNuxState passes 1 to spring.setEndValue for SHOWN and 0 for HIDDEN.
     */
    SHOWN, HIDDEN
}
