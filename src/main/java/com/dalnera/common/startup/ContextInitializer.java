/*
 * Declares a single step that is handed an Android Context in init.
 */
package com.dalnera.common.startup;

import android.content.Context;

public interface ContextInitializer {
    void init(Context context);
}
