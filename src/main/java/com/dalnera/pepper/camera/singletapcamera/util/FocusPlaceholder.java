/*
 * Declares an empty package-private class with no members.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

class FocusPlaceholder {
}
