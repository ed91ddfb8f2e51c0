/*
 * Auth step where the user enters a name before account creation. A contacts lookup started in
 * onCreate may prefill the fields, and the prefill is applied when the lookup finishes or when the
 * view is created, whichever comes later. Text watchers keep the next button enabled only while
 * the input is valid. Either the button or the second field's keyboard action submits the names,
 * along with the number, activation code and device id taken from the arguments.
 */
package com.dalnera.pepper.auth.phone;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.facebook.R;
import com.dalnera.common.analytics.AnalyticsModule;
import com.dalnera.common.log2.Gate;
import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.auth.AuthArgs;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.GradientLayoutListener;
import com.dalnera.pepper.auth.ViewBoundsHelper;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.locale.LocaleUtils;
import com.dalnera.pepper.profile.ProfileName;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientColor;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientRects;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientType;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EnterNameFragment extends AuthStepFragment implements View.OnClickListener, AnalyticsModule, Gate {

    /**
     * Its bounds give the gradient rectangle; null once the view is destroyed.
     */
    private View inputBackground;

    private EditText fullNameField;
    private EditText shortNameField;

    /**
     * Read by NameTextWatcher to toggle enablement; cleared in onDestroyView.
     */
    View nextButton;

    /**
     * Null until ContactsLoadTask completes.
     */
    ProfileName suggestedName;

    /**
     * Replaces the container's fragment with this step, storing the number, code and device id as
     * its arguments.
     */
    public static void showStep(FragmentManager fragmentManager, String countryCode, String nationalNumber,
            String activationCode, String deviceId) {
        Fragment fragment = new EnterNameFragment();
        Bundle args = AuthArgs.buildActivationArgs(countryCode, nationalNumber, activationCode, deviceId);
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.layout_fragment_container, fragment).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup runs while the view is built, so its result may arrive before or after
        // onViewCreated.
        new ContactsLoadTask(this).execute((Void[]) null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_step3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fullNameField = (EditText) view.findViewById(R.id.full_name_edittext);
        fullNameField.addTextChangedListener(new NameTextWatcher(this, fullNameField));

        shortNameField = (EditText) view.findViewById(R.id.short_name_edittext);
        shortNameField.addTextChangedListener(new NameTextWatcher(this, shortNameField));
        shortNameField.setOnEditorActionListener(new SubmitOnEditorAction(this));

        // Space-delimited locales split the name into first and last, which also changes prefill
        // and validation.
        if (LocaleUtils.isSpaceDelimited(getContext())) {
            fullNameField.setHint(R.string.first_name_hint);
            shortNameField.setHint(R.string.last_name_hint);
        }

        nextButton = view.findViewById(R.id.next_button);
        // Set from the current content, since the watchers only react to later edits.
        nextButton.setEnabled(isInputValid());
        nextButton.setOnClickListener(this);

        inputBackground = view.findViewById(R.id.input_background);
        inputBackground.addOnLayoutChangeListener(
                new GradientLayoutListener(((AuthScreen) getActivity())));

        // maybe the contact load completed before view creation
        prefillNames();
    }

    /**
     * Fills the fields only when the view exists, both fields are empty and a suggestion is
     * present, so typed text is kept. Space-delimited locales get the given and family names;
     * other locales get the display name in the first field.
     */
    final void prefillNames() {
        if (getView() != null &&
                StringUtils.isNullOrEmpty(fullNameField.getText().toString()) &&
                StringUtils.isNullOrEmpty(shortNameField.getText().toString()) &&
                suggestedName != null) {
            if (LocaleUtils.isSpaceDelimited(getContext())) {
                fullNameField.setText(suggestedName.givenName);
                shortNameField.setText(suggestedName.familyName);
            } else {
                fullNameField.setText(suggestedName.displayName);
            }

            // If we have multiple fields and they were filled, go to the last one
            EditText editText;
            // Whenever the first field is non-empty after prefill, the cursor goes to the end of
            // the second field, in either locale; otherwise it goes to position 0 of the first
            // field.
            if (fullNameField.length() > 0) {
                editText = shortNameField;
            } else {
                editText = fullNameField;
            }

            editText.setSelection(editText.length());
            editText.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // bring up keyboard
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        KeyboardUtils.showKeyboard(getContext(), getView().findFocus());
    }

    @Override
    public void onDestroyView() {
        // release view references
        super.onDestroyView();
        // applyGradient skips its rectangle while inputBackground is null.
        nextButton = null;
        inputBackground = null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void applyGradient(HardLightGradientView gradientView) {
        // The color is set even without a view; the rectangle over the input area is added only
        // when that view exists.
        gradientView.setColor(GradientColor.PURPLE);
        if (inputBackground != null) {
            gradientView.addRect(
                    GradientRects.create(ViewBoundsHelper.getBounds(inputBackground), GradientType.GRADIENT));
        }
    }

    /**
     * E.g. a first field "A" with an empty second field is valid only outside space-delimited
     * locales.
     */
    final boolean isInputValid() {
        return fullNameField.getText().length() > 0
                && (!LocaleUtils.isSpaceDelimited(getContext()) || shortNameField.getText().length() > 0);
    }

    @Override
    public void onClick(View v) {
        submitName();
    }

    final void submitName() {
        // Both fields are passed even when the second is unused; LocaleUtils combines them into
        // the full and short names.
        String fullName = LocaleUtils.joinNameParts(getContext(),
                fullNameField.getText().toString(), shortNameField.getText().toString());
        String shortName = LocaleUtils.formatLocalizedName(getContext(),
                fullNameField.getText().toString(), shortNameField.getText().toString());

        // log event to analytics
        logNameEntered();

        // hide keyboard before show next step
        KeyboardUtils.hideKeyboard(getContext(), getView());
        // The arguments stored by showStep carry the number, code and device id on to account
        // creation.
        AccountCreationFragment.show(getFragmentManager(),
                getResources(), AuthArgs.getCountryCode(getArguments()),
                AuthArgs.getNationalNumber(getArguments()),
                AuthArgs.getActivationCode(getArguments()),
                fullName, shortName, AuthArgs.getDeviceId(getArguments()));
    }

    @Override
    public String getModuleName() {
        // Module name attached to this step's analytics events.
        return "enter_name";
    }

    private void logNameEntered() {
        // was_prefilled is logged as false in every case.
        RegistrationStep.Success.buildEvent(this).addExtra("was_prefilled", false).log();
    }
}
