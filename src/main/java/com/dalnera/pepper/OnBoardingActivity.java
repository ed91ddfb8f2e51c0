/*
 * Hosts the sign-in flow. On creation it adds a PhoneNumberFragment to the container if none is
 * there, then gives the background gradient view to whatever fragment the container holds. For a
 * signed-out user it also runs an AttributionFetchRunnable on the shared executor. When the auth
 * flow reports success, it launches the main PepperActivity in this package and finishes itself.
 */
package com.dalnera.pepper;

import android.content.Intent;
import android.os.Bundle;

import com.dalnera.common.executor.IgExecutors;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.phone.PhoneNumberFragment;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.activity.PepperActivity;
import com.facebook.R;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientViewListener;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;

public class OnBoardingActivity extends PepperActivity implements AuthScreen {

    static final Class<OnBoardingActivity> selfClass = OnBoardingActivity.class;
    private HardLightGradientView backgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_onboarding);

        backgroundView = (HardLightGradientView) findViewById(R.id.onboarding_background);

        // This must run before the lookup below. executePendingTransactions makes a newly added
        // fragment findable at once, so the lookup does not return null.
        addFragmentIfAbsent();

        // Whatever fragment sits in the container must implement GradientViewListener, or this
        // cast throws.
        GradientViewListener delegate = (GradientViewListener) getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment_container);
        delegate.applyGradient(getGradientView());

        fetchAttributionIfLoggedOut();
    }

    private void fetchAttributionIfLoggedOut() {
        if (!AuthSession.getInstance().isLoggedIn()) {
            IgExecutors.getExecutor().execute(new AttributionFetchRunnable(this));
        }
    }

    private void addFragmentIfAbsent() {
        if (getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_container, new PhoneNumberFragment()).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onAuthenticated() {
        Intent intent = new Intent(this, com.dalnera.pepper.PepperActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public HardLightGradientView getGradientView() {
        return backgroundView;
    }

}
