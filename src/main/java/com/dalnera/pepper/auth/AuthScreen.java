/*
 * Screen that LoginHelper notifies once login completes; it also exposes its gradient view.
 */
package com.dalnera.pepper.auth;

import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;

public interface AuthScreen {
  void onAuthenticated();

  HardLightGradientView getGradientView();
}
