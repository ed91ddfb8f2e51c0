/*
 * Runs the confirmation-code step. It shows the number the code was sent to, reformats and
 * auto-submits the typed code, and counts down before offering a robocall. The helper classes in
 * this package keep a reference back to this fragment and change the screen through setState().
 * The states Calling, TapToGetRobocall and ContactSupport each change the countdown line and its
 * tap action. A code from an SMS comes through the event bus while the fragment is resumed, or
 * from AppPrefs on resume. Either way it goes through prefillCode() into the same watcher that
 * submits typed codes. postToView() plays the done check before the next step runs.
 */
package com.dalnera.pepper.auth.phone;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.country.PhoneCountryDetector;
import com.dalnera.common.country.PhoneStateUtils;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.auth.AuthArgs;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.GradientLayoutListener;
import com.dalnera.pepper.auth.SmsCodeEvent;
import com.dalnera.pepper.auth.SpringView;
import com.dalnera.pepper.auth.ViewBoundsHelper;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.auth.request.ConfirmCodeRequest;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientColor;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientRects;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientType;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ConfirmationCodeFragment extends AuthStepFragment {

  /**
   * Tick length in milliseconds. The countdown runs WAIT_BEFORE_RESEND minus one tick, 8000 - 1000
   * = 7000 ms.
   */
  static final int RESEND_INTERVAL = 1000;
  static final long WAIT_BEFORE_RESEND = 8 * 1000;
  /**
   * Delay after entering Calling before timeoutRunnable switches the screen to ContactSupport.
   */
  static final long WAIT_BEFORE_TIMEOUT = 8 * 1000;
  private static final long RESEND_COUNTDOWN_LENGTH = WAIT_BEFORE_RESEND - RESEND_INTERVAL;

  PhoneCountryDetector phoneNumberProvider;
  EditText codeEditText;
  TextView countdownText;
  private SpringView doneCheck;
  /**
   * Digit count of a full code, read from resources in onCreate. CodeFormatWatcher submits at this
   * length and drops any digits beyond it.
   */
  int confirmationLength;
  RequestScheduler registrationClient;
  private View inputBackground;
  private CountDownTimer countDownTimer;
  /**
   * Only prefillCode sets this, and nothing in this class resets it, so every later submit reports
   * the code as prefilled.
   */
  boolean codePrefilled;
  private CodeEntryState state = CodeEntryState.WaitForConfirmationCode;
  /**
   * A single instance, so the postDelayed in setState and the removeCallbacks in onPause and
   * showDoneThen refer to the same runnable.
   */
  private Runnable timeoutRunnable = new ContactSupportRunnable(this);
  /**
   * Final, so onPause unregisters the same listener object that onResume registered.
   */
  private final EventListener<SmsCodeEvent> smsCodeListener = new CodePrefillListener(this);


  public static void show(FragmentManager supportFragmentManager, String countryCode,
                          String nationalNumber, String deviceId) {
    Fragment fragment = new ConfirmationCodeFragment();
    fragment.setArguments(
            AuthArgs.buildBasicArgs(countryCode, nationalNumber, deviceId));
    // Adding to the back stack lets BackClickListener's onBackPressed return to the step that
    // called show().
    supportFragmentManager
            .beginTransaction()
            .replace(R.id.layout_fragment_container, fragment)
            .addToBackStack(null)
            .commit();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requests are scheduled through this fragment's loader manager.
    registrationClient = new RequestScheduler(getContext(), getLoaderManager());
    confirmationLength = getResources().getInteger(R.integer.confirmation_length);
    phoneNumberProvider = PhoneCountryDetector.create(getContext());
    // Parses the device's own line number. CallClickListener compares it with the entered number
    // to set flags on the resend request.
    phoneNumberProvider.parseNumber(PhoneStateUtils.getLine1Number(getContext()));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_auth_step2, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView confirmationCodeTitle = (TextView) view.findViewById(R.id.confirmation_code_title);
    confirmationCodeTitle.setText(getString(R.string.we_sent_a_code_to,
            PhoneNumberUtils.formatNumber(AuthArgs.getNationalNumber(getArguments()))));

    codeEditText = (EditText) view.findViewById(R.id.confirmation_code_edittext);
    // The watcher is added before any text is set, so a code prefilled in onResume is formatted
    // and submitted by it.
    codeEditText.addTextChangedListener(new CodeFormatWatcher(this));
    // setRawInputType asks for a numeric keyboard without installing a digits-only key listener,
    // so the spaces and dashes the watcher writes are kept.
    codeEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);

    countdownText = (TextView) view.findViewById(R.id.countdown_text);

    View back = view.findViewById(R.id.back_button);
    back.setOnClickListener(new BackClickListener(this));

    inputBackground = view.findViewById(R.id.input_background);
    // The host activity must be an AuthScreen, or this cast throws a ClassCastException.
    inputBackground.addOnLayoutChangeListener(new GradientLayoutListener(
            (AuthScreen) getActivity()));

    doneCheck = (SpringView) view.findViewById(R.id.done_check);
  }

  @Override
  public void applyGradient(HardLightGradientView gradientView) {
    gradientView.setColor(GradientColor.ORANGE);
    // inputBackground is null before the view exists and after onDestroyView() clears it. In that
    // case only the color is applied.
    if (inputBackground != null) {
      gradientView.addRect(GradientRects.create(
              ViewBoundsHelper.getBounds(inputBackground), GradientType.GRADIENT));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // A received code is prefilled only while this listener is registered; onPause() unregisters it.
    EventBus.getInstance().register(SmsCodeEvent.class, smsCodeListener);

    String prefilledCode = AppPrefs.getInstance().getSmsCode();
    if (!StringUtils.isEmpty(prefilledCode)) {
      // prefillCode sets the text, which runs the watcher and submits a full-length code at once.
      prefillCode(prefilledCode);
    }
    // The timer is created only when none exists. Running onResume() again does not restart a
    // running countdown; onDestroy() nulls it so the next run starts a fresh one.
    if (countDownTimer == null) {
      countDownTimer = new ResendCountdownTimer(this, RESEND_COUNTDOWN_LENGTH, RESEND_INTERVAL);
      countDownTimer.start();
    }
    // Any other saved state resumes as TapToGetRobocall. For Calling this matters because onPause
    // removed the pending ContactSupport timeout, and nothing here posts it again.
    if (state == CodeEntryState.WaitForConfirmationCode) {
      setState(CodeEntryState.WaitForConfirmationCode);
    } else {
      setState(CodeEntryState.TapToGetRobocall);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    doneCheck.finish();
    EventBus.getInstance().unregister(SmsCodeEvent.class, smsCodeListener);
    // Drops a pending switch to ContactSupport.
    getView().removeCallbacks(timeoutRunnable);
  }

  /**
   * The state is always recorded, but views change only while getView() is non-null. Calling shows
   * progress, hides the countdown and schedules the support timeout.
   */
  void setState(CodeEntryState state) {
    this.state = state;
    if (getView() != null) {
      getView().findViewById(R.id.call_progress)
              .setVisibility(state == CodeEntryState.Calling ? View.VISIBLE : View.GONE);
      getView().findViewById(R.id.call_progress_text)
              .setVisibility(state == CodeEntryState.Calling ? View.VISIBLE : View.GONE);
      countdownText.setVisibility(state == CodeEntryState.Calling ? View.GONE : View.VISIBLE);
      // WaitForConfirmationCode only hides the progress views and shows the countdown line; the
      // timer writes its text.
      if (state == CodeEntryState.Calling) {
        // Unless onPause or showDoneThen removes it first, timeoutRunnable switches the screen to
        // ContactSupport 8000 ms later.
        getView().postDelayed(timeoutRunnable, WAIT_BEFORE_TIMEOUT);
      } else if (state == CodeEntryState.TapToGetRobocall) {
        countdownText.setText(getString(R.string.or_tap_for_call));
        countdownText.setTextColor(getResources().getColor(R.color.white));
        countdownText.setTypeface(countdownText.getTypeface(), Typeface.BOLD);
        // The countdown line itself becomes the tap target that requests a robocall.
        countdownText.setOnClickListener(new CallClickListener(this));
      } else if (state == CodeEntryState.ContactSupport) {
        countdownText.setText(getString(R.string.tap_to_contact_support));
        countdownText.setTextColor(getResources().getColor(R.color.white));
        countdownText.setTypeface(countdownText.getTypeface(), Typeface.BOLD);
        countdownText.setOnClickListener(new ReportBugClickListener(this));
      }
    }
  }

  void showDoneThen(Runnable r) {
    // Setting WaitForConfirmationCode here hides the call progress views.
    setState(CodeEntryState.WaitForConfirmationCode);
    getView().removeCallbacks(timeoutRunnable);
    // Cancelling keeps onFinish from switching to TapToGetRobocall while the check plays.
    countDownTimer.cancel();
    codeEditText.setVisibility(View.GONE);
    countdownText.setVisibility(View.GONE);
    doneCheck.setVisibility(View.VISIBLE);
    doneCheck.start(r);
  }

  void submitCode(String code) {
    String countryCode = AuthArgs.getCountryCode(getArguments());
    String nationalNumber = AuthArgs.getNationalNumber(getArguments());
    String deviceId = AuthArgs.getDeviceId(getArguments());

    // codePrefilled tells the server whether prefillCode filled the field rather than the user
    // typing the code.
    ConfirmCodeRequest request = new ConfirmCodeRequest(
            countryCode, nationalNumber, code,
            deviceId, RegistrationStep.getTrackerId(), codePrefilled);
    request.setCallback(new ConfirmCodeCallback(this, countryCode, nationalNumber, code,
            deviceId));
    registrationClient.schedule(request);
  }

  /**
   * Plays the done check once the view's pending work has run, then runs r.
   */
  void postToView(final Runnable r) {
    // With no view the post is skipped, so the done check never plays and r never runs.
    if (getView() != null) {
      getView().post(new Runnable() {
        @Override
        public void run() {
          showDoneThen(r);
        }
      });
    }
  }

  void prefillCode(String code) {
    // The stored code is cleared first, so a later onResume does not fill it in again.
    AppPrefs.getInstance().setSmsCode(null);
    // This is set before setText because setText runs the watcher, which may submit at once and
    // read this flag.
    codePrefilled = true;
    codeEditText.setText(code);
    // Moves the cursor past the reformatted text.
    codeEditText.setSelection(codeEditText.getText().length());
  }

  /**
   * The countdown is cancelled only in onDestroy(), so ticks after this point must check
   * countdownText for null.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // applyGradient and ResendCountdownTimer.onTick check these views for null.
    codeEditText = null;
    inputBackground = null;
    doneCheck = null;
    countdownText = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (countDownTimer != null) {
      // Cancelling stops further ticks and onFinish after the fragment is destroyed. Nulling the
      // timer lets a later onResume create a fresh one.
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }
}
