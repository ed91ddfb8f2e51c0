/*
 * Immutable event implementing the shared Event type; listeners read deleteOnServer directly from
 * the public final field.
 */
package com.dalnera.pepper.inboxpager.settings;

import com.dalnera.common.events.Event;

/**
 * Event that carries a single flag; the value is fixed at construction and cannot change
 * afterwards.
 */
public class DismissCardEvent implements Event {
  public final boolean deleteOnServer;

  public DismissCardEvent(boolean deleteOnServer) {
    this.deleteOnServer = deleteOnServer;
  }
}
