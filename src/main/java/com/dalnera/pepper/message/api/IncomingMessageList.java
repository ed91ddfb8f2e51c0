/*
 * Wraps a list of incoming messages for JSON; IncomingMessageListJson creates it through the
 * no-argument constructor and fills messages through package access.
 */
package com.dalnera.pepper.message.api;

import com.dalnera.pepper.message.model.IncomingPepperMessage;

import java.util.List;

/**
 * The stored incoming messages of one user, wrapped for JSON serialization.
 */
public class IncomingMessageList {

	/**
	 * Null when the list was never set or when the parsed JSON value was not an array.
	 */
	List<IncomingPepperMessage> messages;

	IncomingMessageList() {}

	public IncomingMessageList(List<IncomingPepperMessage> messages) {
		this.messages = messages;
	}

	public List<IncomingPepperMessage> getMessages() {
		return messages;
	}
}
