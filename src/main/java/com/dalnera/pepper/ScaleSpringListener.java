package com.dalnera.pepper;

class ScaleSpringListener extends com.facebook.rebound.SimpleSpringListener {
  final CaptureFragment owner;

  ScaleSpringListener(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void onSpringUpdate(com.facebook.rebound.Spring spring) {
    float scale = (float) spring.getCurrentValue();

    // Translate the flash and text input containers apart while the inbox icon shows.
    float spaceX = (owner.getView().getWidth() - 4.0f * owner.actionBarIconSize) / 8.0f;
    // Example for spaceX: a width of 1080 with a 120 px icon gives (1080 - 480) / 8 = 75 px.
    double translationX =
        com.facebook.rebound.SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0, 1.0, spaceX, 0.0);

    // Rotate the new message button
    double rotate =
        com.facebook.rebound.SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0, 1.0, -120.0, 0.0);

    // Apply scale to message button and translate the containers
    owner.inboxIconView.setScaleX(scale);
    owner.inboxIconView.setScaleY(scale);
    owner.inboxIconView.setRotation((float) rotate);
    // Opposite signs move the two containers in mirror directions.
    owner.flashContainer.setTranslationX((float) -translationX);
    owner.textInputContainer.setTranslationX((float) translationX);
  }

  @Override
  public void onSpringAtRest(com.facebook.rebound.Spring spring) {
    // Drop translation
    owner.flashContainer.setTranslationX(0);
    owner.textInputContainer.setTranslationX(0);

    // Drop gravity if scale springed to zero.
    if (spring.getEndValue() == 0) {
      // Translation is cleared on every call, but gravity is recentred only when getEndValue() is 0.
      owner.setButtonGravity(false);
    }
  }
}
