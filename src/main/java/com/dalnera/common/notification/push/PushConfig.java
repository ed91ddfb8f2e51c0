/*
 * The field is volatile, so a sender id set on one thread is seen on another. It stays null until
 * set.
 */
package com.dalnera.common.notification.push;

/**
 * The sender id under which the app registers for pushes; set once at start-up.
 */
public class PushConfig {
    private static volatile String senderId;

    public static void setSenderId(String id) {
        senderId = id;
    }

    public static String getSenderId() {
        return senderId;
    }
}
