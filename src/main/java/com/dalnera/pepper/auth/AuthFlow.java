/*
 * Package-private class that declares nothing; only the implicit constructor exists.
 */
package com.dalnera.pepper.auth;

class AuthFlow {
}
