package com.dalnera.pepper.message.model;

import com.dalnera.pepper.api.PepperBaseResponse;

/**
 * incomingMessage is null when the response lacks a "message" object.
 */
public class IncomingMessageResponse extends PepperBaseResponse {
	IncomingPepperMessage incomingMessage;
	
	public IncomingPepperMessage getIncomingMessage() {
		return incomingMessage;
	}
}
