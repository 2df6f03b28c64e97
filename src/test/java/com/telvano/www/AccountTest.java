/*
 * Robolectric tests of the account tab, run through the app's real activities and APIController
 * against the local ApiServer that AppTestBase starts. Each test begins with accountTab, which
 * registers and signs in a new user, opens MainActivity and selects the account tab. The steps
 * then tap views, type into fields and pick dialog items. await idles the main looper until
 * network answers have changed the screen, a toast or the session.
 */
package com.telvano.www;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.fragment.TabAccountChangePassword;
import com.telvano.www.fragment.TabAccountEditProfileFragment;
import com.telvano.www.fragment.TabAccountFragment;
import com.telvano.www.fragment.TabHomeFragment;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tcking.github.com.giraffeplayer2.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    private User user;

    @Test
    public void editProfileSavesNameHeightAndPlaceAndChangesPassword() throws Exception {
        MainActivity main = accountTab();
        click(main, R.id.tvEditProfile);
        assertTrue(shown(main) instanceof TabAccountEditProfileFragment);
        assertEquals("Sara", text(main, R.id.etFName));
        assertEquals(user.getEmail(), text(main, R.id.etEmail));
        assertEquals("Kuwait", text(main, R.id.etCountryOfResidence));
        assertEquals("Capital", text(main, R.id.etGovernorate));
        assertEquals("Kuwait City", text(main, R.id.etPlace));
        assertEquals("165", text(main, R.id.etHeight));

        type(main, R.id.etFName, "Mona");
        type(main, R.id.etHeight, "172");
        click(main, R.id.etGovernorate);
        pick("Hawalli");
        // Choosing another governorate must empty the place field before a new place is picked.
        assertEquals("", text(main, R.id.etPlace));
        click(main, R.id.etPlace);
        pick("Salmiya");
        click(main, R.id.btnNext);
        await(() -> main.getString(R.string.updated_successfully).equals(ShadowToast.getTextOfLatestToast()));

        click(main, R.id.btnBack);
        assertTrue(shown(main) instanceof TabAccountFragment);
        signIn(user); // the session now holds what the server returned
        click(main, R.id.tvEditProfile);
        assertEquals("Mona", text(main, R.id.etFName));
        assertEquals("172", text(main, R.id.etHeight));
        assertEquals("Hawalli", text(main, R.id.etGovernorate));
        assertEquals("Salmiya", text(main, R.id.etPlace));
        type(main, R.id.etFName, "Nora");
        click(main, R.id.btnNext);
        click(main, R.id.btnBack); // before the answer arrives
        // The check is on the stored session, not the screen, because the fragment that sent the
        // save is gone by the time the answer arrives.
        await(() -> "Nora".equals(SessionManager.getInstance(main).getUser().getFirstName()));
        click(main, R.id.tvEditProfile);
        assertEquals("Nora", text(main, R.id.etFName));

        click(main, R.id.tvChangePassword);
        assertTrue(shown(main) instanceof TabAccountChangePassword);
        type(main, R.id.etOldPassword, "wrong1");
        type(main, R.id.etNewPassword, "newpass1");
        type(main, R.id.etConfirmPassword, "newpass1");
        click(main, R.id.btnNext);
        // A wrong old password must show the server's message as a toast.
        await(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        type(main, R.id.etOldPassword, "secret1");
        click(main, R.id.btnNext);
        await(() -> main.getString(R.string.updated_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(main, R.id.etOldPassword));
        // Signing in with the new password proves the server changed it, since Answer.onFailure
        // fails the test on a rejected sign-in.
        user.setPassword("newpass1");
        signIn(user);
    }

    @Test
    public void allergiesBmiAndLabResultsShowWhatWasRecordedNewestFirst() throws Exception {
        MainActivity main = accountTab();
        String id = String.valueOf(SessionManager.getInstance(main).getUserId());
        APIController api = APIController.getInstance(main);
        // Medicine ids 1 and 3, with medicine_count 2, must come back as Glucophage and Norvasc on
        // the allergies screen.
        record(api::addAllergy, "user", id, "date", "2024-03-10", "time", "10:00", "medicine1", "1", "medicine2", "3", "medicine_count", "2");
        // With the registered height of 165 cm, 65 kg gives 65 / 2.7225 = 23.9 and 70 kg gives
        // 25.7. The newer weight must be the current value and the older one must go to the
        // history list.
        record(api::saveWeight, "user", id, "date", "2024-03-10", "time", "08:00", "weight", "65");
        record(api::saveWeight, "user", id, "date", "2024-01-15", "time", "08:00", "weight", "70");
        // This lipid record is older than all the others, so it must land in history while the
        // 2024-02-02 record is current.
        record(api::addInvestigation, "user", id, "type", "1", "date", "2023-12-01", "time", "09:00",
                "value1", "210", "value2", "160", "value3", "40", "value4", "140");
        for (int type = 1; type <= 8; type++) {
            // Each type's values are built from its number; for example, type 3 sends 31, 32, 33
            // and 34. A screen that shows another type's record therefore fails the check.
            record(api::addInvestigation, "user", id, "type", String.valueOf(type), "date", "2024-02-02", "time", "09:00",
                    "value1", type + "1", "value2", type + "2", "value3", type + "3", "value4", type + "4");
        }
        click(main, R.id.tvAllergies);
        await(() -> texts(shown(main).getView()).containsAll(Arrays.asList("Glucophage", "Norvasc")));
        click(main, R.id.btnBack);

        click(main, R.id.tvBMI);
        await(() -> text(main, R.id.lblmmol).equals("65.0/23.9"));
        List<String> older = texts(main.findViewById(R.id.llContainer));
        assertTrue(older.toString(), older.containsAll(Arrays.asList("15 Jan 2024", "70.0/25.7", "Overweight")));
        click(main, R.id.btnBack);

        click(main, R.id.tvLabResults);
        int[] rows = {R.id.rlLipidProfile, R.id.rlThyriod, R.id.rlCBC, R.id.rlVitaminD, R.id.rlRenalProfile,
                R.id.rlLipidProfile6, R.id.rlUricAcid, R.id.rlHBA1C};
        int[] labels = {R.string.cholesterol_en, R.string.tsh, R.string.hemoglobin, R.string.vitamin_d_lable,
                R.string.urea, R.string.ast, R.string.uric_acid, R.string.hba1c_label};
        // How many of the four value columns each detail screen must show, in the same order as
        // rows.
        int[] columns = {4, 3, 4, 1, 2, 4, 1, 1};
        for (int t = 0; t < 8; t++) {
            click(main, rows[t]);
            final View detail = shown(main).getView();
            // The current value must be the newest record's first value, for example "11" for the
            // first row.
            final String latest = (t + 1) + "1";
            await(() -> latest.equals(text(detail, R.id.tvCurrentValue1)));
            assertEquals(main.getString(labels[t]), text(detail, R.id.tvLableCurrentValue1));
            int shown = 0;
            for (int ll : new int[]{R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4}) {
                if (detail.findViewById(ll).getVisibility() == View.VISIBLE) shown++;
            }
            assertEquals(columns[t], shown);
            // For the lipid profile, the history list must hold exactly the older record: its
            // date, then its four values.
            if (t == 0) {
                assertEquals(main.getString(R.string.hdl), text(detail, R.id.tvLabelValue3));
                assertEquals(Arrays.asList("01 Dec 2023", "210", "160", "40", "140"),
                        texts(detail.findViewById(R.id.llContainer)));
            }
            click(main, R.id.btnBack);
        }
    }

    @Test
    public void arabicProfileShowsAndOffersArabicCountryNames() throws Exception {
        // The locale is set before MainActivity starts, so its screens are built in Arabic.
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "ar");
        MainActivity main = accountTab();
        click(main, R.id.tvEditProfile);
        // Country id 1 must appear by its Arabic name, and the nationality list must offer Arabic
        // names.
        assertEquals("الكويت", text(main, R.id.etCountryOfResidence));
        click(main, R.id.etNationality);
        pick("السعودية");
        assertEquals("السعودية", text(main, R.id.etNationality));
    }

    @Test
    public void languageSwitchRestartsMainInItAndIntroGoesBackAtItsEnd() throws Exception {
        MainActivity main = accountTab();
        // Finishing the intro must close it without starting another screen, which leaves
        // MainActivity underneath.
        click(main, R.id.tvIntro);
        IntroActivity intro = (IntroActivity) next(main);
        click(intro, R.id.btnLetStart);
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());

        click(main, R.id.tvLanguage);
        ChoseLanguage same = (ChoseLanguage) next(main);
        // Picking the language already in use only closes the chooser.
        click(same, R.id.btnEnglish);
        assertTrue(same.isFinishing());
        assertNull(shadowOf(same).getNextStartedActivity());

        click(main, R.id.tvLanguage);
        ChoseLanguage other = (ChoseLanguage) next(main);
        click(other, R.id.btnArabic);
        Intent restart = shadowOf(other).peekNextStartedActivity();
        // Only these two flags are compared, so other flags on the restart intent do not matter.
        // Together they clear the old task, so MainActivity starts fresh in Arabic.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        MainActivity arabic = (MainActivity) next(other);
        assertTrue(texts(arabic.findViewById(R.id.bottomBar)).contains("الرئيسية"));
    }

    @Test
    public void educationalVideoTapPlaysThatVideo() throws Exception {
        MainActivity main = accountTab();
        // The list fills from the server, so the test waits for all three titles before tapping
        // the second row.
        final RecyclerView list = (RecyclerView) shown(main).getView().findViewById(R.id.recycler_view);
        await(() -> texts(list).containsAll(Arrays.asList("Living with diabetes", "Measuring blood pressure at home",
                "Understanding cholesterol")));
        list.getChildAt(1).performClick();
        PlayVideoActivity play = (PlayVideoActivity) next(main);
        VideoView video = (VideoView) play.findViewById(R.id.video_view);
        // The player must receive that row's video path and be playing it.
        assertEquals("TlvPressur2", video.getVideoPath());
        assertTrue(video.getPlayer().isPlaying());
    }

    @Test
    public void signOutAsksThenReturnsHomeWithMenuAndLocksTabs() throws Exception {
        MainActivity main = accountTab();
        View menu = main.findViewById(R.id.floating_menu);
        // The floating menu is hidden while signed in and must reappear after sign-out.
        assertEquals(View.GONE, menu.getVisibility());
        click(main, R.id.tvSignOut);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.logout_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work that the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SessionManager.getInstance(main).isLoggedIn());
        assertTrue(shown(main) instanceof TabAccountFragment);

        click(main, R.id.tvSignOut);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionManager.getInstance(main).isLoggedIn());
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertTrue(shown(main) instanceof TabHomeFragment);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Without a session, each of these tabs must leave Home showing and open SignInActivity
        // instead.
        for (int tab : new int[]{R.id.tab_calender, R.id.tab_history, R.id.tab_conditions, R.id.tab_account}) {
            click(main, tab);
            assertTrue(shown(main) instanceof TabHomeFragment);
            assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Has the same shape as the APIController save calls, so method references such as
     * api::addAllergy can be passed to record.
     */
    private interface Save {
        void send(HashMap<String, RequestBody> params, OnAPIResponseObject<APIResponse> answer);
    }

    /** Saves a record the way the record screens do, through their APIController call. */
    private static void record(Save call, String... parts) throws Exception {
        HashMap<String, RequestBody> params = new HashMap<>();
        // Parts alternate between key and value, so their count must be even; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < parts.length; i += 2) params.put(parts[i], APIHelper.createPartFromString(parts[i + 1]));
        final boolean[] done = new boolean[1];
        call.send(params, new Answer<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                // A false status fails the test with the server's message. A failed call fails
                // through Answer.onFailure instead.
                assertTrue(response.getMessage(), response.getStatus());
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /**
     * Keeps the signed-in user in the field so tests can compare against it and sign in again.
     */
    private MainActivity accountTab() throws Exception {
        user = signIn(newUser());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_account);
        assertTrue(shown(main) instanceof TabAccountFragment);
        return main;
    }

    /** Taps the item with this text in the list dialog shown last. */
    private static void pick(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Items are matched with equals against the given text, and the first match is clicked
            // with its position also passed as the id.
            if (item.equals(dialog.getListView().getItemAtPosition(i))) {
                dialog.getListView().performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }
}
