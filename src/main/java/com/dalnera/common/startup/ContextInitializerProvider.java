/*
 * Supplies a ContextInitializer to whoever calls getInitializer.
 */
package com.dalnera.common.startup;

public interface ContextInitializerProvider {
    ContextInitializer getInitializer();
}
