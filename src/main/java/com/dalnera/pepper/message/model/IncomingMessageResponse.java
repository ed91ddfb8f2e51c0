/*
 * Response that adds one incoming message, filled in by IncomingMessageResponseJson, to what
 * EmptyResponse holds.
 */
package com.dalnera.pepper.message.model;

import com.dalnera.pepper.api.EmptyResponse;

public class IncomingMessageResponse extends EmptyResponse {
	IncomingPepperMessage incomingMessage;
	
	public IncomingPepperMessage getIncomingMessage() {
		return incomingMessage;
	}
}
