/*
 * Lists the message types, each with the fixed int used to store it in messages, parcels and JSON.
 */
package com.dalnera.pepper.message.model;

public enum PepperMessageType {
	PHOTO(1),
	VIDEO(2),
	CONTACT_JOINED(3),
	NEW_STRANGER(4),
	WELCOME(5);
	
	protected final int value;
	
	PepperMessageType (int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
