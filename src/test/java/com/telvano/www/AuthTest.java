/*
 * Drives the sign-in, sign-up and forgot-password screens through Robolectric as a user would,
 * starting from MainActivity's locked tabs. Each test types into fields, taps buttons and reads
 * the latest toast to check the order of the local checks, then uses await to wait for server
 * replies before following the next started activity. Existing accounts come from newUser or
 * account, and SMS codes are read back from server so the verification step can be passed. pick
 * walks the searchable list screen, and arabic turns ASCII digits into Arabic-Indic ones to check
 * that the screens accept both.
 */
package com.telvano.www;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.roughike.bottombar.BottomBar;
import com.telvano.www.fragment.TabAccountFragment;
import com.telvano.www.fragment.TabHomeFragment;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.AppDataManager;
import com.telvano.www.model.User;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends AppTestBase {

    @Test
    public void signedOutLockedTabsAndMenuItemsOpenSignIn() throws Exception {
        // Signed out, each of the four tabs and the medicine button must start SignInActivity
        // while the Home tab and TabHomeFragment stay in place.
        MainActivity main = start(MainActivity.class);
        BottomBar bar = (BottomBar) main.findViewById(R.id.bottomBar);
        for (int tab : new int[]{R.id.tab_calender, R.id.tab_history, R.id.tab_conditions, R.id.tab_account, R.id.fabMedicine}) {
            click(main, tab);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(bar.findViewById(R.id.tab_home).isSelected());
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TabHomeFragment);
        }
        // With all five intents consumed, nothing more may be queued, so each click started
        // exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void signInWithArabicDigitCivilIdOpensTheLockedTabs() throws Exception {
        // Twelve digits from the clock, zero-padded: a nanoTime ending in 1234567 gives
        // 000001234567, and floorMod keeps the remainder non-negative so the format never gets a
        // minus sign.
        String civilId = String.format(Locale.US, "%012d", Math.floorMod(System.nanoTime(), 1000000000000L));
        // Registers the account under this civil ID with an empty e-mail, so signing in has to go
        // by the civil ID.
        account("", civilId);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_account);
        SignInActivity signIn = (SignInActivity) next(main);

        // Local checks stop at the first failure, in order: empty e-mail, empty password, then a
        // too-short password, each toast naming only that field.
        click(signIn, R.id.btnSignin);
        assertEquals(signIn.getString(R.string.email) + " " + signIn.getString(R.string.field_is_required), ShadowToast.getTextOfLatestToast());
        // Arabic-Indic digits for an ID registered with ASCII digits, which sign-in must treat
        // alike.
        type(signIn, R.id.etEmail, arabic(civilId));
        click(signIn, R.id.btnSignin);
        assertEquals(signIn.getString(R.string.password) + " " + signIn.getString(R.string.field_is_required), ShadowToast.getTextOfLatestToast());
        // Five characters trips the length check; the six-character passwords below pass it and
        // reach the server.
        type(signIn, R.id.etPassword, "12345");
        click(signIn, R.id.btnSignin);
        assertEquals(signIn.getString(R.string.password_lenth), ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.etPassword, "wrong1");
        click(signIn, R.id.btnSignin);
        // The server's reply arrives asynchronously, so the toast is polled, and a rejected
        // password must leave the screen open.
        await(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signIn.isFinishing());

        type(signIn, R.id.etPassword, "secret1");
        click(signIn, R.id.btnSignin);
        await(signIn::isFinishing);
        // Once signed in, MainActivity opens the account tab directly instead of starting
        // SignInActivity.
        main = (MainActivity) next(signIn);
        click(main, R.id.tab_account);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TabAccountFragment);
    }

    @Test
    public void signUpPicksEveryFieldAndSignsTheNewAccountIn() throws Exception {
        User existing = newUser();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_history);
        SignInActivity signIn = (SignInActivity) next(main);
        click(signIn, R.id.btnSignup);
        SignUpActivity signUp = (SignUpActivity) next(signIn);
        // The screen shows its progress bar while loading on open; the test waits for it to hide
        // before any tap.
        await(() -> signUp.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);

        click(signUp, R.id.btnSignUp);
        assertEquals(signUp.getString(R.string.email_civil_id) + " " + signUp.getString(R.string.field_is_required), ShadowToast.getTextOfLatestToast());
        // Eleven digits is refused as neither an e-mail nor a valid civil ID, while the
        // twelve-digit ID of the sign-in test is accepted.
        type(signUp, R.id.etCivilId, "12345678901");
        click(signUp, R.id.btnSignUp);
        assertEquals(signUp.getString(R.string.invalid_email_civil_id), ShadowToast.getTextOfLatestToast());

        // The place list depends on the chosen governorate, so tapping it first only shows this
        // toast.
        click(signUp, R.id.etPlace);
        assertEquals(signUp.getString(R.string.select_a_governorate), ShadowToast.getTextOfLatestToast());
        // Queries in mixed case each narrow the list to one row, so the search ignores case.
        assertEquals("Kuwait", pick(signUp, R.id.etNationality, "kuw"));
        assertEquals("Bahrain", pick(signUp, R.id.etCountryOfResidence, "BAH"));
        assertEquals("Hawalli", pick(signUp, R.id.etGovernorate, "haw"));
        assertEquals("Salmiya", pick(signUp, R.id.etPlace, "sal"));

        click(signUp, R.id.etDOB);
        DatePickerDialog picker = (DatePickerDialog) signUp.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(picker.getDialog().isShowing());
        // Calendar months are zero-based: month 6 is July, held later as 1992-07-05 in the final
        // check.
        signUp.onDateSet(picker, 1992, 6, 5);
        picker.dismiss();
        click(signUp, R.id.etGender);
        ListView genders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 is the second gender option, which the account later holds as gender 2.
        genders.performItemClick(null, 1, 1);

        // The civil ID field also takes an e-mail; an already registered one passes the local
        // checks and is refused by the server further down.
        type(signUp, R.id.etCivilId, existing.getEmail());
        type(signUp, R.id.etFirstName, "Lina");
        type(signUp, R.id.etLastName, "Kareem");
        type(signUp, R.id.etPassword, "secret9");
        // The confirmation differs from the password, the first local error once the required
        // fields are filled.
        type(signUp, R.id.etcPassword, "secret8");
        // Seven digits is refused by the mobile check below, while eight digits pass.
        type(signUp, R.id.etMobileNumber, "5123456");
        type(signUp, R.id.etHeight, "170");
        click(signUp, R.id.btnSignUp);
        assertEquals(signUp.getString(R.string.invalid_confirm_pass), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.etcPassword, "secret9");
        click(signUp, R.id.btnSignUp);
        assertEquals(signUp.getString(R.string.mobile_err), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.etMobileNumber, "51234567");
        click(signUp, R.id.btnSignUp);
        // With every field valid but the terms box unticked, nothing is sent, so the progress bar
        // stays gone.
        assertEquals(signUp.getString(R.string.agree_to_terms_of_use), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, signUp.findViewById(R.id.progressBar).getVisibility());

        // Each clickable span in the terms text opens a WebView screen; the URLs are collected in
        // span order and must be the terms page, then the privacy page.
        Spanned terms = (Spanned) ((TextView) signUp.findViewById(R.id.tvTerms)).getText();
        ClickableSpan[] links = terms.getSpans(0, terms.length(), ClickableSpan.class);
        List<String> pages = new ArrayList<>();
        for (ClickableSpan link : links) {
            link.onClick(signUp.findViewById(R.id.tvTerms));
            pages.add(shadowOf((WebView) next(signUp).findViewById(R.id.webView1)).getLastLoadedUrl());
        }
        assertEquals(Arrays.asList("https://health-portal.example/terms-and-condition-en",
                "https://health-portal.example/privacy-policy-en"), pages);
        click(signUp, R.id.cbConfirm);
        click(signUp, R.id.btnSignUp);
        // The duplicate e-mail reaches the server, which answers with this message.
        await(() -> "This e-mail or civil ID is already registered".equals(ShadowToast.getTextOfLatestToast()));

        // A nanoTime-based address keeps each run's new account distinct.
        String email = "lina." + System.nanoTime() + "@example.com";
        type(signUp, R.id.etCivilId, email);
        click(signUp, R.id.btnSignUp);
        // peekNextStartedActivity leaves the intent queued so next can take it afterwards.
        await(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        SMSVerificationActivity sms = (SMSVerificationActivity) next(signUp);
        // Signing up alone does not log the user in; that happens after the SMS code is accepted.
        assertFalse(SessionManager.getInstance(sms).isLoggedIn());
        // The code is the last one the server object recorded for this mobile number.
        type(sms, R.id.etVerificationCode, server.getLastCodeForMobile("51234567"));
        click(sms, R.id.btnSubmit);
        await(sms::isFinishing);
        main = (MainActivity) next(sms);
        click(main, R.id.tab_account);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Signs in again so the profile saved by sign-up is loaded into AppDataManager for the
        // checks below.
        User user = new User();
        user.setEmail(email);
        user.setPassword("secret9");
        signIn(user);
        User held = AppDataManager.getInstance(main).getAppData().getUser();
        assertEquals("Lina Kareem 51234567 1992-07-05 2 170", held.getFirstName() + " " + held.getLastName() + " "
                + held.getMobileNumber() + " " + held.getDob() + " " + held.getGender() + " " + held.getHeight());
        // The four ids are in the order nationality, residence, governorate, place, matching the
        // four picks above.
        assertEquals("1 4 2 202", held.getCountryId() + " " + held.getCountryOfResidence() + " " + held.getGovernateId() + " " + held.getAreaId());
    }

    @Test
    public void forgotPasswordResetsItThroughTheSmsCode() throws Exception {
        // The password before the reset is secret1, which must stop working once the reset is
        // done.
        User user = newUser();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_conditions);
        SignInActivity signIn = (SignInActivity) next(main);
        click(signIn, R.id.tvForgotPassword);
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) next(signIn);
        // An empty submit names the e-mail field; with e-mail and mobile filled, the date of birth
        // is the next required field.
        click(forgot, R.id.btnSubmit);
        assertEquals(forgot.getString(R.string.email_civil_id) + " " + forgot.getString(R.string.field_is_required), ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.etEmail, user.getEmail());
        type(forgot, R.id.etMobileNumber, user.getMobileNumber());
        click(forgot, R.id.btnSubmit);
        assertEquals(forgot.getString(R.string.date_of_birth) + " " + forgot.getString(R.string.field_is_required), ShadowToast.getTextOfLatestToast());
        click(forgot, R.id.tvDate);
        DatePickerDialog picker = (DatePickerDialog) forgot.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(picker.getDialog().isShowing());
        // Zero-based month 4 is May, so the field reads 20 May 1990.
        forgot.onDateSet(picker, 1990, 4, 20);
        picker.dismiss();
        assertEquals("20 May 1990", ((TextView) forgot.findViewById(R.id.tvDate)).getText().toString());
        click(forgot, R.id.btnSubmit);
        await(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        SMSVerificationActivity sms = (SMSVerificationActivity) next(forgot);

        String code = server.getLastCodeForMobile(user.getMobileNumber());
        // A code sure to differ from the real one: adding 1 and wrapping at 10000 turns 9999 into
        // 0000 and 0417 into 0418, padded back to four digits.
        type(sms, R.id.etVerificationCode, String.format(Locale.US, "%04d", (Integer.parseInt(code) + 1) % 10000));
        click(sms, R.id.btnSubmit);
        await(() -> sms.getString(R.string.invalid_information).equals(ShadowToast.getTextOfLatestToast()));
        // The right code in Arabic-Indic digits must be accepted.
        type(sms, R.id.etVerificationCode, arabic(code));
        click(sms, R.id.btnSubmit);
        await(sms::isFinishing);
        ResetPasswordActivity reset = (ResetPasswordActivity) next(sms);
        type(reset, R.id.etPassword, "newpass1");
        type(reset, R.id.etReTypePassword, "newpass2");
        click(reset, R.id.btnSubmit);
        // The mismatch toast joins both field names with a comma before the message.
        assertEquals(reset.getString(R.string.new_password) + ", " + reset.getString(R.string.retype_password) + " "
                + reset.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.etReTypePassword, "newpass1");
        click(reset, R.id.btnSubmit);
        await(reset::isFinishing);
        // A completed reset leaves the user signed in, so the account tab opens without sign-in.
        main = (MainActivity) next(reset);
        click(main, R.id.tab_account);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The old password must now fail and the new one succeed.
        signIn = start(SignInActivity.class);
        type(signIn, R.id.etEmail, user.getEmail());
        type(signIn, R.id.etPassword, "secret1");
        click(signIn, R.id.btnSignin);
        await(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        type(signIn, R.id.etPassword, "newpass1");
        click(signIn, R.id.btnSignin);
        await(signIn::isFinishing);
    }

    /** Taps a list field of the sign-up screen, searches its list and picks the first row found. */
    private static String pick(SignUpActivity signUp, int field, String query) throws Exception {
        click(signUp, field);
        SearchableActivity list = (SearchableActivity) next(signUp);
        type(list, R.id.etSearchText, query);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // RecyclerView creates its row views only during layout, so the list is measured and laid
        // out by hand before rows are counted.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The query must narrow the list to exactly one row.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.rlContainer).performClick();
        // Choosing a row closes the list and writes the choice into the sign-up field, whose text
        // is returned.
        assertTrue(list.isFinishing());
        return ((TextView) signUp.findViewById(field)).getText().toString();
    }

    /** A verified account with password secret1, registered through the app's own API calls. */
    private static User account(String email, String civilId) throws Exception {
        // Only the e-mail and civil ID vary between callers; the date of birth is written without
        // zero padding.
        User user = new User();
        user.setFirstName("Omar");
        user.setLastName("Test");
        user.setEmail(email);
        user.setCivilId(civilId);
        user.setPassword("secret1");
        user.setMobileNumber("60000000");
        user.setDob("1985-3-9");
        user.setGender("1");
        user.setHeight("180");
        user.setCountryOfResidence(1);
        user.setAreaId(101);
        return register(user);
    }

    private static String arabic(String digits) {
        StringBuilder b = new StringBuilder();
        // Each ASCII digit keeps its offset but from U+0660, so "12" becomes U+0661 U+0662; the
        // input must hold digits only.
        for (char c : digits.toCharArray()) b.append((char) (c - '0' + '\u0660'));
        return b.toString();
    }
}
