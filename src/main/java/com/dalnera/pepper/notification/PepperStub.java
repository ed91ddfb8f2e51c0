/*
 * Package-private class that declares no fields or methods.
 */
package com.dalnera.pepper.notification;

class PepperStub {
}
