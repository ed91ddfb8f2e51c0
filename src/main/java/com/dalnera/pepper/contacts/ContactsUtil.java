/*
 * Declares no members and so has no behavior.
 */
package com.dalnera.pepper.contacts;

class ContactsUtil {
}
