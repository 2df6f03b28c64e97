/*
 * Stores blood pressure and blood sugar readings through APIController, opens the Home tab and
 * checks the two chart pages built from them. One test checks averaged points, period headers and
 * last-reading labels while moving between weeks and years; the other taps each chart and compares
 * the full-size screen's rows with the stored readings. The fields fix today, the 1st of this
 * month and today's x positions in the week and month views, and homeWithReadings must run first
 * so first is moved to the 1st before its reading is saved.
 */
package com.telvano.www;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the Home pager's height is checked against real text heights. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest extends AppTestBase {

    private final Calendar today = Calendar.getInstance();
    /**
     * Moved to the 1st of the month in homeWithReadings before use.
     */
    private final Calendar first = Calendar.getInstance();
    /**
     * Sunday 0 up to Saturday 6, today's x index on the week chart.
     */
    private final int weekDay = today.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    /**
     * Zero-based month, today's x index on the month chart.
     */
    private final int month = today.get(Calendar.MONTH);

    @Test
    public void weekAndMonthViewsOfBothChartsGoToPreviousAndNextPeriods() throws Exception {
        MainActivity main = homeWithReadings();
        View bp = page(main, R.string.blood_pressure), bs = page(main, R.string.blood_sugar);
        for (View chart : Arrays.asList(bp, bs)) {
            // Each page's limits line must end within the pager's height.
            assertTrue(chart.findViewById(R.id.tvChartLimits).getBottom() <= ((View) chart.getParent()).getHeight());
        }
        assertEquals("Sun", ((LineChart) bp.findViewById(R.id.chart)).getXAxis().getValueFormatter().getFormattedValue(0, null));
        // Set 1 is diastolic: today's 80 and 90 average to 85, as set 0's 120 and 140 average to
        // 130.
        assertEquals(85f, value(bp, 1, weekDay), 0.01);
        assertEquals("130.0/85.0 mmHg", text(bp, R.id.tvChartLastReading));
        assertEquals(week(today), text(bp, R.id.tvDate));
        tap(bp, R.id.tvLeft);
        Calendar before = (Calendar) today.clone();
        before.add(Calendar.DATE, -7);
        assertEquals(week(before), text(bp, R.id.tvDate));
        // The week before holds no readings, so the label falls back to zeros.
        assertEquals("0.0/0.0 mmHg", text(bp, R.id.tvChartLastReading));
        tap(bp, R.id.tvRight);
        assertEquals(week(today), text(bp, R.id.tvDate));
        assertEquals(130f, value(bp, 0, weekDay), 0.01);
        tap(bp, R.id.rbMonth);
        // The month view has one point per month, twelve in all.
        assertEquals(12, ((LineChart) bp.findViewById(R.id.chart)).getData().getDataSets().get(0).getValues().size());
        assertEquals(130f, value(bp, 0, month), 0.01);
        assertEquals(85f, value(bp, 1, month), 0.01);

        // If today is the 1st, both sugar readings fall on today and the point is expected to be
        // 9; otherwise only today's 6.5 is there.
        boolean firstIsToday = first.get(Calendar.DATE) == today.get(Calendar.DATE);
        assertEquals(firstIsToday ? 9f : 6.5f, value(bs, 0, weekDay), 0.01);
        tap(bs, R.id.rbMonth);
        String year = String.valueOf(today.get(Calendar.YEAR));
        assertEquals(year, text(bs, R.id.tvDate));
        assertEquals("Dec", ((LineChart) bs.findViewById(R.id.chart)).getXAxis().getValueFormatter().getFormattedValue(11, null));
        assertEquals(9f, value(bs, 0, month), 0.01);
        assertEquals("9.0 mmol/L", text(bs, R.id.tvChartLastReading));
        // No later year holds readings, so moving right shows the no-record toast and the header
        // stays on this year.
        tap(bs, R.id.tvRight);
        assertEquals(main.getString(R.string.no_record_found), ShadowToast.getTextOfLatestToast());
        assertEquals(year, text(bs, R.id.tvDate));
        tap(bs, R.id.tvLeft);
        assertEquals(String.valueOf(today.get(Calendar.YEAR) - 1), text(bs, R.id.tvDate));
        assertEquals("0.0 mmol/L", text(bs, R.id.tvChartLastReading));
        tap(bs, R.id.tvRight);
        assertEquals(9f, value(bs, 0, month), 0.01);
    }

    @Test
    public void tappingAChartListsEveryStoredReading() throws Exception {
        // An ACTION_UP at (5, 5) on a chart counts as a tap and opens its full-size screen.
        MainActivity main = homeWithReadings();
        ((LineChart) page(main, R.string.blood_sugar).findViewById(R.id.chart))
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ChartHorizontalActivity sugar = (ChartHorizontalActivity) next(main);
        // A row reads date and 12-hour time, value, then Random or Fasting from is_fasting 0 or 1,
        // so 21:40 shows as 09:40 PM.
        assertEquals(new HashSet<>(Arrays.asList(shown(first) + " 09:40 PM|9|Random", shown(today) + " 07:05 AM|6.5|Fasting")),
                rows(sugar));
        ((LineChart) page(main, R.string.blood_pressure).findViewById(R.id.chart))
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ChartHorizontalActivity pressure = (ChartHorizontalActivity) next(main);
        assertEquals(new HashSet<>(Arrays.asList(shown(today) + " 08:15 AM|120|80", shown(today) + " 08:30 PM|140|90")),
                rows(pressure));
    }

    /** Stores readings as the record screens do, then opens the Home tab, which loads them into the charts. */
    private MainActivity homeWithReadings() throws Exception {
        signIn(newUser());
        // first has to be on the 1st before its reading is saved.
        first.set(Calendar.DATE, 1);
        save(true, today, "08:15", "systolic", "120", "diastolic", "80");
        save(true, today, "20:30", "systolic", "140", "diastolic", "90");
        save(false, today, "07:05", "reading", "6.5", "is_fasting", "1");
        save(false, first, "21:40", "reading", "9", "is_fasting", "0");
        MainActivity main = start(MainActivity.class);
        View bp = page(main, R.string.blood_pressure);
        // Chart data loads asynchronously and value gives -1 until it exists, so the wait holds
        // until the averaged 130 shows.
        await(() -> value(bp, 0, weekDay) == 130f);
        return main;
    }

    private static void save(boolean pressure, Calendar date, String time, String k1, String v1, String k2, String v2)
            throws Exception {
        HashMap<String, RequestBody> parts = new HashMap<>();
        // Each part is sent as a plain string part, the user id coming from the current session.
        parts.put("user", APIHelper.createPartFromString(
                String.valueOf(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUserId())));
        parts.put("date", APIHelper.createPartFromString(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date.getTime())));
        parts.put("time", APIHelper.createPartFromString(time));
        parts.put(k1, APIHelper.createPartFromString(v1));
        parts.put(k2, APIHelper.createPartFromString(v2));
        // A one-element array lets the anonymous callback set a flag that the waiting lambda can
        // read.
        final boolean[] done = new boolean[1];
        Answer<APIResponse> answer = new Answer<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                done[0] = true;
            }
        };
        APIController api = APIController.getInstance(RuntimeEnvironment.getApplication());
        if (pressure) api.addBloodPressure(parts, answer);
        else api.addBloodSugar(parts, answer);
        // Blocks until onSuccess runs, so each reading is stored before the Home tab loads.
        await(() -> done[0]);
    }

    /** The Home tab's chart page with this title. */
    private static View page(MainActivity main, int title) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment chart : home.getChildFragmentManager().getFragments()) {
            // Fragments without a view are skipped, and the title text picks the page.
            if (chart.getView() != null && main.getString(title).equals(text(chart.getView(), R.id.tvChartTitle))) {
                return chart.getView();
            }
        }
        throw new AssertionError("no chart " + main.getString(title));
    }

    private static float value(View page, int set, int x) {
        LineChart chart = (LineChart) page.findViewById(R.id.chart);
        // -1 when the chart has no data yet, so callers can poll.
        return chart.getData() == null ? -1 : chart.getData().getDataSets().get(set).getValues().get(x).getY();
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        // Idling lets the chart finish updating after the click before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The header of the Sunday-to-Saturday week holding this day, e.g. "Feb 25 - Mar 03" or "Mar 04 -  10". */
    private static String week(Calendar day) {
        Calendar sunday = (Calendar) day.clone();
        // DAY_OF_WEEK counts from Sunday as 1, so a Wednesday (4) steps back 3 days to its Sunday.
        sunday.add(Calendar.DATE, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        Calendar saturday = (Calendar) sunday.clone();
        saturday.add(Calendar.DATE, 6);
        SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.ENGLISH), date = new SimpleDateFormat("dd", Locale.ENGLISH);
        String to = month.format(saturday.getTime());
        // The month name before the end day is dropped when both ends share a month, which leaves
        // a double space.
        return month.format(sunday.getTime()) + " " + date.format(sunday.getTime()) + " - "
                + (to.equals(month.format(sunday.getTime())) ? "" : to) + " " + date.format(saturday.getTime());
    }

    private static String shown(Calendar day) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /** The reading rows of the full-size chart screen, their texts joined by "|". */
    private static Set<String> rows(ChartHorizontalActivity screen) {
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.llContainer);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join("|", texts(list.getChildAt(i))));
        }
        // Equal sizes show that no two rows had the same text, so the set lost nothing.
        assertEquals(list.getChildCount(), rows.size());
        return rows;
    }
}
