/*
 * Builds notification keys: the key itself, or two keys joined by a pipe.
 */
package com.dalnera.common.notification;

class NotificationKeys {
    
    final static String identityKey(String key) {
        return key;
    }
    
    final static String pairKey(String key1, String key2) {
        return key1 + "|" + key2;
    }
    
}
