/*
 * A single-method boolean test, usable as a lambda.
 */
package com.dalnera.common.base.function;

/**
 * A yes-or-no test on a value.
 */
public interface Predicate<T> {
    boolean apply(T input);
}
