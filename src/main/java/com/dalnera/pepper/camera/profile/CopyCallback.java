/*
 * UriCopyTask calls one of these on the main thread after copying.
 */
package com.dalnera.pepper.camera.profile;

interface CopyCallback {
    void onCopySuccess();

    void onCopyFailure();
}
