/*
 * Shows the reading passed from AddLipidProfileActivity, loads the user's earlier lipid readings
 * into a table below it, and saves the new reading on request. onCreate copies six string extras
 * into fields and shows the four numbers. It then starts getLipidProfile, whose callback stores
 * the response in lipidProfile and builds one table row per earlier reading. Save sends the stored
 * strings as multipart text parts and, on success, replaces the task with MainActivity. Back opens
 * a fresh AddLipidProfileActivity instead of returning to the earlier one.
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

import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.LipidProfileResponse;

import java.util.HashMap;

import okhttp3.RequestBody;

public class AddLipidProfileStep2Activity extends BaseActivity {
    /**
     * Declared here as well, and set in onCreate before setHeader, which reads colors through it.
     */
    Context mContext;
    TextView tvTitle, btnBack, btnNext;
    TextView tvChol, tvTG, tvHDL, tvLDL;
    String selectedDate, selectedTime, cholesterol, triglycerides, hdl, ldl;
    LayoutInflater layoutInflater;
    LinearLayout llContainer, llPreviousReading;
    /**
     * Set only by the getLipidProfile success callback; showPreviousLipids reads it.
     */
    LipidProfileResponse lipidProfile;
    private String TAG = "AddLipidProfileStep2Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lipidprofile_step2);
        mContext = this;
        setHeader();

        // Assumes the extras bundle exists, as the Add handler in AddLipidProfileActivity always
        // supplies it. The keys must match the ones used there.
        Bundle bundle = getIntent().getExtras();
        selectedDate = bundle.getString("selectedDate");
        selectedTime = bundle.getString("selectedTime");
        cholesterol = bundle.getString("cholesterol");
        triglycerides = bundle.getString("triglycerides");
        hdl = bundle.getString("hdl");
        ldl = bundle.getString("ldl");

        tvChol = (TextView) findViewById(R.id.tvChol);
        tvChol.setText(cholesterol);
        tvTG = (TextView) findViewById(R.id.tvTG);
        tvTG.setText(triglycerides);
        tvHDL = (TextView) findViewById(R.id.tvHDL);
        tvHDL.setText(hdl);
        tvLDL = (TextView) findViewById(R.id.tvLDL);
        tvLDL.setText(ldl);

        layoutInflater = this.getLayoutInflater();
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        llPreviousReading = (LinearLayout) findViewById(R.id.llPreviousReading);

        // Called last, because its callback fills llContainer and llPreviousReading, which must
        // already be found.
        getLipidProfile();
    }

    private void setHeader() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.lipid_profile));

        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts a new instance, so its date and time reset to now and the number fields
                // start empty. The typed values are not carried back.
                Intent intent = new Intent(mContext, AddLipidProfileActivity.class);
                Helper.startActivityReverse(AddLipidProfileStep2Activity.this, intent, true);
            }
        });
        btnNext = (TextView) findViewById(R.id.btnNext);
        // Save starts in the enabled color because the previous screen only opens this one once
        // all values are present.
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.save));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLipid();

            }
        });
    }

    void saveLipid() {
        Helper.hideKeyboard(AddLipidProfileStep2Activity.this);
        showLoader();

        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        // The user id is read from the SessionManager singleton and sent as text, like every other
        // part.
        requestBodyMap.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        requestBodyMap.put("date", APIHelper.createPartFromString(selectedDate));
        requestBodyMap.put("time", APIHelper.createPartFromString(selectedTime));
        requestBodyMap.put("cholesterol", APIHelper.createPartFromString(cholesterol));
        requestBodyMap.put("triglycerides", APIHelper.createPartFromString(triglycerides));
        requestBodyMap.put("hdl", APIHelper.createPartFromString(hdl));
        requestBodyMap.put("ldl", APIHelper.createPartFromString(ldl));

        APIController.getInstance(mContext).saveLipid(requestBodyMap, new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                Intent intent = new Intent(mContext, MainActivity.class);
                // With NEW_TASK, CLEAR_TASK removes every activity in the task, so Back from
                // MainActivity cannot return to either entry screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Helper.startActivity(AddLipidProfileStep2Activity.this, intent, true);
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure the error code is only logged and the loader hidden. The user stays
                // here and can press Save again.
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }

    public void getLipidProfile() {
        showLoader();
        // The user id comes from the sessionManager field, not from SessionManager.getInstance as
        // in saveLipid.
        APIController.getInstance(mContext).getLipidProfile(sessionManager.getUserId(), new OnAPIResponseObject<LipidProfileResponse>() {
            @Override
            public void onSuccess(LipidProfileResponse lipidProfile) {
                AddLipidProfileStep2Activity.this.lipidProfile = lipidProfile;
                showPreviousLipids();
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }

    /**
     * Adds one row to llContainer for each earlier reading. A null response leaves the section as
     * the layout defines it; an empty list hides it.
     */
    private void showPreviousLipids() {
        showLoader();
        if (lipidProfile != null) {
            if (lipidProfile.getPrevious().size() > 0) {
                llPreviousReading.setVisibility(View.VISIBLE);
                for (int i = 0; i < lipidProfile.getPrevious().size(); i++) {

                    // Each row is inflated without a parent and only attached by addView below, so
                    // layout params are not resolved against llContainer when inflating.
                    View v = layoutInflater.inflate(R.layout.add_lipidprofile_step2_table_row, null, false);
                    // addedDate is read as "yyyy-MM-dd" and shown as "dd MMM yyyy", with the month
                    // abbreviated in the app's locale.
                    String dt = Helper.getFormatedDate(lipidProfile.getPrevious().get(i).getAddedDate(), "yyyy-MM-dd", "dd MMM yyyy", LocaleHelper.getLocale(mContext));
                    ((TextView) v.findViewById(R.id.tvDate)).setText(dt);
                    ((TextView) v.findViewById(R.id.tvChol)).setText(lipidProfile.getPrevious().get(i).getCholesterol());
                    ((TextView) v.findViewById(R.id.tvTG)).setText(lipidProfile.getPrevious().get(i).getTriglycerides());
                    ((TextView) v.findViewById(R.id.tvHDL)).setText(lipidProfile.getPrevious().get(i).getHdl());
                    ((TextView) v.findViewById(R.id.tvLDL)).setText(lipidProfile.getPrevious().get(i).getLdl());
                    llContainer.addView(v);
                }
            } else {
                llPreviousReading.setVisibility(View.GONE);
            }
        }
        hideLoader();
    }
}
