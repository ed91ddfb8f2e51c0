/*
 * Queries a content provider at a fixed URI for the single column "aid" and returns the first
 * row's value. It returns null when there is no cursor, no rows, or a RuntimeException.
 */
package com.dalnera.pepper.attribution;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.dalnera.common.logging.ErrorLogger;

public class AttributionIdFetcher {

    private static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";

    private static final Uri ATTRIBUTION_URI = Uri
            .parse("content://com.facebook.katana.provider.AttributionIdProvider");

    public static String fetchAttributionId(final ContentResolver resolver) {
        try {
            final String[] projection = {
                ATTRIBUTION_ID_COLUMN_NAME
            };

            // ContentResolver.query may return null, for example when no provider is registered
            // for the URI, so the null check below is needed.
            final Cursor c = resolver.query(ATTRIBUTION_URI, projection, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        // The column was requested in the projection, so getColumnIndex finds it
                        // in the result.
                        return c.getString(c.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }

        } catch (final RuntimeException e) {
            // Exceptions such as a SecurityException from the query are logged here and swallowed,
            // so the method falls through to returning null.
            ErrorLogger.logError("facebook-sdk", "failed to fetch attributionId", e);
        }

        return null;
    }
}
