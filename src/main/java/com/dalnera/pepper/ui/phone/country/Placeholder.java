/*
 * Declares an empty package-private class that has no state or behavior.
 */
package com.dalnera.pepper.ui.phone.country;

class Placeholder {
    Placeholder() {
    }
}
