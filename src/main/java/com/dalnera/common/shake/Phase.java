package com.dalnera.common.shake;

/**
 * Internal enum for describing the current phase
 */
enum Phase { Insignificant, AboveThreshold, BelowThreshold }
