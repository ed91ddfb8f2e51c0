package com.dalnera.pepper.auth.request;

import java.util.List;

/**
 * Holds activation code error messages; only the first one is read.
 */
class AuthErrors {

    List<String> messages;

    public String getFirstMessage() {
        return messages != null && !messages.isEmpty() ? messages.get(0) : null;
    }
}
