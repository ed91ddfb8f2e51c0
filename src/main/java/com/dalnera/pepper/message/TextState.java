/*
 * Value holder returning a message's text and text offset together; both fields are final and set
 * only in the constructor.
 */
package com.dalnera.pepper.message;

/**
 * Immutable pairing of a message's text with its text offset.
 */
public final class TextState {
    public final String text;
    public final double textOffset;

    public TextState(String text, double textOffset) {
        this.text = text;
        this.textOffset = textOffset;
    }
}
