/*
 * Names the control that closed a message; MessageAnalytics logs the label as the close event's
 * source extra.
 */
package com.dalnera.pepper.message;

public enum CloseSource {
    ADD_TO_FAVORITES_BUTTON("add_to_favorites_button"),
    PLUS_BUTTON("plus_button"),
    DIALOG("dialog");
    
    final String label;

    private CloseSource(String label) {
        this.label = label;
    }
}
