/*
 * Outcomes of a favorite attempt when a message closes; MessageAnalytics logs each label as the
 * did_favorite extra.
 */
package com.dalnera.pepper.message;

public enum FavoriteResult {
    DID_FAVORITE("did_favorite"),
    DID_NOT_FAVORITE("did_not_favorite"),
    DID_TRY_TO_FAVORITE("did_try_to_favorite");
    
    final String label;

    private FavoriteResult(String label) {
        this.label = label;
    }
}
