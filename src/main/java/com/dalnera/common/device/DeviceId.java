/*
 * Returns a per-install random UUID, creating and storing it on the first call.
 */
package com.dalnera.common.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once per install and kept in the preferences.
 */
public class DeviceId {

    /**
     * synchronized so that two first calls in the process don't each create a different id; commit
     * writes the id to disk before returning.
     */
    public static synchronized String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }
}
