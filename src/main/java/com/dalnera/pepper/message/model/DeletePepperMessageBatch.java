/*
 * Wraps a queue of delete requests so DeletePepperMessageBatchJson can read and write them as one
 * JSON object.
 */
package com.dalnera.pepper.message.model;

import java.util.Queue;

public class DeletePepperMessageBatch {
	Queue<DeletePepperMessage> messages;
	
	DeletePepperMessageBatch() {}
	
	public DeletePepperMessageBatch(Queue<DeletePepperMessage> messages) {
		this.messages = messages;
	}
	
	public Queue<DeletePepperMessage> getMessages() {
		return messages;
	}
	
}
