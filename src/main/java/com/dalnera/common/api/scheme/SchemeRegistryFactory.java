/*
 * Returns a new default scheme registry from the HTTP library used by the app.
 */
package com.dalnera.common.api.scheme;

import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;

public class SchemeRegistryFactory {

    /** http on port 80, https on 443 with the platform's trusted certificates. */
    public static SchemeRegistry create() {
        return ch.boye.httpclientandroidlib.impl.conn.SchemeRegistryFactory.createDefault();
    }
}
