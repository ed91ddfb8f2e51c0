/*
 * Screens of the profile picture flow; ordinals are stored in bundles, so their order matters.
 */
package com.dalnera.pepper.camera.profile;

public enum ProfileStage {
    CHOOSER, CAMERA, CAMERA_REVIEW, LIBRARY_REVIEW;
}
