/*
 * Robolectric end-to-end tests that enter health readings through the main screen's floating
 * buttons and check where they appear: the Home tab's week charts, the weight screens and the
 * Account tab. Each test starts from signedInMain, fills in an add screen, waits until it closes,
 * then checks the result in the UI and sometimes in the server's data fetched through
 * APIController. The helpers keep no state of their own and build on start, next, click, type and
 * await from AppTestBase. Each helper expects the main screen's container to hold the right
 * fragment when it is called.
 */
package com.telvano.www;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.roughike.bottombar.BottomBar;
import com.telvano.www.API.APIController;
import com.telvano.www.model.ChartDataResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blood pressure, blood sugar, weight/BMI and allergy readings. */
public class ReadingsTest extends AppTestBase {

    @Test
    public void bloodPressureFromTheMenuShowsOnTheWeekChart() throws Exception {
        MainActivity main = signedInMain();
        // Read before the screen opens so its default date and time can be compared against it.
        Calendar now = Calendar.getInstance();
        click(main, R.id.fabBloodPressure);
        AddBloodPressureActivity add = (AddBloodPressureActivity) next(main);
        assertEquals(format("dd MMMM yyyy", now), text(add, R.id.tvDate));
        // The time field may show this moment or a moment just after the screen opened, in case
        // the minute changes in between.
        assertTrue(asList(format("hh:mm a", now), format("hh:mm a", Calendar.getInstance())).contains(text(add, R.id.tvTime)));

        TextView addButton = (TextView) add.findViewById(R.id.btnNext);
        // The add button's text colour shows whether it is enabled. With only systolic filled it
        // keeps the disabled colour, and a click shows no progress bar.
        int disabled = ContextCompat.getColor(add, R.color.colorTextDisable);
        assertEquals(disabled, addButton.getCurrentTextColor());
        type(add, R.id.etSystolic, "125");
        click(add, R.id.btnNext);
        assertEquals(disabled, addButton.getCurrentTextColor());
        assertEquals(View.GONE, add.findViewById(R.id.progressBar).getVisibility());
        type(add, R.id.etDiastolic, "82");
        // The colour changes only once both systolic and diastolic hold values.
        assertNotEquals(disabled, addButton.getCurrentTextColor());

        Calendar sunday = (Calendar) now.clone();
        // Moves to the Sunday of this week. DAY_OF_WEEK counts from SUNDAY = 1, so on a Wednesday
        // (4) this adds 1 - 4 = -3 days.
        sunday.add(Calendar.DATE, Calendar.SUNDAY - now.get(Calendar.DAY_OF_WEEK));
        click(add, R.id.tvDate);
        pickDate(add, sunday);
        click(add, R.id.tvTime);
        pickTime(add, 8, 30);
        // The 8:30 pick is shown as 12-hour time, so the expected text ends in 08:30 AM.
        assertEquals(format("dd MMMM yyyy", sunday) + " 08:30 AM", text(add, R.id.tvDate) + " " + text(add, R.id.tvTime));
        click(add, R.id.btnNext);
        await(add::isFinishing);

        // Page 1 of the chart pager is blood pressure. The chart only shows the new reading after
        // it reloads, which is why the check waits.
        View chart = chartPage(main, 1);
        await(() -> texts(chart).contains("125.0/82.0 mmHg"));
        // Data set 0 holds systolic and set 1 diastolic. Entry 0 is Sunday, the day picked above.
        assertEquals(125f, point(chart, 0, 0), 0.01);
        assertEquals(82f, point(chart, 1, 0), 0.01);
        // Reads back what the server stored, to show the picked day and time were saved as
        // yyyy-MM-dd and HH:mm:ss.
        assertEquals(format("yyyy-MM-dd", sunday) + " 08:30:00",
                chartData().getChartBP().get(0).getDate() + " " + chartData().getChartBP().get(0).getTime());
    }

    @Test
    public void fastingAndRandomBloodSugarShowOnTheWeekChart() throws Exception {
        MainActivity main = signedInMain();
        View chart = chartPage(main, 0);
        addBloodSugar(main, R.id.rbFasting, "6.4");
        await(() -> texts(chart).contains("6.4 mmol/L"));
        addBloodSugar(main, R.id.rbRandom, "9.1");
        await(() -> texts(chart).contains("9.1 mmol/L"));
        // Both readings are taken today, so the entry checked is today's index counted from
        // Sunday; for a Tuesday that is 3 - 1 = 2. It must hold 9.1, the later reading.
        assertEquals(9.1f, point(chart, 0, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY), 0.01);
        ChartDataResponse held = chartData();
        // The stored readings keep their kind: the first, fasting, is flagged 1 and the random one
        // 0.
        assertEquals("1 0", held.getChartBS().get(0).getIsFasting() + " " + held.getChartBS().get(1).getIsFasting());
    }

