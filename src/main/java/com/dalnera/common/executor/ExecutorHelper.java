/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalnera.common.executor;

class ExecutorHelper {
}
