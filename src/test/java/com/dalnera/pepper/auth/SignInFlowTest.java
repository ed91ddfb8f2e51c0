/*
 * Drives the phone-number sign-in flow end to end on Robolectric with the TestBackend and
 * TestPhone rules. It covers country detection from the SIM, code delivery by SMS and by call,
 * code entry by typing or by incoming SMS, existing versus new accounts, country search and the
 * dev-server dialog. Tests act only through the onboarding activity's views and wait on conditions
 * with backend.runUntil, checking what the server issued and what the phone printed. The static
 * helpers at the end run the main looper before reading the fragment in the container, which is
 * why current() is sometimes called only for that effect.
 */
package com.dalnera.pepper.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.pepper.PepperActivity;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.TestPhone;
import com.dalnera.pepper.auth.phone.ConfirmationCodeFragment;
import com.dalnera.pepper.auth.phone.EnterNameFragment;
import com.dalnera.pepper.auth.phone.ExistingAccountFragment;
import com.dalnera.pepper.auth.phone.PhoneNumberFragment;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.logout.LogoutHandler;
import com.dalnera.pepper.prefs.DevServerPrefs;
import com.dalnera.pepper.ui.phone.country.Country;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {
    /**
     * Both rules are needed: the backend answers the app's requests and the phone reads back the
     * deliveries.
     */
    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestPhone phone = new TestPhone();

    @Test
    public void detectedCountryAndNumberGetACode() {
        phone.setSim("gb", "+447700900123");
        Activity onboarding = backend.startApp();
        assertEquals("+44", text(onboarding, R.id.country_code));
        // Non-digits are stripped because the number field may show formatting such as spaces or
        // dashes.
        assertEquals("7700900123", text(onboarding, R.id.phone_number_edittext).replaceAll("\\D", ""));
        onboarding.findViewById(R.id.next_button).performClick();
        // The SMS must appear in the printed output before it is compared with the code the server
        // issued for the same number.
        backend.runUntil(() -> phone.lastDelivery("44", "7700900123") != null);
        assertEquals("SMS: your Bolt code is " + backend.server.getIssuedCode("44", "7700900123"),
                phone.lastDelivery("44", "7700900123"));
    }

    @Test
    public void smsCodeTakesANewUserToTheNameStepPrefilledFromTheProfile() {
        // Only a profile and no contacts: the name step should split the owner's name into the two
        // fields.
        phone.setContacts(new String[] {"Ada Lovelace", "Ada", "Lovelace"});
        Activity onboarding = backend.startApp();
        // No SIM is set, so the number goes out under calling code 1, as receiveSmsTo below
        // assumes.
        enterNumber(onboarding, "5550100");
        // The request must finish, so the SMS has been printed, before receiveSmsTo looks it up;
        // otherwise lastDelivery gives null and it throws.
        backend.settle();
        phone.receiveSmsTo("1", "5550100");
        // The name field fills after the fragment appears, so both conditions are awaited
        // together.
        backend.runUntil(() -> current(onboarding) instanceof EnterNameFragment
                && text(onboarding, R.id.full_name_edittext).length() > 0);
        assertEquals("Ada", text(onboarding, R.id.full_name_edittext));
        assertEquals("Lovelace", text(onboarding, R.id.short_name_edittext));
    }

    /** A first try that fails (no number) leaves one SMS listener: the code SMS then goes on. */
    @Test
    public void smsCodeAfterAFailedTryTakesTheUserOn() {
        Activity onboarding = backend.startApp();
        // An empty number fails with an alert; the retry below must still reach the name step when
        // the SMS arrives.
        enterNumber(onboarding, "");
        backend.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        enterNumber(onboarding, "5550105");
        backend.settle();
        phone.receiveSmsTo("1", "5550105");
        backend.runUntil(() -> current(onboarding) instanceof EnterNameFragment);
    }

    @Test
    public void countryPickedFromTheFilteredListSetsTheCallingCode() {
        Activity onboarding = backend.startApp();
        onboarding.findViewById(R.id.country_code).performClick();
        // Called only to run the looper so that the country picker is shown before its search
        // field is looked up.
        current(onboarding);
        ((EditText) onboarding.findViewById(R.id.search_edit_text)).setText("fran");
        ListView list = onboarding.findViewById(android.R.id.list);
        // The filter runs after the text change, so the list is awaited until it narrows to one
        // entry.
        backend.runUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("+33", ((Country) list.getAdapter().getItem(0)).code);
        // Picking the entry returns to the number step carrying the chosen calling code.
        list.performItemClick(null, 0, 0);
        assertTrue(current(onboarding) instanceof PhoneNumberFragment);
        assertEquals("+33", text(onboarding, R.id.country_code));
        enterNumber(onboarding, "612345678");
        // The code must be issued under 33, not the default 1.
        backend.runUntil(() -> backend.server.getIssuedCode("33", "612345678") != null);
    }

    @Test
    public void typedCodeLogsInAnExistingAccountAndTheNextStartSkipsOnboarding() {
        // The account exists and the app is logged out before start, so onboarding meets a number
        // that is already registered.
        existingAccount("5550101", "Ada Lovelace");
        Activity onboarding = backend.startApp();
        String code = codeScreen(onboarding, "5550101");
        EditText codeField = onboarding.findViewById(R.id.confirmation_code_edittext);
        // Typing five of the six digits checks the live formatting: a code of 123456 typed as
        // 12345 shows "1 2 3 - 4 5 ".
        for (char digit : code.substring(0, 5).toCharArray()) {
            codeField.append(String.valueOf(digit));
        }
        // The expected text is built from the full code but leaves out its sixth group, matching a
        // field holding only five digits.
        assertEquals(code.replaceAll("(.)(.)(.)(.)(.)(.)", "$1 $2 $3 - $4 $5 "), text(codeField));
        // The sixth digit completes the code, which is submitted with no button press.
        codeField.append(code.substring(5));
        backend.runUntil(() -> current(onboarding) instanceof ExistingAccountFragment);
        assertEquals("Continue as Ada", text(onboarding, R.id.button_existing_account));
        onboarding.findViewById(R.id.button_existing_account).performClick();
        backend.runUntil(() -> onboarding.isFinishing());
        assertTrue(backend.follow(onboarding) instanceof PepperActivity);

        AuthSession.getInstance().clear(); // a new process reads the session back from the store
        // With the in-memory session cleared, a fresh start must still skip onboarding and restore
        // the same user id.
        assertTrue(backend.startApp() instanceof PepperActivity);
        assertEquals(backend.server.getUserId("1", "5550101"), AuthSession.getInstance().getUserId());
    }

    @Test
    public void newAccountInsteadOfTheExistingOneGoesToTheNameStep() {
        existingAccount("5550102", "Ada Lovelace");
        Activity onboarding = backend.startApp();
        enterNumber(onboarding, "5550102");
        backend.settle();
        phone.receiveSmsTo("1", "5550102");
        backend.runUntil(() -> current(onboarding) instanceof ExistingAccountFragment);
        // Choosing a new account over the existing one leads to the name step.
        onboarding.findViewById(R.id.button_new_account).performClick();
        backend.runUntil(() -> current(onboarding) instanceof EnterNameFragment);
    }

    @Test
    public void codeScreenAsksForACall() {
        Activity onboarding = backend.startApp();
        codeScreen(onboarding, "5550103");
        // Advances the main looper's clock 8 s past the countdown, after which the text offers a
        // call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        TextView countdown = onboarding.findViewById(R.id.countdown_text);
        assertEquals(onboarding.getString(R.string.or_tap_for_call), text(countdown));
        countdown.performClick();
        // A call to the same number must follow the SMS; lastDelivery returns the latest line, so
        // the earlier SMS no longer matches.
        backend.runUntil(() -> phone.lastDelivery("1", "5550103").startsWith("Call: "));
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.call_progress).getVisibility());
    }

    @Test
    public void wrongCodeClearsTheFieldAndExpiredCodeLeavesTheStep() {
        Activity onboarding = backend.startApp();
        String code = codeScreen(onboarding, "5550104");
        EditText codeField = onboarding.findViewById(R.id.confirmation_code_edittext);
        // Picks a six-digit code that is wrong whatever code was issued.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        backend.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(onboarding.getString(R.string.try_again), wrong.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Try again clears the field for a new attempt.
        click(wrong.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", text(codeField));

        // With a zero lifetime, the code issued next is already expired when it is typed.
        backend.server.setCodeLifetimeMillis(0);
        onboarding.onBackPressed();
        code = codeScreen(onboarding, "5550104");
        ((EditText) onboarding.findViewById(R.id.confirmation_code_edittext)).setText(code);
        // Waits for a dialog other than the wrong-code one; confirming it must send the user back
        // to the number step.
        backend.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != wrong);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(current(onboarding) instanceof PhoneNumberFragment);
    }

    @Test
    public void devServerDialogSetsTheServer() {
        Activity onboarding = backend.startApp();
        ViewGroup bar = onboarding.findViewById(R.id.action_bar_container);
        // The dev-server entry is taken as the last child of the action bar container.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dev_server_input)).setText("http://10.0.2.2:8099/");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("http://10.0.2.2:8099/", DevServerPrefs.getInstance().getServerUrl());
        assertEquals("Dev server set to http://10.0.2.2:8099/", ShadowToast.getTextOfLatestToast());
    }

    /** An account made on another device, the app logged out. */
    private void existingAccount(String number, String name) {
        backend.signUp("1", number, name, null);
        new LogoutHandler().init(RuntimeEnvironment.getApplication());
    }

    /** Enters the number, waits out the SMS and returns the code that the code screen wants. */
    private String codeScreen(Activity onboarding, String number) {
        enterNumber(onboarding, number);
        backend.runUntil(() -> current(onboarding) instanceof ConfirmationCodeFragment);
        // The code is looked up under calling code 1, so this helper fits only numbers entered
        // with the default country.
        return backend.server.getIssuedCode("1", number);
    }

    private static void enterNumber(Activity onboarding, String number) {
        ((EditText) onboarding.findViewById(R.id.phone_number_edittext)).setText(number);
        onboarding.findViewById(R.id.next_button).performClick();
    }

    /**
     * Clicks, then runs every task due on the main looper so that dialog handlers have finished
     * before the next check.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment current(Activity activity) {
        // 100 ms of looper time let queued fragment transactions and short delays finish before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment_container);
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView; EditText qualifies.
        return ((TextView) view).getText().toString();
    }
}
