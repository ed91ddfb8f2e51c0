package com.dalnera.pepper.sound;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class SoundManagerStub {}
