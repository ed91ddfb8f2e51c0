/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalnera.pepper.auth.phone;

class EmptyPlaceholder {
}
