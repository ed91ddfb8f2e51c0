package com.dalnera.common.tracking;

/**
 * Where a tracked entry comes from.
 */
public interface TrackingSource {
}
