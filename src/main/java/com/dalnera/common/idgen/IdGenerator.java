/*
 * Hands out increasing int ids starting at 100000000 from one atomic counter shared by all
 * threads.
 */
package com.dalnera.common.idgen;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private static final AtomicInteger counter = new AtomicInteger(100000000);

    public static int next() {
        return counter.getAndIncrement();
    }
}
