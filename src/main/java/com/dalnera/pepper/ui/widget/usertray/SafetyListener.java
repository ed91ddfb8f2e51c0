/*
 * Callback whose onConfirm runs when the safety view's OK button is clicked.
 */
package com.dalnera.pepper.ui.widget.usertray;

public interface SafetyListener {

    void onConfirm();
}
