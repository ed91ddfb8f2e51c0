package com.dalnera.pepper.message;

/**
 * Immutable pairing of a name with a numeric weight.
 */
public final class LabeledScore {
    public final String name;
    public final double weight;

    public LabeledScore(String name, double weight) {
        this.name = name;
        this.weight = weight;
    }
}
