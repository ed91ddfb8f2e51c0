/*
 * Reads an attribution id through the onboarding activity's content resolver. When one is found,
 * it logs the id at debug level and reports it as an AttributionFetched registration event.
 */
package com.dalnera.pepper;

import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.attribution.AttributionIdFetcher;
import com.facebook.debug.log.BLog;

class AttributionFetchRunnable implements Runnable {
  final OnBoardingActivity owner;

  AttributionFetchRunnable(OnBoardingActivity onBoardingActivity) {
    owner = onBoardingActivity;
  }

  @Override
  public void run() {
    String attributionId = AttributionIdFetcher.fetchAttributionId(owner.getContentResolver());
    // A null id means none was found, and nothing is logged or reported.
    if (attributionId != null) {
      BLog.debug(
          OnBoardingActivity.selfClass, "fetched attribution id: %s", attributionId);

      // Report the fetched attribution ID.
      RegistrationStep.AttributionFetched.buildEvent(null)
          .addExtra("attribution_id", attributionId)
          .log();
    }
  }
}
