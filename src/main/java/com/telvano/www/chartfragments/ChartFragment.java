/*
 * Draws a line chart of blood pressure or blood sugar readings, either over a year with one point
 * per month or over a Sunday-to-Saturday week with one point per day. onCreateView styles the
 * chart and derives the category from the type argument. setLastValues then resets the shared
 * chartCalendar to today, and updateDataLine runs only when a session is logged in. The arrow
 * views and the month/week radio group change chartCalendar or chartType, relabel the date header
 * through setChartDates, and redraw. updateDataLine picks one of four builders; each queries
 * RealmManager on a copy from getCalendar, loads the label array the axis formatter reads and
 * writes a summary reading. An EventBus update-chart event also redraws, and a single tap while
 * hosted by MainActivity opens ChartHorizontalActivity.
 */
package com.telvano.www.chartfragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.telvano.www.ChartHorizontalActivity;
import com.telvano.www.R;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.MessageEvent;
import com.telvano.www.model.UserBP;
import com.telvano.www.model.UserBS;
import com.telvano.www.model.realmmodel.RealmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartFragment extends Fragment implements OnChartGestureListener {

    /**
     * Bundle key under which newInstance stores the chart type that onCreateView reads back.
     */
    private static final String ARG_DATA = "position";
    private static final String TAG = "ChartFragment";
    LineChart chart;
    RadioGroup rgDefault;
    TextView tvDate, tvLeft, tvRight;
    TextView tvChartTitle;
    TextView tvChartLastReading;
    TextView tvChartLimits;
    XAxis xAxis;
    YAxis leftAxis;
    YAxis rightAxis;
    // chart types: 0 = BP monthly, 1 = BP weekly, 3 = BS monthly, 4 = BS weekly
    int chartType;
    // chart categories: 6 = blood pressure, 5 = blood sugar
    int chartCategory;
    int currentYear;
    private Typeface mTf, mTfB;
    /**
     * Date the chart is anchored to: its year selects the month view's year and its day selects
     * the week shown. The arrows move it and setLastValues resets it to now. Builders read it only
     * through copies made by getCalendar.
     */
    Calendar chartCalendar;
    /**
     * All four formatters use the English locale, so month and day text does not follow the device
     * language.
     */
    SimpleDateFormat monthDateFormatter, dayFormatter, dayHeadingFormatter, dateFormatter;
    boolean isEnglish;
    /**
     * Both label arrays stay null until a data set builder loads them from resources;
     * updateDataLine calls the builder before it installs the formatter that reads the array.
     */
    String[] monthLabels;
    String[] weekDayLabels;
    IAxisValueFormatter monthFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float index is truncated, so 2.0 maps to monthLabels[2]; indices at or past the
            // end of the array get an empty label.
            if (value < monthLabels.length) {
                return monthLabels[(int) value];

            } else {
                return "";
            }
        }

    };
    /**
     * Same lookup as monthFormatter, over the weekday labels. Index 0 is the first day the week
     * builders query.
     */
    IAxisValueFormatter weekFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (value < weekDayLabels.length) {
                return weekDayLabels[(int) value];

            } else {
                return "";
            }
        }

    };

    /**
     * Creates the fragment with its chart type stored in the arguments bundle, so the type is
     * restored with the fragment's arguments.
     */
    public static ChartFragment newInstance(int chartType) {

        ChartFragment f = new ChartFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_DATA, chartType);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.chart_fragment, container, false);
        isEnglish = LocaleHelper.isEnglish(getActivity());
        monthDateFormatter = new SimpleDateFormat("MMM", Locale.ENGLISH);
        dayFormatter = new SimpleDateFormat("EEE, dd", Locale.ENGLISH);
        dayHeadingFormatter = new SimpleDateFormat("dd", Locale.ENGLISH);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Read before the radio group is set up, because isMonthView below depends on it.
        chartType = getArguments().getInt(ARG_DATA);
        mTf = Helper.getTypeFace(getActivity(), getString(R.string.app_font));
        mTfB = Helper.getTypeFace(getActivity(), getString(R.string.app_font_bold));
        rgDefault = (RadioGroup) rootView.findViewById(R.id.rgDefault);
        // The starting button is checked before the listener is attached, so this initial
        // selection does not trigger a redraw.
        rgDefault.check(isMonthView() ? R.id.rbMonth : R.id.rbWeek);
        rgDefault.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the selection and the category to a type. Month gives 0 for category 6 and
                // 3 for any other category; week gives 1 or 4. chartCategory is assigned further
                // down in onCreateView, before any tap can reach this listener.
                if (radioGroup.getCheckedRadioButtonId() == R.id.rbMonth) {
                    if (chartCategory == 6)
                        chartType = 0;
                    else chartType = 3;
                } else {
                    if (chartCategory == 6)
                        chartType = 1;
                    else chartType = 4;
                }
                // The header is always relabelled; the chart data is rebuilt only for a logged-in
                // session.
                setChartDates(chartType);
                if (SessionManager.getInstance(getActivity()).isLoggedIn())
                    updateDataLine(chartType);
            }
        });

        tvDate = (TextView) rootView.findViewById(R.id.tvDate);

        tvLeft = (TextView) rootView.findViewById(R.id.tvLeft);
        // Left steps back one year or one week; right steps forward.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChart(false);
            }
        });

        tvRight = (TextView) rootView.findViewById(R.id.tvRight);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChart(true);
            }
        });

        tvChartTitle = (TextView) rootView.findViewById(R.id.tvChartTitle);
        tvChartTitle.setTypeface(mTfB);
        tvChartLastReading = (TextView) rootView.findViewById(R.id.tvChartLastReading);
        tvChartLimits = (TextView) rootView.findViewById(R.id.tvChartLimits);

        // Types 0 and 1 are blood pressure; every other value falls into blood sugar.
        if (chartType == 0 || chartType == 1) {
            chartCategory = 6;
            tvChartTitle.setText(getString(R.string.blood_pressure));
            tvChartLimits.setText(getString(R.string.bp_limits));
        } else {
            chartCategory = 5;
            tvChartTitle.setText(getString(R.string.blood_sugar));
            tvChartLimits.setText(getString(R.string.bs_limits));
        }

        chart = (LineChart) rootView.findViewById(R.id.chart);
        chart.setOnChartGestureListener(this);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setNoDataTextColor(Color.WHITE);

        xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.enableAxisLineDashedLine(10f, 10f, 0f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole indices, which the formatters turn into month or
        // weekday labels.
        xAxis.setGranularity(1f);

        leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setGridColor(Color.WHITE);
        leftAxis.setAxisLineWidth(0);
        leftAxis.setTypeface(mTf);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setLabelCount(5);
        // Fixed y range: 0 to 190 for blood pressure and 0 to 80 for blood sugar, with five
        // labels; all data sets depend on this left axis.
        if (isBP()) {
            leftAxis.setAxisMaximum(190f);
            leftAxis.setAxisMinimum(0);
        } else {
            leftAxis.setAxisMaximum(80f);
            leftAxis.setAxisMinimum(0f);
        }

        rightAxis = chart.getAxisRight();
        // Only the left axis is shown.
        rightAxis.setEnabled(false);

        // Must run before updateDataLine, because it creates chartCalendar, which getCalendar and
        // setChartDates read.
        setLastValues(chartType);
        if (SessionManager.getInstance(getActivity()).isLoggedIn())
            updateDataLine(chartType);

        return rootView;
    }

    private boolean isMonthView(){
        return (chartType == 0 || chartType == 3);
    }
    private boolean isWeekView(){
        return (chartType == 1 || chartType == 4);
    }

    /**
     * Moves chartCalendar by one year in month view or by seven days in week view, then relabels
     * and redraws. In month view, stepping forward stops with a toast once the shown year is the
     * current year. Week view has no such limit.
     */
    private void updateChart(boolean nextPressed) {
        if (isMonthView()) {
            if (nextPressed) {
                if (chartCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                    Helper.showToast(getActivity(), getString(R.string.no_record_found));
                    return;
                }
            }
            chartCalendar.add(Calendar.YEAR, nextPressed ? 1 : -1);

        } else if (isWeekView()) {
            chartCalendar.add(Calendar.DATE, nextPressed ? 7 : -7);
        }
        setChartDates(chartType);
        if (SessionManager.getInstance(getActivity()).isLoggedIn())
            updateDataLine(chartType);
    }

    /**
     * Month types show only the anchored year. Week types show "MMM dd - MMM dd", and the second
     * month is dropped when it equals the first.
     */
    private void setChartDates(int chartType) {
        if (chartType == 0 ||
                chartType == 3) {
            tvDate.setText(String.valueOf(chartCalendar.get(Calendar.YEAR)));

        } else if (chartType == 1 ||
                chartType == 4) {
            // getCalendar has already backed up one day. Setting the week's first day (Saturday)
            // and adding one therefore yields the Sunday that opens the week containing the chart
            // date. For example, a chart date on a Sunday backs up to Saturday, which is already
            // the week start, and adding one returns to that Sunday.
            Calendar calendar = getCalendar();
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            calendar.add(Calendar.DATE, 1);
            String fromMonth = monthDateFormatter.format(calendar.getTime());
            tvDate.setText(fromMonth);
            tvDate.append(" ");
            tvDate.append(dayHeadingFormatter.format(calendar.getTime()));
            // Six days after the Sunday is the closing Saturday, the same span the week builders
            // query.
            calendar.add(Calendar.DATE, 6);
            tvDate.append(" - ");
            String toMonth = monthDateFormatter.format(calendar.getTime());
            tvDate.append(toMonth.equalsIgnoreCase(fromMonth) ? "" : toMonth);
            tvDate.append(" ");
            tvDate.append(dayHeadingFormatter.format(calendar.getTime()));
        }
    }

    /**
     * Resets the anchor to now and relabels. With a logged-in session it returns early, leaving
     * the summary to updateDataLine. Otherwise it shows a zero placeholder with the matching unit.
     */
    private void setLastValues(int chartType) {
        chartCalendar = Calendar.getInstance();
        currentYear = chartCalendar.get(Calendar.YEAR);
        setChartDates(chartType);
        if (SessionManager.getInstance(getActivity()).isLoggedIn())
            return;

        if (chartType == 0
                || chartType == 1) {
            tvChartLastReading.setText("0.0/0.0");
            tvChartLastReading.append(" " + getString(R.string.bp_unit));
        } else {
            tvChartLastReading.setText("0.0");
            tvChartLastReading.append(" " + getString(R.string.bs_unit));
        }
    }

    /**
     * Clears the chart, builds the data sets for the given type and installs them. Each builder
     * runs before setLabelCount and setValueFormatter, because the builder loads the label array
     * both read. A type outside 0, 1, 3 and 4 leaves dataSets empty, so an empty LineData is set.
     */
    private void updateDataLine(int chartType) {
        chart.clear();
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        LineDataSet d1, d2;
        String color;

        if (chartType == 0) {
            ArrayList<ArrayList<Entry>> dataValues = getBPMonthDataSet();
            // Blood pressure builders return two lists: index 0 is systolic and index 1 is
            // diastolic.
            d1 = new LineDataSet(dataValues.get(0), getString(R.string.systolic));
            color = "#EDB3D2";
            setDataSetSetting(d1, color);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setValueTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));
            d2 = new LineDataSet(dataValues.get(1), getString(R.string.diastolic));
            color = "#79C883";
            setDataSetSetting(d2, color);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            d2.setValueTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));
            dataSets.add(d1);
            dataSets.add(d2);
            // Forces exactly one label per month index; the true flag makes the chart place that
            // many labels evenly across the axis.
            xAxis.setLabelCount(monthLabels.length, true);
            xAxis.setValueFormatter(monthFormatter);
        } else if (chartType == 1) {
            ArrayList<ArrayList<Entry>> dataValues = getBPWeekDataSet();
            d1 = new LineDataSet(dataValues.get(0), getString(R.string.systolic));
            color = "#EDB3D2";
            setDataSetSetting(d1, color);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setValueTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));
            d2 = new LineDataSet(dataValues.get(1), getString(R.string.diastolic));
            color = "#79C883";
            setDataSetSetting(d2, color);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            d2.setValueTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));
            dataSets.add(d1);
            dataSets.add(d2);
            xAxis.setLabelCount(weekDayLabels.length, true);
            xAxis.setValueFormatter(weekFormatter);
        } else if (chartType == 3) {
            // Blood sugar builders return a single list, plotted as one line.
            ArrayList<Entry> dataValues = getBSMonthDataSet();
            d1 = new LineDataSet(dataValues, getString(R.string.reading));
            color = "#EDB3D2";
            setDataSetSetting(d1, color);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setValueTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));
            dataSets.add(d1);
            xAxis.setLabelCount(monthLabels.length, true);
            xAxis.setValueFormatter(monthFormatter);
        } else if (chartType == 4) {
            Debuger.e(TAG, "Before Update: " + Arrays.toString(weekDayLabels));
            ArrayList<Entry> dataValues = getBSWeekDataSet();
            Debuger.e(TAG, "After Update: " + Arrays.toString(weekDayLabels));
            d1 = new LineDataSet(dataValues, getString(R.string.reading));
            color = "#EDB3D2";
            setDataSetSetting(d1, color);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d1.setValueTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));
            dataSets.add(d1);
            xAxis.setLabelCount(weekDayLabels.length, true);
            xAxis.setValueFormatter(weekFormatter);

        }
        // create a data object with the data sets
        LineData lineData = new LineData(dataSets);
        chart.setData(lineData);
        // draw points over time
        chart.animateX(750);

    }

    private boolean isBP() {
        return (chartType == 0
                || chartType == 1);
    }

    /**
     * Builds one systolic and one diastolic entry per weekday label, querying each day by its
     * yyyy-MM-dd string. The calendar starts on the week's Saturday and advances before each
     * query, so index 0 is the Sunday shown in the header. Days without readings plot as 0.
     */
    private ArrayList<ArrayList<Entry>> getBPWeekDataSet() {
        ArrayList<Entry> sValues = new ArrayList<Entry>();
        ArrayList<Entry> dValues = new ArrayList<Entry>();
        ArrayList<ArrayList<Entry>> allValues = new ArrayList<ArrayList<Entry>>();
        Calendar calendarWeekly = getCalendar();
        calendarWeekly.set(Calendar.DAY_OF_WEEK, calendarWeekly.getFirstDayOfWeek());
        weekDayLabels = getResources().getStringArray(R.array.char_week_days);

        HashMap<Integer, Float> systolicValues = new HashMap<>();
        HashMap<Integer, Float> diastolicValues = new HashMap<>();

        for (int i = 0; i < weekDayLabels.length; i++) {
            calendarWeekly.add(Calendar.DATE, 1);
            String dateStr = dateFormatter.format(calendarWeekly.getTime());
            ArrayList<UserBP> dayValues = RealmManager.getBPByDate(dateStr);
            float valueSystolic = getAvgBPSysValue(dayValues);
            sValues.add(new Entry(i, valueSystolic));

            float valueDiastolic = getAvgBPDiaValue(dayValues);
            dValues.add(new Entry(i, valueDiastolic));
            // Only days with a nonzero value enter the summary maps, so empty days do not pull the
            // average down. For example, 120 and 130 systolic on two days and nothing else give
            // 125.0, not 250/7.
            if (valueSystolic > 0 || valueDiastolic > 0) {
                systolicValues.put(i, valueSystolic);
                diastolicValues.put(i, valueDiastolic);
            }
        }
        // The size check keeps calcAverage from dividing by zero when the week has no readings;
        // the summary then reads 0.0/0.0.
        float avgSystolic = systolicValues.size() > 0 ? calcAverage(systolicValues.values()) : 0;
        float avgDiastolic = diastolicValues.size() > 0 ? calcAverage(diastolicValues.values()) : 0;

        setAvgBP(avgSystolic, avgDiastolic);
        allValues.add(sValues);
        allValues.add(dValues);
        return allValues;

    }

    /**
     * Builds one averaged systolic and diastolic entry per month of the anchored year, using a
     * date range query for each month.
     */
    private ArrayList<ArrayList<Entry>> getBPMonthDataSet() {
        ArrayList<Entry> sValues = new ArrayList<Entry>();
        ArrayList<Entry> dValues = new ArrayList<Entry>();
        ArrayList<ArrayList<Entry>> allValues = new ArrayList<ArrayList<Entry>>();
        int[] months = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        monthLabels = getResources().getStringArray(R.array.char_months);

        Calendar calendar = getCalendar();

        HashMap<Integer, Float> systolicValues = new HashMap<>();
        HashMap<Integer, Float> diastolicValues = new HashMap<>();

        for (int i = 0; i < months.length; i++) {
            // MONTH and DATE are set fresh on each pass, so the month added below for the end date
            // does not carry over. The end date is one month on minus a day, so February ends on
            // the 28th or 29th as the year dictates.
            calendar.set(Calendar.MONTH, i);
            calendar.set(Calendar.DATE, 1);
            Date dateStart = calendar.getTime();
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DATE, -1);
            Date dateEnd = calendar.getTime();
            ArrayList<UserBP> dayValues = RealmManager.getBPByDateRange(dateStart, dateEnd);
            float valueSystolic = getAvgBPSysValue(dayValues);
            sValues.add(new Entry(i, valueSystolic));

            float valueDiastolic = getAvgBPDiaValue(dayValues);
            dValues.add(new Entry(i, valueDiastolic));

            // As in the week builder, months without readings are kept out of the yearly average.
            if (valueSystolic > 0 || valueDiastolic > 0) {
                systolicValues.put(i, valueSystolic);
                diastolicValues.put(i, valueDiastolic);
            }
        }
        float avgSystolic = systolicValues.size() > 0 ? calcAverage(systolicValues.values()) : 0;
        float avgDiastolic = diastolicValues.size() > 0 ? calcAverage(diastolicValues.values()) : 0;
        setAvgBP(avgSystolic, avgDiastolic);
        allValues.add(sValues);
        allValues.add(dValues);
        return allValues;
    }

    /**
     * Writes the summary as "systolic/diastolic unit", each with one decimal in English digits,
     * for example 125.0/82.5.
     */
    private void setAvgBP(float avgSystolic, float avgDiastolic) {
        tvChartLastReading.setText(String.format(Locale.ENGLISH, "%.1f", avgSystolic));
        tvChartLastReading.append("/" + String.format(Locale.ENGLISH, "%.1f", avgDiastolic));
        tvChartLastReading.append(" " + getString(R.string.bp_unit));
    }

    /**
     * Callers pass only non-empty collections; an empty one would give 0/0, which is NaN.
     */
    private float calcAverage(Collection<Float> values) {
        float sum = 0;
        for (Float value : values) sum += value;
        return sum / values.size();
    }

    /**
     * Walks the same Sunday-to-Saturday days as getBPWeekDataSet but plots each day's highest
     * blood sugar reading. Every day enters the map whether empty or not, so the summary is the
     * week's highest reading.
     */
    private ArrayList<Entry> getBSWeekDataSet() {
        ArrayList<Entry> sValues = new ArrayList<Entry>();
        Debuger.e(TAG, "getBSWeekDataSet");
        Calendar calendarWeekly = getCalendar();
        calendarWeekly.set(Calendar.DAY_OF_WEEK, calendarWeekly.getFirstDayOfWeek());
        weekDayLabels = getResources().getStringArray(R.array.char_week_days);

        Entry max = new Entry(4, 0);

        HashMap<Integer, Float> allValues = new HashMap<>();

        for (int i = 0; i < weekDayLabels.length; i++) {
            calendarWeekly.add(Calendar.DATE, 1);
            String dateStr = dateFormatter.format(calendarWeekly.getTime());
            ArrayList<UserBS> dayValues = RealmManager.getBSByDate(dateStr);
            float value = getMaxBSValue(dayValues);
            allValues.put(i, value);
            sValues.add(new Entry(i, value));
        }

        // When there are no readings every value is 0, which setMaxBS shows as 0.0.
        setMaxBS(Collections.max(allValues.values()));
        return sValues;
    }

    /**
     * Plots each month's highest blood sugar reading for the anchored year; the summary is the
     * year's highest.
     */
    private ArrayList<Entry> getBSMonthDataSet() {
        ArrayList<Entry> sValues = new ArrayList<Entry>();
        int[] months = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        monthLabels = getResources().getStringArray(R.array.char_months);
        Calendar calendar = getCalendar();
        calendar.set(Calendar.MONTH, 0);
        HashMap<Integer, Float> allValues = new HashMap<>();
        for (int i = 0; i < months.length; i++) {
            calendar.set(Calendar.MONTH, i);
            calendar.set(Calendar.DATE, 1);
            Date dateStart = calendar.getTime();
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DATE, -1);
            Date dateEnd = calendar.getTime();
            ArrayList<UserBS> dayValues = RealmManager.getBSByDateRange(dateStart, dateEnd);
            float value = getMaxBSValue(dayValues);
            allValues.put(i, value);

            sValues.add(new Entry(i, value));

        }
        setMaxBS(Collections.max(allValues.values()));
        return sValues;
    }

    /**
     * Null or zero shows as "0.0"; any other value is shown with one decimal in English digits,
     * followed by the unit.
     */
    private void setMaxBS(Float max) {
        tvChartLastReading.setText(max == null || max == 0 ? "0.0" : String.format(Locale.ENGLISH, "%.1f", max));
        tvChartLastReading.append(" " + getString(R.string.bs_unit));
    }

    /**
     * Returns a new Calendar on chartCalendar's date, or on the day before it for week views, so
     * callers can move it freely. When the anchor is the 1st, backing up gives a date of 0, which
     * the default lenient Calendar rolls over to the last day of the previous month.
     */
    private Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, chartCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, chartCalendar.get(Calendar.MONTH));
        // week views start the day before, so a Saturday falls in its own week
        calendar.set(Calendar.DATE, chartCalendar.get(Calendar.DATE) - (isWeekView() ? 1 : 0));
        // The set(DAY_OF_WEEK, getFirstDayOfWeek()) calls in the week code rely on Saturday being
        // the first day of the week.
        calendar.setFirstDayOfWeek(Calendar.SATURDAY);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(calendar.getTime());
        return calendar;
    }

    /**
     * Returns the highest parsed reading. It returns 0 for a null or empty list, or when no
     * reading is above 0. Readings are strings, and a non-numeric one makes parseFloat throw
     * NumberFormatException.
     */
    private float getMaxBSValue(ArrayList<UserBS> values) {
        float max = 0F, reading;
        if (values == null)
            return max;
        for (int i = 0; i < values.size(); i++) {
            reading = Float.parseFloat(values.get(i).getReading());
            if (reading > max)
                max = reading;
        }

        return max;
    }

    /**
     * Returns the mean systolic value, for example 118 and 122 give 120. A null or empty list
     * returns 0; the sum > 0 check also avoids 0/0.
     */
    private float getAvgBPSysValue(ArrayList<UserBP> values) {
        float avg = 0F, sum = 0F;
        if (values == null)
            return avg;
        for (int i = 0; i < values.size(); i++) {
            sum += Float.parseFloat(values.get(i).getSystolic());
        }

        if (sum > 0)
            avg = sum / values.size();

        return avg;
    }

    /**
     * Same rule as getAvgBPSysValue, applied to the diastolic strings.
     */
    private float getAvgBPDiaValue(ArrayList<UserBP> values) {
        float avg = 0F, sum = 0F;
        if (values == null)
            return avg;
        for (int i = 0; i < values.size(); i++) {
            sum += Float.parseFloat(values.get(i).getDiastolic());
        }

        if (sum > 0)
            avg = sum / values.size();

        return avg;
    }

    /**
     * Applies the shared style: sizes come from integer resources, value text is white, and one
     * color serves the line, the circles and the highlight. The color must be a string
     * Color.parseColor accepts, such as the "#RRGGBB" values updateDataLine passes.
     */
    public void setDataSetSetting(LineDataSet dataSet, String color) {
        dataSet.setLineWidth(getResources().getInteger(R.integer.val_2));
        dataSet.setCircleRadius(getResources().getInteger(R.integer.val_4));
        dataSet.setValueTextSize(getResources().getInteger(R.integer.val_10));
        dataSet.setDrawValues(true);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setColor(Color.parseColor(color));
        dataSet.setHighLightColor(Color.parseColor(color));
        dataSet.setCircleColor(Color.parseColor(color));
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setDrawHorizontalHighlightIndicator(true);

    }

    /**
     * Simple class name of the hosting context; onChartSingleTapped compares it to decide whether
     * to open the detail screen.
     */
    public String getMyActivityName() {
        return getContext().getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        // onStart can run many times while unregister happens only in onDestroy, so the check
        // avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler may touch views directly; it rebuilds the
     * current chart type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getEventType() == MessageEvent.EVENT_TYPE_UPDATE_CHART) {
            Debuger.e(TAG, "onMessageEvent updating chart");
            updateDataLine(chartType);
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    /**
     * Opens ChartHorizontalActivity with the current chartType as an extra, only when the host's
     * class is named MainActivity; taps in any other host do nothing beyond the log line.
     */
    @Override
    public void onChartSingleTapped(MotionEvent me) {

        Debuger.e(TAG, "ActivityName" + getMyActivityName());
        if (getMyActivityName().equalsIgnoreCase("MainActivity")) {
            Intent intent = new Intent(getActivity(), ChartHorizontalActivity.class);
            intent.putExtra("chartType", chartType);
            Helper.startActivity(getActivity(), intent, false);
        }
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
