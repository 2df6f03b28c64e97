/*
 * Shows a chart of the user's blood pressure or blood sugar readings above a table that lists
 * every stored reading of the same kind. onCreate reads chartType from the launching intent and
 * passes it to ChartFragment. It then uses isBP to choose the table headers and whether
 * showBPReadings or showBSReadings fills llContainer. Both fill methods take rows from
 * RealmManager and inflate one row layout per reading. They use the df formatter, typeface and
 * inflater that onCreate assigns first, so they must run after onCreate has set those fields.
 */
package com.telvano.www;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvano.www.chartfragments.ChartFragment;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.model.UserBP;
import com.telvano.www.model.UserBS;
import com.telvano.www.model.realmmodel.RealmManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChartHorizontalActivity extends BaseActivity {

    private static final String TAG = "ChartHorizontalActivity";
    /**
     * This is only a default that the intent extra replaces. Only the extras branch reads it, and
     * Bundle.getInt returns 0 when the key is absent, which isBP treats as blood pressure.
     */
    int chartType = 4;
    DecimalFormat df;
    View inflatedLayout;
    TextView tvLabelValue2;
    LinearLayout llContainer, lltabelHead2, llPreviousReading;
    String formattedDate, formattedTime;
    Typeface appTypeface;
    LayoutInflater layoutInflater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(mContext, LocaleHelper.getLanguage(mContext));
        setContentView(R.layout.activity_chart_horizontal);
        initToolBar(null);
        appTypeface = Helper.getTypeFace(mContext, getString(R.string.app_font));
        layoutInflater = getLayoutInflater();
        final Bundle bundle = getIntent().getExtras();
        // Without extras, only the toolbar is set up: no chart, no headers and no table.
        if (bundle != null) {
            chartType = bundle.getInt("chartType");
            FragmentManager fm = getSupportFragmentManager();
            // When the activity is recreated, for example on rotation, the fragment manager
            // restores the chart fragment itself. Looking it up by tag stops a second copy from
            // being added on top.
            Fragment fragment = fm.findFragmentByTag("myFragmentTag");
            if (fragment == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.mainframe, ChartFragment.newInstance(chartType), "myFragmentTag");
                ft.commit();
            }

            llContainer = (LinearLayout) findViewById(R.id.llContainer);
            llPreviousReading = (LinearLayout) findViewById(R.id.llPreviousReading);
            // The table stays hidden until a fill method finds at least one stored reading, so an
            // empty history shows no table.
            llPreviousReading.setVisibility(View.GONE);
            lltabelHead2 = (LinearLayout) findViewById(R.id.lltabelHead2);
            TextView tvLabelValue1 = (TextView) findViewById(R.id.tvLabelValue1);
            tvLabelValue2 = (TextView) findViewById(R.id.tvLabelValue2);
            df = new DecimalFormat("#.##");
            // Values are rounded up to at most two decimals and trailing zeros are dropped:
            // 120.001 becomes "120.01", 98.5 stays "98.5" and 100.0 prints "100".
            df.setRoundingMode(RoundingMode.CEILING);
            if (isBP()) {
                tvLabelValue1.setText(getString(R.string.systolic));
                tvLabelValue2.setText(getString(R.string.diastolic));
                showBPReadings();
            } else {
                tvLabelValue1.setText(getString(R.string.reading));
                // In blood sugar rows the second column holds the fasting or random label, so it
                // gets no numeric heading.
                tvLabelValue2.setText("");
                showBSReadings();
            }
        }


    }


    /**
     * Adds one row per stored blood sugar reading, holding the formatted date with the time in
     * bold, the reading, and a fasting or random label. The second header row is made visible only
     * here.
     */
    private void showBSReadings() {
        ArrayList<UserBS> allBS = RealmManager.getAllBS();
        lltabelHead2.setVisibility(View.VISIBLE);
        if (allBS.size() > 0) {
            llPreviousReading.setVisibility(View.VISIBLE);
            // A single try wraps the whole loop. A reading that fails to parse therefore stops the
            // remaining rows, while the rows already added stay visible.
            try {
                for (int i = 0; i < allBS.size(); i++) {
                    UserBS bsReading = allBS.get(i);
                    inflatedLayout = layoutInflater.inflate(R.layout.bs_table_row, null, false);
                    // Dates stored as yyyy-MM-dd and times stored as HH:mm:ss are reformatted in
                    // the app locale; in English, 14:05:00 becomes 02:05 PM.
                    formattedDate = Helper.getFormatedDate(bsReading.getDate(), "yyyy-MM-dd", "dd MMM yyyy", LocaleHelper.getLocale(mContext));
                    formattedTime = Helper.getFormatedDate(bsReading.getTime(), "HH:mm:ss", "hh:mm a", LocaleHelper.getLocale(mContext));

                    Spanned sp = Html.fromHtml(formattedDate + " <b>" + formattedTime + "</b>");
                    TextView tvDate = (TextView) inflatedLayout.findViewById(R.id.tvDate);
                    tvDate.setTypeface(appTypeface);
                    tvDate.setText(sp);

                    TextView tvValue1 = (TextView) inflatedLayout.findViewById(R.id.tvValue1);
                    tvValue1.setTypeface(appTypeface);
                    tvValue1.setText(df.format(Double.parseDouble(bsReading.getReading())));
                    TextView tvValue2 = (TextView) inflatedLayout.findViewById(R.id.tvValue2);
                    tvValue2.setTypeface(appTypeface);
                    // An isFasting value of "1", in any letter case, selects the fasting label;
                    // any other value selects the random label.
                    tvValue2.setText(bsReading.getIsFasting().equalsIgnoreCase("1") ? getString(R.string.fasting_blood_sugar) : getString(R.string.random_blood_sugar));
                    llContainer.addView(inflatedLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds rows the same way as showBSReadings, but with the bp_table_row layout and with
     * systolic and diastolic in the two value columns. The second header row keeps whatever
     * visibility the layout gives it.
     */
    private void showBPReadings() {
        ArrayList<UserBP> allBP = RealmManager.getAllBP();
        if (allBP.size() > 0) {
            llPreviousReading.setVisibility(View.VISIBLE);
            try {
                for (int i = 0; i < allBP.size(); i++) {
                    UserBP bpReading = allBP.get(i);
                    inflatedLayout = layoutInflater.inflate(R.layout.bp_table_row, null, false);
                    formattedDate = Helper.getFormatedDate(bpReading.getDate(), "yyyy-MM-dd", "dd MMM yyyy", LocaleHelper.getLocale(mContext));
                    formattedTime = Helper.getFormatedDate(bpReading.getTime(), "HH:mm:ss", "hh:mm a", LocaleHelper.getLocale(mContext));

                    Spanned sp = Html.fromHtml(formattedDate + " <b>" + formattedTime + "</b>");
                    TextView tvDate = (TextView) inflatedLayout.findViewById(R.id.tvDate);
                    tvDate.setTypeface(appTypeface);
                    tvDate.setText(sp);

                    TextView tvValue1 = (TextView) inflatedLayout.findViewById(R.id.tvValue1);
                    tvValue1.setTypeface(appTypeface);
                    tvValue1.setText(df.format(Double.parseDouble(bpReading.getSystolic())));
                    TextView tvValue2 = (TextView) inflatedLayout.findViewById(R.id.tvValue2);
                    tvValue2.setTypeface(appTypeface);
                    tvValue2.setText(df.format(Double.parseDouble(bpReading.getDiastolic())));
                    llContainer.addView(inflatedLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * chartType values 0 and 1 are the blood pressure charts; every other value is treated as
     * blood sugar.
     */
    private boolean isBP() {
        if (chartType == 0 || chartType == 1)
            return true;
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the saved app language in force after a configuration change.
        LocaleHelper.setLocale(mContext, LocaleHelper.getLanguage(mContext));
    }

}
