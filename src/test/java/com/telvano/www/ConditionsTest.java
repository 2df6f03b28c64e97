/*
 * Drives the conditions tab end to end under Robolectric. Two medicines for condition 1 are
 * created through APIController before the main screen starts. The test then checks that the tab
 * lists one condition, opens its detail to see both medicines, switches the condition through the
 * edit picker and deletes it. addMedicine waits on a flag set by the success callback, so both
 * records exist before any screen is built, and rows turns a RecyclerView into the first text of
 * each laid-out child.
 */
package com.telvano.www;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.roughike.bottombar.BottomBar;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;

public class ConditionsTest extends AppTestBase {

    @Test
    public void conditionsListDetailChangeAndDelete() throws Exception {
        // addMedicine reads the user id from SessionManager, so sign-in has to come first for the
        // records to belong to this user.
        signIn(newUser());
        addMedicine(1, 1);   // Glucophage for Diabetes
        addMedicine(2, 1);   // Lantus for Diabetes
        MainActivity main = start(MainActivity.class);
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Both medicines share condition 1, so the tab shows a single Diabetes row rather than one
        // row per medicine.
        await(() -> rows(list).equals(Collections.singletonList("Diabetes")));

        CalendarTest.tap(list, "Diabetes");
        final ConditionDetailActivity detail = (ConditionDetailActivity) next(main);
        final RecyclerView medicines = (RecyclerView) detail.findViewById(R.id.recycler_view);
        await(() -> rows(medicines).equals(Arrays.asList("Glucophage", "Lantus")));

        click(detail, R.id.btnEdit);
        Activity picker = next(detail);
        CalendarTest.tap((RecyclerView) picker.findViewById(R.id.recycler_view), "Asthma");
        // Picking Asthma must update three places together: the detail title, the medicine list
        // (which keeps both names), and the main list (which still holds one row, now renamed).
        await(() -> texts(detail.findViewById(R.id.tvTitle)).contains("Asthma")
                && rows(medicines).equals(Arrays.asList("Glucophage", "Lantus"))
                && rows(list).equals(Collections.singletonList("Asthma")));

        // Only the positive button of the confirmation dialog deletes; the wait then needs both
        // the detail screen finishing and the main list emptying.
        click(detail, R.id.btnDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> detail.isFinishing() && rows(list).isEmpty());
    }

    /**
     * Builds one text part per field and sends them through APIController. Fixed values such as
     * frequency 1 and period 5 are used, and empty fields are still sent as parts.
     */
    private static void addMedicine(int medicine, int condition) throws Exception {
        HashMap<String, RequestBody> parts = new HashMap<>();
        String[][] values = {{"user", String.valueOf(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUserId())},
                {"condition", String.valueOf(condition)}, {"type", "1"}, {"medicine", String.valueOf(medicine)},
                {"frequency", "1"}, {"period", "5"}, {"dosage", "1"}, {"comments", ""}, {"description", ""},
                {"other_medicine", ""}, {"other_condition", ""}, {"tempTimeString", "1"}};
        for (String[] v : values) parts.put(v[0], APIHelper.createPartFromString(v[1]));
        // A one-element array lets the anonymous callback set a flag that the enclosing method can
        // read, because captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        APIController.getInstance(RuntimeEnvironment.getApplication()).addMedicine(parts, new Answer<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                // A false status fails the test, with the response message as the assertion text.
                assertTrue(response.getMessage(), response.getStatus());
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /** The first visible text of each row of a list. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only children currently attached are read, so rows scrolled out of view are left out;
        // get(0) throws if a row yields no text.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)).get(0));
        return rows;
    }
}
