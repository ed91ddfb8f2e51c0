/*
 * Single-method source of a registration id string, taking no arguments.
 */
package com.dalnera.common.push.registration;

public interface RegistrationIdProvider {
  String getRegistrationId();
}
