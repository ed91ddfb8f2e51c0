package com.dalnera.pepper;

import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.attribution.AttributionIdFetcher;

class AttributionFetchRunnable implements Runnable {
  final OnBoardingActivity owner;

  AttributionFetchRunnable(OnBoardingActivity onBoardingActivity) {
    owner = onBoardingActivity;
  }

  @Override
  public void run() {
    String attributionId = AttributionIdFetcher.fetchAttributionId(owner.getContentResolver());
    // A null id skips both the log line and the registration event.
    if (attributionId != null) {
      com.facebook.d.a.a_2.a(
          OnBoardingActivity.selfClass, "fetched attribution id: %s", attributionId);

      // Report the fetched attribution ID.
      RegistrationStep.AttributionFetched.buildEvent(null)
          .addExtra("attribution_id", attributionId)
          .log();
    }
  }
}
