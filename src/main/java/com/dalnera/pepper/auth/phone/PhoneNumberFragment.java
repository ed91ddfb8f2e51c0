/*
 * Runs the phone number step from number detection to the hand-off to code entry. onCreate
 * restores region, numbers, device id and the requested flag, or clears any cached SMS code on a
 * fresh start, and gives the device's line number to PhoneCountryDetector. onViewCreated prefills
 * and centers the input. Submitting stores the country code, national number and device id that
 * every later request reuses, and RegistrationCallback handles the reply. onResume confirms a
 * cached code or schedules ShowCodeEntryRunnable on mainHandler; onPause removes everything posted
 * there and stops listening for SMS codes.
 */
package com.dalnera.pepper.auth.phone;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.R;
import com.dalnera.common.analytics.AnalyticsModule;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.build.BuildInfo;
import com.dalnera.common.country.PhoneCountryDetector;
import com.dalnera.common.country.PhoneStateUtils;
import com.dalnera.common.device.DeviceId;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.util.StringUtils;
import com.dalnera.common.util.DisplayUtils;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.GradientLayoutListener;
import com.dalnera.pepper.auth.SmsCodeEvent;
import com.dalnera.pepper.auth.SpringView;
import com.dalnera.pepper.auth.ViewBoundsHelper;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.auth.request.CodeDeliveryMethod;
import com.dalnera.pepper.auth.request.ConfirmCodeRequest;
import com.dalnera.pepper.auth.request.RequestCodeRequest;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.prefs.DevServerPrefs;
import com.dalnera.pepper.ui.phone.country.CountrySelectionListener;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientColor;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientRects;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientType;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;
import com.dalnera.pepper.ui.widget.navigation.NavigationButton;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * First sign-up step. It takes a phone number and requests an SMS code, then confirms a code that
 * arrives through SmsCodeEvent or is cached in AppPrefs.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PhoneNumberFragment extends AuthStepFragment
        implements AnalyticsModule, CountrySelectionListener {
    /**
     * Filled in onCreate from the device's line number. Its country seeds region, and its national
     * number prefills the input and sets both flags in RequestCodeRequest.
     */
    PhoneCountryDetector phoneHintHelper;

    /**
     * These views exist only between onViewCreated and onDestroyView, which nulls them; posted
     * runnables such as ShowKeyboardRunnable must check them for null.
     */
    NavigationButton nextButton;
    private View inputBackground;
    View loadingIndicator;
    View inputFields;
    SpringView doneCheck;
    EditText phoneNumberEdit;
    /**
     * requestedCode and codeRequestTime drive the code entry timer in onResume. Only requestedCode
     * is saved, so after recreation codeRequestTime is 0 and a pending request counts as overdue.
     */
    boolean requestedCode;
    /**
     * Set by submitPhoneNumber or restored from saved state, so confirmCode and showCodeEntry
     * reuse the exact values the code was requested for; before either happens they are null.
     */
    String countryCode;
	String nationalNumber;
	String deviceId;
    private TextView countryCodeText;
    private PhoneNumberUtil phoneUtil;
    /**
     * Region code passed to PhoneNumberUtil.getCountryCodeForRegion. It comes from saved state,
     * the detector or onCountrySelected.
     */
    String region;
    /**
     * Shared by the delayed code entry and confirmCode. removeCallbacksAndMessages(null) in
     * onPause and confirmCode drops anything else posted here as well.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    long codeRequestTime;
    boolean enterTextLogged;
    /**
     * Created once per fragment and reused for each delayed post from onResume.
     */
    final Runnable showCodeEntryRunnable = new ShowCodeEntryRunnable(this);

    /**
     * Registered in onResume and unregistered in onPause, so SMS code events reach this fragment
     * only while it is resumed.
     */
    private final EventListener<SmsCodeEvent> smsCodeListener = new ReceivedCodeListener(this);
    private RequestScheduler requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start clears the cached SMS code; after recreation, a code cached while
        // away is kept for onResume to confirm.
        if (savedInstanceState != null) {
            this.region = savedInstanceState.getString("region");
            this.requestedCode = savedInstanceState.getBoolean("requested_code");
            this.countryCode = savedInstanceState.getString("country_code");
            this.nationalNumber = savedInstanceState.getString("national_number");
            this.deviceId = savedInstanceState.getString("device_id");
        } else {
            AppPrefs.getInstance().setSmsCode(null);
        }

        // Tied to this fragment's loader manager; every request from this step goes through it.
        this.requestQueue = new RequestScheduler(getContext(), getLoaderManager());
        this.phoneUtil = PhoneNumberUtil.getInstance();
        this.phoneHintHelper = PhoneCountryDetector.create(getContext());
        // Gives the detector the device's own number before onViewCreated asks it for a country
        // and national number.
        this.phoneHintHelper.parseNumber(PhoneStateUtils.getLine1Number(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.nextButton = (NavigationButton) view.findViewById(R.id.next_button);
        this.nextButton.setOnClickListener(new SubmitClickListener(this));
        TextView termsText = (TextView) view.findViewById(R.id.terms_text);
        termsText.setText(buildTermsText());
        termsText.setOnClickListener(new TermsClickListener(this));
        this.loadingIndicator = view.findViewById(R.id.loading_indicator);
        this.inputFields = view.findViewById(R.id.input_fields);
        this.doneCheck = (SpringView) view.findViewById(R.id.done_check);
        this.phoneNumberEdit = (EditText) view.findViewById(R.id.phone_number_edittext);
        // Text watchers run in the order they were added: the formatting watcher first, then
        // PrefillTextWatcher.
        this.phoneNumberEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        this.phoneNumberEdit.addTextChangedListener(new PrefillTextWatcher(this));
        this.phoneNumberEdit.setOnEditorActionListener(new SubmitEditorActionListener(this));
        this.countryCodeText = (TextView) view.findViewById(R.id.country_code);
        this.countryCodeText.setOnClickListener(new CountryCodeClickListener(this));
        // A region restored from saved state is kept; otherwise the detector's country is used.
        if (this.region == null) {
            this.region = this.phoneHintHelper.getCountryCode();
        }
        // The detected national number prefills the field. submitPhoneNumber later compares the
        // submitted number against it.
        String phoneHint = this.phoneHintHelper.getNationalNumber();
        if (!StringUtils.isNullOrEmpty(phoneHint)) {
            this.phoneNumberEdit.setText(phoneHint);
            this.phoneNumberEdit.setSelection(this.phoneNumberEdit.getText().length());
        }
        // Needs both region and the prefilled text, so it runs after both are set.
        updateCountryCodeOffset();

        this.inputBackground = view.findViewById(R.id.input_background);
        this.inputBackground.addOnLayoutChangeListener(new GradientLayoutListener((AuthScreen) getActivity()));
        // Only non-prod builds get the dev-server gear.
        addDevSettingsButton(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.phoneNumberEdit = null;
        this.nextButton = null;
        this.inputBackground = null;
        this.loadingIndicator = null;
        this.inputFields = null;
        this.doneCheck = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("region", this.region);
        outState.putBoolean("requested_code", this.requestedCode);
        outState.putString("country_code", this.countryCode);
        outState.putString("national_number", this.nationalNumber);
        outState.putString("device_id", this.deviceId);
    }

    @Override
    public void applyGradient(HardLightGradientView gradientView) {
        gradientView.setColor(GradientColor.RASPBERRY);
        // Skipped when the view is gone, so only the color is set.
        if (this.inputBackground != null) {
            gradientView.addRect(GradientRects.create(
                ViewBoundsHelper.getBounds(this.inputBackground), GradientType.GRADIENT));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.phoneNumberEdit.requestFocus();
        // The keyboard is opened from a post so it runs after this pass; ShowKeyboardRunnable
        // checks the view again first.
        this.phoneNumberEdit.post(new ShowKeyboardRunnable(this));

        RegistrationStep.Impression.log(this);

        // Registered before the cached-code check, so any code arriving from this point on goes
        // through smsCodeListener.
        EventBus.getInstance().register(SmsCodeEvent.class, this.smsCodeListener);

        // A cached SMS code takes priority over the code entry timer. Otherwise, an outstanding
        // request moves on to code entry once 8000 ms have passed; for example, 3000 ms after the
        // request, the code entry is posted 5000 ms later.
        String cachedCode = AppPrefs.getInstance().getSmsCode();
        if (!StringUtils.isNullOrEmpty(cachedCode)) {
            confirmCode(cachedCode);
        } else if (this.requestedCode) {
            long millisSinceRequest = System.currentTimeMillis() - this.codeRequestTime;
            if (millisSinceRequest > 8000L) {
                showCodeEntry();
            } else {
                // When exactly 8000 ms have passed, this branch still runs and posts with a delay
                // of zero.
                this.mainHandler.postDelayed(this.showCodeEntryRunnable, 8000L - millisSinceRequest);
            }
        }
    }

    private void updateCountryCodeOffset() {
        // For example, region "GB" gives 44, so the text reads "+44".
        this.countryCodeText.setText("+" + this.phoneUtil.getCountryCodeForRegion(this.region));

        // We make a dummy measurement pass to get the right size
        int fakeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.countryCodeText.measure(fakeMeasureSpec, fakeMeasureSpec);

        // We position the layout so that the EditText looks centered
        int codeWidth = this.countryCodeText.getMeasuredWidth();
        // Text longer than 6 characters is measured as typed; shorter text, including an empty
        // field, is measured by the hint.
        String layoutText = this.phoneNumberEdit.getText().length() > 6
                ? this.phoneNumberEdit.getText().toString()
                : this.phoneNumberEdit.getHint().toString();
        int editTextWidth = (int) (this.phoneNumberEdit.getPaint().measureText(layoutText)
                + this.phoneNumberEdit.getPaddingLeft() + this.phoneNumberEdit.getPaddingRight());
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int marginSizePixels = (int) DisplayUtils.dpToPx(
            getResources().getDisplayMetrics(), 20 /* dipVal */);
        // Centers code plus field, but never closer than 20 dp to the edge. Example: screen 1080
        // px, code 100 px, field 500 px gives (1080 - 600) / 2 = 240 px; at density 3 the minimum
        // is 60 px, so 240 is used. With a field of 1100 px the result is negative and 60 is used.
        int startMargin = Math.max(
                (screenWidth - (codeWidth + editTextWidth)) / 2,
                marginSizePixels);
        // The margin goes on the country code's parent view, not on the text view itself.
        DisplayUtils.setStartMargin((View) this.countryCodeText.getParent(), startMargin);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending message on mainHandler, including showCodeEntryRunnable.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.doneCheck.finish();
        // No SMS codes arrive after this until onResume registers again, but a code cached in
        // AppPrefs in the meantime is still confirmed there.
        EventBus.getInstance().unregister(SmsCodeEvent.class, this.smsCodeListener);
    }

    /**
     * Builds the sign-up sentence with only the terms and privacy phrase colored white;
     * TermsClickListener makes the whole text view tappable.
     */
    private SpannableStringBuilder buildTermsText() {
        String termsPrivacyText = getString(R.string.terms_privacy_policy);
        String signUpLegalese = getString(R.string.by_signing_up_you_agree, termsPrivacyText);
        SpannableStringBuilder signUpLegaleseSpan = new SpannableStringBuilder(signUpLegalese);
        // The formatted sentence must contain termsPrivacyText verbatim. Otherwise indexOf returns
        // -1 and setSpan throws.
        int linkStartIndex = signUpLegalese.indexOf(termsPrivacyText);
        signUpLegaleseSpan.setSpan(new ForegroundColorSpan(Color.WHITE), linkStartIndex,
                linkStartIndex + termsPrivacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return signUpLegaleseSpan;
    }

    final void submitPhoneNumber() {
        // The dialing code as a decimal string, for example "1" for region "US".
        this.countryCode = String.valueOf(this.phoneUtil.getCountryCodeForRegion(this.region));
        // Separators added by the formatting watcher are removed, so "555-0100" becomes "5550100".
        this.nationalNumber = PhoneNumberUtils.stripSeparators(
                this.phoneNumberEdit.getText().toString());

        this.deviceId = DeviceId.get(getContext());

        // The last two flags tell whether a number was detected and whether the submitted number
        // differs from it. With no detected number, equals(null) is false, so the second flag is
        // true.
        RequestCodeRequest request = new RequestCodeRequest(this.countryCode,
                this.nationalNumber, this.deviceId,
                CodeDeliveryMethod.SMS, RegistrationStep.getTrackerId(),
                !StringUtils.isNullOrEmpty(this.phoneHintHelper.getNationalNumber()),
                !this.nationalNumber.equals(this.phoneHintHelper.getNationalNumber()));
        request.setCallback(new RegistrationCallback(this));
        this.requestQueue.schedule(request);

        // Cleared after scheduling, so onResume will not confirm a code cached before this submit.
        AppPrefs.getInstance().setSmsCode(null);
    }

    /**
     * Handles both cached codes and codes from SmsCodeEvent. It cancels any pending code entry and
     * clears the cache before sending, so the same code is not submitted again from onResume.
     */
    void confirmCode(String verificationCode) {
        this.mainHandler.removeCallbacksAndMessages(null);
        AppPrefs.getInstance().setSmsCode(null);
        this.inputFields.setVisibility(View.GONE);
        this.loadingIndicator.setVisibility(View.VISIBLE);

        // Uses the country code, number and device id stored by submitPhoneNumber or restored
        // state; ReceivedCodeCallback also receives the code that was sent.
        ConfirmCodeRequest request = new ConfirmCodeRequest(this.countryCode, this.nationalNumber,
                verificationCode, this.deviceId, RegistrationStep.getTrackerId(), true);
        request.setCallback(new ReceivedCodeCallback(this, verificationCode));
        this.requestQueue.schedule(request);
    }

    final void showCodeEntry() {
        // Cleared so that onResume does not schedule another code entry for this request.
        this.requestedCode = false;
        // Passes the stored number and device id on to the code entry step.
        ConfirmationCodeFragment.show(getFragmentManager(),
                this.countryCode, this.nationalNumber, this.deviceId);
    }

    @Override
    public void onCountrySelected(String countryKey) {
        this.region = countryKey;
        // Recomputes the shown dialing code and the centering margin for the new region.
        updateCountryCodeOffset();
    }

    private void addDevSettingsButton(View baseView) {
        if (!BuildInfo.isProd()) {
            ImageView devSettingsGear = new ImageView(getContext());
            devSettingsGear.setImageResource(R.drawable.camera_glyph_gear);
            // Placed at the left edge and centered vertically in the action bar container, drawn
            // at 20% opacity.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL);
            devSettingsGear.setLayoutParams(params);
            // 8 dp side padding; at a density of 2, for example, that is 16 px.
            int padding = (int) DisplayUtils.dpToPx(getResources().getDisplayMetrics(), 8 /* dipVal */);
            devSettingsGear.setPadding(padding, 0, padding, 0);
            devSettingsGear.setAlpha(.2f);
            devSettingsGear.setOnClickListener(new DevServerClickListener(this));

            ViewGroup containerView = (ViewGroup) baseView.findViewById(R.id.action_bar_container);
            containerView.addView(devSettingsGear);
        }
    }

    final void showServerInfo() {
        String message;
        // Without a stored server URL, prod is reported.
        if (!DevServerPrefs.getInstance().hasServerUrl()) {
            message = "Server set to prod";
        } else {
            message = "Dev server set to " + DevServerPrefs.getInstance().getServerUrl();
        }
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        // Shown at the top of the screen, centered horizontally.
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public String getModuleName() {
        // The name this fragment reports as an AnalyticsModule.
        return "welcome_screen";
    }
}
