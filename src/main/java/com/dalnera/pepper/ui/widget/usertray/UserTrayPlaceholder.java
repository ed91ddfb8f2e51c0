/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dalnera.pepper.ui.widget.usertray;

class UserTrayPlaceholder {}
