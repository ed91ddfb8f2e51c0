package com.dalnera.pepper.auth.request;

/**
 * Account choice sent with code confirmation as its number in string form, e.g. USE_OLD_ACCOUNT
 * gives "1".
 */
public enum RegistrationMode {
    UNKNOWN(0),
    USE_OLD_ACCOUNT(1),
    CREATE_NEW_ACCOUNT(2);

    private final int value;

    RegistrationMode(int value) {
        this.value = value;
    }

    public String toApiString() {
        return Integer.toString(value);
    }
}
