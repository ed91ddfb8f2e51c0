package com.dalnera.pepper.notification.payload;

import com.dalnera.common.events.Event;

/**
 * Event carrying message text plus a sticky flag, both fixed at construction.
 */
public class FlaggedMessage implements Event {

    public final String text;

    public final boolean sticky;

    public FlaggedMessage(String text, boolean sticky) {
        this.text = text;
        this.sticky = sticky;
    }

}
