package com.dalnera.pepper.auth.request;

/**
 * Code delivery channel; value is sent as the request-code method parameter.
 */
public enum CodeDeliveryMethod {
    SMS(0),
    CALL(1);

    int value;

    CodeDeliveryMethod(int value) {
        this.value = value;
    }
}
