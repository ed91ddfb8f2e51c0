/*
 * A process-wide list of module objects, looked up by type.
 */
package com.dalnera.common.app.module;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's modules, registered at start-up.
 */
public class ModuleRegistry {
    /**
     * Copy-on-write, so lookups can iterate while another thread registers.
     */
    private static final List<Object> modules = new CopyOnWriteArrayList<Object>();

    public static void register(Object module) {
        modules.add(module);
    }

    /** The first registered module of the given type, or null. */
    public static <T> T get(Class<T> moduleClass) {
        for (Object module : modules) {
            // isInstance also matches subclasses and implementers, so the earliest compatible
            // module wins and a later one of the same type is never returned.
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }
}
