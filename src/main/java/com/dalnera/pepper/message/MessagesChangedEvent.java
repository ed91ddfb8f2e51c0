/*
 * Marker event with no data, posted by PepperMessageStore.notifyChanged to tell EventBus
 * subscribers that the stored messages changed.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.events.Event;

public class MessagesChangedEvent implements Event {
}
