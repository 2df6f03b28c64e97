/*
 * Shows the weight and BMI that the first step's request returned, plus one row per earlier
 * reading, and on Save posts those values back with the date and time it received as extras, then
 * restarts MainActivity on a cleared task. onCreate parses the "telvano_data" extra into
 * weightResponse, which both showPreviousBMI and saveWeight read. A weight unit id of 1 selects
 * getWeight(); any other id selects getWeightlbs().
 */
package com.telvano.www;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.AddWeightResponse;

import java.util.HashMap;

import okhttp3.RequestBody;

public class AddWeightStep2Activity extends BaseActivity {

    private static final String TAG = "AddWeightStep2Activity";
    /**
     * Hides BaseActivity's public mContext, so onCreate must assign this field before setHeader
     * uses it for colours.
     */
    Context mContext;
    TextView btnBack, btnNext, tvTitle, lblmmol;
    LinearLayout llContainer;
    LinearLayout llPreviousReading;
    LayoutInflater layoutInflater;
    AddWeightResponse weightResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_weight_step2);
        mContext = this;
        setHeader();
        String telvanoData = getIntent().getExtras().getString("telvano_data");
        // onBackPressed does not stop onCreate, so the code below still runs; showPreviousBMI then
        // skips all content if weightResponse is null.
        if (telvanoData == null)
            onBackPressed();

        // This instance is shared by the display code and saveWeight, which reuses its computed
        // values instead of recalculating them.
        weightResponse = new Gson().fromJson(telvanoData, AddWeightResponse.class);

        layoutInflater = getLayoutInflater();
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        llPreviousReading = (LinearLayout) findViewById(R.id.llPreviousReading);
        lblmmol = (TextView) findViewById(R.id.lblmmol);
        showPreviousBMI();
    }

    private void showPreviousBMI() {
        showLoader();
        if (weightResponse != null) {
            lblmmol.setText(weightResponse.getBmi());

            int weightUnitId = SessionManager.getInstance(this).getWeightUnitId();
            // This replaces the text set on the line above; for example a weight of "70" and a BMI
            // of "22.9" show as "70/22.9".
            lblmmol.setText(weightUnitId == 1 ? weightResponse.getWeight() : weightResponse.getWeightlbs());
            lblmmol.append("/");
            lblmmol.append(weightResponse.getBmi());


            // An empty list hides the whole previous-readings section instead of showing only its
            // header.
            if (weightResponse.getPrevious().size() >= 1) {
                llPreviousReading.setVisibility(View.VISIBLE);
                for (int i = 0; i < weightResponse.getPrevious().size(); i++) {
                    // Each row is inflated with no parent and attached by llContainer.addView
                    // below, so rows appear in list order.
                    View convertView = layoutInflater.inflate(R.layout.add_weight_step2_table_row, null, false);
                    // Stored dates use yyyy-MM-dd and are shown as dd MMM yyyy in the app's
                    // current locale, unlike the first step's fixed English formatting.
                    String formatedDate =
                            Helper.getFormatedDate(weightResponse.getPrevious().get(i).getAddedDate(),
                                    "yyyy-MM-dd",
                                    "dd MMM yyyy",
                                    LocaleHelper.getLocale(mContext));

                    TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                    tvDate.setText(formatedDate);

                    String bmitxt = null;
                    TextView tvBmiValue = (TextView) convertView.findViewById(R.id.tvBmiValue);
                    StringBuilder builder = new StringBuilder();

                    // isEnglish comes from BaseActivity.onCreate. In English a row reads
                    // weight/BMI with getBmiText(); otherwise it reads BMI/weight with
                    // getBmiTextAr().
                    if (isEnglish) {
                        builder.append(weightUnitId == 1 ? weightResponse.getPrevious().get(i).getWeight() : weightResponse.getPrevious().get(i).getWeightlbs());
                        builder.append("/");
                        builder.append(weightResponse.getPrevious().get(i).getBmi());

                        bmitxt = weightResponse.getPrevious().get(i).getBmiText();

                    } else {
                        builder.append(weightResponse.getPrevious().get(i).getBmi());
                        builder.append("/");
                        builder.append(weightUnitId == 1 ? weightResponse.getPrevious().get(i).getWeight() : weightResponse.getPrevious().get(i).getWeightlbs());
                        bmitxt = weightResponse.getPrevious().get(i).getBmiTextAr();

                    }
                    tvBmiValue.setText(builder.toString());
                    TextView tvBmitxt = (TextView) convertView.findViewById(R.id.tvBmitxt);
                    // A missing label leaves the text empty instead of showing "null".
                    tvBmitxt.setText(bmitxt != null ? bmitxt : "");

                    llContainer.addView(convertView);
                }
            } else {
                llPreviousReading.setVisibility(View.GONE);
            }
        }
        hideLoader();
    }

    private void setHeader() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.weight));

        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back starts a new AddWeightActivity with the reverse transition, unlike the
                // plain onBackPressed used on the first step.
                Intent intent = new Intent(mContext, AddWeightActivity.class);
                Helper.startActivityReverse(AddWeightStep2Activity.this, intent, true);
            }
        });

        btnNext = (TextView) findViewById(R.id.btnNext);
        // Always enabled-coloured, because there is nothing to validate on this screen.
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.save));
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveWeight();
            }
        });
    }


    void saveWeight() {
        Helper.hideKeyboard(this);
        showLoader();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        // These are the selectedDate and selectedTime strings that AddWeightActivity put in the
        // extras.
        map.put("date", APIHelper.createPartFromString(getIntent().getExtras().getString("date")));
        map.put("time", APIHelper.createPartFromString(getIntent().getExtras().getString("time")));
        // Commas are stripped from weight and BMI, so "1,070.5" becomes "1070.5"; bmi_text and
        // weight_lbs are sent unchanged.
        map.put("weight", APIHelper.createPartFromString(weightResponse.getWeight().replace(",", "")));
        map.put("bmi", APIHelper.createPartFromString(weightResponse.getBmi().replace(",", "")));
        map.put("bmi_text", APIHelper.createPartFromString(weightResponse.getBmiText()));
        map.put("weight_lbs", APIHelper.createPartFromString(weightResponse.getWeightlbs()));

        APIController.getInstance(mContext).saveWeight(map, new OnAPIResponseObject<APIResponse>() {
            public void onSuccess(APIResponse response) {
                Helper.showToast(mContext, response.getMessage());
                Intent intent = new Intent(mContext, MainActivity.class);
                // NEW_TASK with CLEAR_TASK clears the back stack, so Back from MainActivity cannot
                // return to either weight step.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Helper.startActivity(AddWeightStep2Activity.this, intent, true);
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure it only logs and hides the spinner, so the user stays on this screen
                // and can press Save again.
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }

}
