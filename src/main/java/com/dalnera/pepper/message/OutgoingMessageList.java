package com.dalnera.pepper.message;

import com.dalnera.pepper.message.model.OutgoingPepperMessage;

import java.util.Queue;

/**
 * A list of outgoing messages, wrapped for JSON serialization.
 */
class OutgoingMessageList {
  /**
   * This stays null until it is set, either by the constructor or by deserialization.
   */
  Queue<OutgoingPepperMessage> messages;

  OutgoingMessageList() {}

  OutgoingMessageList(Queue<OutgoingPepperMessage> messages) {
    this.messages = messages;
  }

  Queue<OutgoingPepperMessage> getMessages() {
    return messages;
  }
}
