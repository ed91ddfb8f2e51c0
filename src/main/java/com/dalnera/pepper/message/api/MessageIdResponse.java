/*
 * Response holding one message id, filled by MessageIdParser from the id field.
 */
package com.dalnera.pepper.message.api;

import com.dalnera.pepper.api.EmptyResponse;

public class MessageIdResponse extends EmptyResponse {
    String messageId;
}
