/*
 * Focus progress: startFocus sets FOCUSING, onAutoFocus sets SUCCESS or FAILED, and resetFocus
 * returns to IDLE.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

enum FocusState {
    IDLE,
    FOCUSING,
    SUCCESS,
    FAILED;
}
