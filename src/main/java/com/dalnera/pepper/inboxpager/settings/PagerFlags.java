package com.dalnera.pepper.inboxpager.settings;

import com.dalnera.common.events.Event;

/**
 * Event that carries a single flag; the value is fixed at construction and cannot change
 * afterwards.
 */
public class PagerFlags implements Event {
  public final boolean deleteOnServer;

  public PagerFlags(boolean deleteOnServer) {
    this.deleteOnServer = deleteOnServer;
  }
}