    @Test
    public void weightShowsTheServersBmiWithEarlierReadingsAndSavesItToTheHistory() throws Exception {
        // Both weights are entered today, and the previous-readings list shows dates in the dd MMM
        // yyyy form.
        String today = format("dd MMM yyyy", Calendar.getInstance());
        AddWeightStep2Activity step2 = weigh(signedInMain(), "70");
        // The texts on the step-2 screen in layout order; 70.0/25.7 is weight over the BMI the
        // server worked out.
        assertEquals(asList("Back", "Weight", "Save", "Weight / BMI", "70.0/25.7"), texts(content(step2)));

        // Saving returns to the main screen, which is used again for the second weight. The 70 kg
        // reading now appears under Previous readings together with its category.
        step2 = weigh(save(step2), "72.5");
        assertEquals(asList("Back", "Weight", "Save", "Weight / BMI", "72.5/26.6", "Previous readings", today,
                "70.0/25.7", "Overweight"), texts(content(step2)));

        // The Account tab's BMI item must show the same history that step 2 showed.
        View history = openAccountItem(save(step2), R.id.tvBMI);
        await(() -> texts(history).equals(asList("Weight / BMI", "72.5/26.6", "Previous readings", today,
                "70.0/25.7", "Overweight")));
    }

    @Test
    public void allergyMedicinesPickedInRowsAreListedInTheAccountTab() throws Exception {
        MainActivity main = signedInMain();
        click(main, R.id.fabAllergies);
        AddAllergyActivity add = (AddAllergyActivity) next(main);
        // Each row of llContainer opens its own search screen. The typed prefix must match exactly
        // one medicine.
        pickMedicine(add, 0, "lant");
        click(add, R.id.tvAddMore);
        pickMedicine(add, 1, "aspi");
        assertEquals(asList("Lantus", "Aspirin"), texts(add.findViewById(R.id.llContainer)));
        assertEquals("Add another medicine", text(add, R.id.tvAddMore));
        click(add, R.id.btnNext);
        await(add::isFinishing);

        View allergies = openAccountItem(main, R.id.tvAllergies);
        await(() -> texts(allergies).containsAll(asList("Lantus", "Aspirin")));
    }

    /**
     * Signs in the user from newUser and starts the main screen; every test begins here.
     */
    private static MainActivity signedInMain() throws Exception {
        signIn(newUser());
        return start(MainActivity.class);
    }

    /**
     * kind is the id of the fasting or random radio button. The helper returns only once the add
     * screen has finished after saving.
     */
    private static void addBloodSugar(MainActivity main, int kind, String reading) throws Exception {
        click(main, R.id.fabBloodSugar);
        AddBloodSugarActivity add = (AddBloodSugarActivity) next(main);
        click(add, kind);
        type(add, R.id.etBloodGlucose, reading);
        click(add, R.id.btnNext);
        await(add::isFinishing);
    }

    /**
     * The second weight screen starts only after the first screen gets a reply. So it waits for a
     * started activity rather than for the first screen to finish.
     */
    private static AddWeightStep2Activity weigh(MainActivity main, String kg) throws Exception {
        click(main, R.id.fabWeight);
        AddWeightActivity add = (AddWeightActivity) next(main);
        type(add, R.id.etWeight, kg);
        click(add, R.id.btnNext);
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        return (AddWeightStep2Activity) next(add);
    }

    /**
     * The toast confirms the save went through before the main screen started next is returned.
     */
    private static MainActivity save(AddWeightStep2Activity step2) throws Exception {
        click(step2, R.id.btnNext);
        await(() -> shadowOf(step2).peekNextStartedActivity() != null);
        assertEquals("Weight saved successfully", ShadowToast.getTextOfLatestToast());
        return (MainActivity) next(step2);
    }

    /**
     * row selects which child of llContainer to fill. Idling the main looper lets the list filter
     * and the item click take effect before each check.
     */
    private static void pickMedicine(AddAllergyActivity add, int row, String search) throws Exception {
        ((ViewGroup) add.findViewById(R.id.llContainer)).getChildAt(row).findViewById(R.id.etName).performClick();
        SearchCategoryActivity searchScreen = (SearchCategoryActivity) next(add);
        type(searchScreen, R.id.etSearchText, search);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) searchScreen.findViewById(R.id.recycler_view);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.rlContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(searchScreen.isFinishing());
    }

    /** The Account tab, then one of its items; the view of the fragment it opens. */
    private static View openAccountItem(MainActivity main, int item) {
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(4).performClick();
        // Lets pending main-thread work from the tab click run, so the Account content is in place
        // before the item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, item);
        // The container now holds the fragment that the item opened.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** A page of the Home tab's chart pager: 0 blood sugar, 1 blood pressure. */
    private static View chartPage(MainActivity main, int page) {
        // The Home fragment keeps its chart pages as child fragments, in pager order.
        return main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments().get(page).getView();
    }

    private static float point(View chartPage, int set, int day) {
        LineChart chart = (LineChart) chartPage.findViewById(R.id.chart);
        // day is the entry's position in the data set, not its x value.
        return ((LineDataSet) chart.getData().getDataSets().get(set)).getValues().get(day).getY();
    }

    private static ChartDataResponse chartData() throws Exception {
        // A one-element array lets the anonymous callback pass the response back. await then
        // blocks until it is set, and only the current year is requested.
        final ChartDataResponse[] held = new ChartDataResponse[1];
        APIController.getInstance(RuntimeEnvironment.getApplication()).getChartData(
                String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), new Answer<ChartDataResponse>() {
                    @Override
                    public void onSuccess(ChartDataResponse response) {
                        held[0] = response;
                    }
                });
        await(() -> held[0] != null);
        return held[0];
    }

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Locale.ENGLISH keeps month names and AM/PM in English whatever the machine's locale is.
     */
    private static String format(String pattern, Calendar day) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(day.getTime());
    }
}
