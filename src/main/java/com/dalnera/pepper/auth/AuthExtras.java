/*
 * Package-private class with no members beyond the implicit constructor.
 */
package com.dalnera.pepper.auth;

class AuthExtras {
}
