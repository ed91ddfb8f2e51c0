/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalnera.common.ui.widget.imageview;

class ImageViewStub {
}
