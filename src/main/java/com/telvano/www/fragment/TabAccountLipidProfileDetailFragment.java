/*
 * Shows the latest reading and a table of earlier readings for one profile type, chosen by an
 * integer argument. newInstance stores the type in the arguments. onCreateView inflates the
 * layout, sets up the header buttons, and looks up the views. It then relabels and hides the value
 * slots and column headers for that type, and only after that asks APIController for the readings.
 * On a successful response, the first list entry fills the current-value boxes, and each later
 * entry becomes an inflated row appended to llContainer, with columns hidden the same way. Types 1
 * to 8 have label sets; any other value leaves the layout's own text and all four columns visible.
 */
package com.telvano.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.API.APIController;
import com.telvano.www.R;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.LipidProfileDetail;
import com.telvano.www.model.LipidProfileDetailResponse;
import com.telvano.www.model.LipidProfileVal;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the current and previous readings of one profile type.
 */
public class TabAccountLipidProfileDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Despite the "position" key, it holds the profile type; newInstance and onCreateView must use
     * this same key.
     */
    private static final String ARG_DATA = "position";
    private static final String TAG = "TabAccountLipidProfileDetailFragment";
    /**
     * ll1 to ll4 hold the four current-value slots and lltabelHead1 to lltabelHead4 the matching
     * table column headers; for a given type, setProfileLabels hides the same slots in both rows.
     */
    LinearLayout ll1, ll2, ll3, ll4, llContainer, llPreviousReading, lltabelHead1, lltabelHead2, lltabelHead3, lltabelHead4;
    LayoutInflater layoutInflater;
    TextView tvCurrentValue1, tvCurrentValue2, tvCurrentValue3, tvCurrentValue4, tvLabelValue1, tvLabelValue2,
            tvLabelValue3, tvLabelValue4, tvLableCurrentValue1, tvLableCurrentValue2, tvLableCurrentValue3, tvLableCurrentValue4;

    /**
     * Read from the arguments in onCreateView; it selects the labels, the hidden columns, the API
     * request and the value set read from each entry.
     */
    int profileType;
    /**
     * Filled from the API response: index 0 is shown as the current reading and every later index
     * as a previous-reading row.
     */
    ArrayList<LipidProfileDetail> lipidProfileList;


    /**
     * The framework recreates fragments through this no-argument constructor, so the profile type
     * must travel in the arguments set by newInstance.
     */
    public TabAccountLipidProfileDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Example: newInstance(4) stores 4 under "position", which later gives a single-value layout
     * with columns 2 to 4 hidden.
     */
    public static TabAccountLipidProfileDetailFragment newInstance(int profileType) {
        TabAccountLipidProfileDetailFragment fragment = new TabAccountLipidProfileDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, profileType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.lipid_profile_detail_fragment, container, false);
        setHeader();
        // progressBar is an inherited field, assigned here from this layout.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Kept so showPreviousLipids can inflate one table row per earlier reading.
        layoutInflater = getLayoutInflater();
        llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        llPreviousReading = (LinearLayout) view.findViewById(R.id.llPreviousReading);
        //int profile type used to show and hide all fields depending upon type
        profileType = getArguments().getInt(ARG_DATA);

        // The views must be looked up before setProfileLabels dereferences them. The request
        // starts last, so headers are already set before any rows arrive.
        initProfileLabels(view);
        setProfileLabels(profileType);
        getLipidProfileDetail();
        return view;
    }

    private void initProfileLabels(View view) {
        ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        ll3 = (LinearLayout) view.findViewById(R.id.ll3);
        ll4 = (LinearLayout) view.findViewById(R.id.ll4);

        tvLableCurrentValue1 =  (TextView) view.findViewById(R.id.tvLableCurrentValue1);
        tvLableCurrentValue2 =  (TextView) view.findViewById(R.id.tvLableCurrentValue2);
        tvLableCurrentValue3 =  (TextView) view.findViewById(R.id.tvLableCurrentValue3);
        tvLableCurrentValue4 =  (TextView) view.findViewById(R.id.tvLableCurrentValue4);

        lltabelHead1 = (LinearLayout) view.findViewById(R.id.lltabelHead1);
        lltabelHead2 = (LinearLayout) view.findViewById(R.id.lltabelHead2);
        lltabelHead3 = (LinearLayout) view.findViewById(R.id.lltabelHead3);
        lltabelHead4 = (LinearLayout) view.findViewById(R.id.lltabelHead4);

        tvCurrentValue1 = (TextView) view.findViewById(R.id.tvCurrentValue1);
        tvCurrentValue2 = (TextView) view.findViewById(R.id.tvCurrentValue2);
        tvCurrentValue3 = (TextView) view.findViewById(R.id.tvCurrentValue3);
        tvCurrentValue4 = (TextView) view.findViewById(R.id.tvCurrentValue4);

        tvLabelValue1 = (TextView) view.findViewById(R.id.tvLabelValue1);
        tvLabelValue2 = (TextView) view.findViewById(R.id.tvLabelValue2);
        tvLabelValue3 = (TextView) view.findViewById(R.id.tvLabelValue3);
        tvLabelValue4 = (TextView) view.findViewById(R.id.tvLabelValue4);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Intiliaze header part of the page
     */

    private void setHeader() {
        initHeader();
        if (btnNext != null) {
            btnNext.setVisibility(View.GONE);
            btnNext.setText(getString(R.string.save));
            btnNext.setOnClickListener(this);
        }
        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setText(getString(R.string.back));
            btnBack.setOnClickListener(this);
        }
    }

    /**
     * Back defers to the activity's back handling; Next only shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
            case R.id.btnNext:
                Helper.showToast(getActivity(), getString(R.string.updated_successfully));
                break;
        }
    }

    /*
    * Calls api to get previous reading data
    * */
    public void getLipidProfileDetail() {
        showLoader();
        APIController.getInstance(getActivity()).getLipidProfileDetail(profileType, new OnAPIResponseObject<LipidProfileDetailResponse>() {
            @Override
            public void onSuccess(LipidProfileDetailResponse response) {
                if (response.getStatus()) {
                    lipidProfileList = response.getData();
                    showPreviousLipids();
                }
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }


    /*
    * Shows previous reading
    * */
    private void showPreviousLipids() {
        showLoader();
        if (lipidProfileList != null && lipidProfileList.size() > 0) {
            LipidProfileVal lastLipidReading = lipidProfileList.get(0).getProfileVal(profileType);
            if(lastLipidReading != null){
                tvCurrentValue1.setText(lastLipidReading.getVal1());
                tvCurrentValue2.setText(lastLipidReading.getVal2());
                tvCurrentValue3.setText(lastLipidReading.getVal3());
                tvCurrentValue4.setText(lastLipidReading.getVal4());

                // Example: with 3 entries, entry 0 fills the current boxes and entries 1 and 2
                // become two table rows; with exactly 1 entry the previous-reading section is
                // hidden.
                if(lipidProfileList.size() > 1) {
                    //show previous reading
                    llPreviousReading.setVisibility(View.VISIBLE);
                    for (int i = 1; i < lipidProfileList.size(); i++) {
                        LipidProfileVal lipidVal = lipidProfileList.get(i).getProfileVal(profileType);
                        // Inflated with no parent because the row is attached to llContainer
                        // explicitly below.
                        View row = layoutInflater.inflate(R.layout.add_lipidprofile_detail_table_row, null, false);
                        // Converts the entry's date from the year-month-day pattern to the day,
                        // short month, year pattern, passing an English locale.
                        String date = Helper.getFormatedDate(lipidProfileList.get(i).getAddedDate(), "yyyy-MM-dd", "dd MMM yyyy", new Locale("en"));
                        ((TextView) row.findViewById(R.id.tvDate)).setText(date);
                        ((TextView) row.findViewById(R.id.tvValue1)).setText(lipidVal.getVal1());
                        ((TextView) row.findViewById(R.id.tvValue2)).setText(lipidVal.getVal2());
                        ((TextView) row.findViewById(R.id.tvValue3)).setText(lipidVal.getVal3());
                        ((TextView) row.findViewById(R.id.tvValue4)).setText(lipidVal.getVal4());
                        // Must hide the same columns that setProfileLabels hid in the header, or
                        // row cells would not line up under their headings.
                        setTableColumn(profileType, row);
                        // Rows are appended to whatever llContainer already holds.
                        llContainer.addView(row);

                    }
                } else{
                   llPreviousReading.setVisibility(View.GONE);
                }

            }

        }
        hideLoader();
    }

    /*
  * to set lipid label and hide fields depends upon type
  * */
    private void setProfileLabels(int type) {

        switch (type) {
            case 1:
                tvLableCurrentValue1.setText(getString(R.string.cholesterol_en));
                tvLabelValue1.setText(getString(R.string.chol));

                tvLableCurrentValue2.setText(getString(R.string.triglycerides_en));
                tvLabelValue2.setText(getString(R.string.tg));

                tvLableCurrentValue3.setText(getString(R.string.hdl_en));
                tvLabelValue3.setText(getString(R.string.hdl));

                tvLableCurrentValue4.setText(getString(R.string.ldl_en));
                tvLabelValue4.setText(getString(R.string.ldl));
                break;
            case 2:
                ll4.setVisibility(View.GONE);
                tvLableCurrentValue1.setText(getString(R.string.tsh));
                tvLabelValue1.setText(getString(R.string.tsh));

                tvLableCurrentValue2.setText(getString(R.string.t3));
                tvLabelValue2.setText(getString(R.string.t3));

                tvLableCurrentValue3.setText(getString(R.string.t4));
                tvLabelValue3.setText(getString(R.string.t4));
                lltabelHead4.setVisibility(View.GONE);
                break;
            case 3:
                tvLableCurrentValue1.setText(getString(R.string.hemoglobin));
                tvLabelValue1.setText(getString(R.string.hemoglobin_short));

                tvLableCurrentValue2.setText(getString(R.string.mcv));
                tvLabelValue2.setText(getString(R.string.mcv));

                tvLableCurrentValue3.setText(getString(R.string.mch));
                tvLabelValue3.setText(getString(R.string.mch));

                tvLableCurrentValue4.setText(getString(R.string.ferritin));
                tvLabelValue4.setText(getString(R.string.ferritin));
                break;
            case 4:
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);

                tvLableCurrentValue1.setText(getString(R.string.vitamin_d_lable));
                tvLabelValue1.setText(getString(R.string.vitamin_d_lable));
                lltabelHead2.setVisibility(View.GONE);
                lltabelHead3.setVisibility(View.GONE);
                lltabelHead4.setVisibility(View.GONE);
                break;
            case 5:
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);

                tvLableCurrentValue1.setText(getString(R.string.urea));
                tvLabelValue1.setText(getString(R.string.urea));
                tvLableCurrentValue2.setText(getString(R.string.creatinine));
                tvLabelValue2.setText(getString(R.string.creatinine));
                lltabelHead3.setVisibility(View.GONE);
                lltabelHead4.setVisibility(View.GONE);
                break;
            case 6:
                tvLableCurrentValue1.setText(getString(R.string.ast));
                tvLabelValue1.setText(getString(R.string.ast));
                tvLableCurrentValue2.setText(getString(R.string.alt));
                tvLabelValue2.setText(getString(R.string.alt));
                tvLableCurrentValue3.setText(getString(R.string.alp));
                tvLabelValue3.setText(getString(R.string.alp));
                tvLableCurrentValue4.setText(getString(R.string.ggt));
                tvLabelValue4.setText(getString(R.string.ggt));
                break;
            case 7:
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                tvLableCurrentValue1.setText(getString(R.string.uric_acid));
                tvLabelValue1.setText(getString(R.string.uric_acid_lable));
                lltabelHead2.setVisibility(View.GONE);
                lltabelHead3.setVisibility(View.GONE);
                lltabelHead4.setVisibility(View.GONE);
                break;
            case 8:
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                tvLableCurrentValue1.setText(getString(R.string.hba1c_label));
                tvLabelValue1.setText(getString(R.string.hba1c_label));
                lltabelHead2.setVisibility(View.GONE);
                lltabelHead3.setVisibility(View.GONE);
                lltabelHead4.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * to set visibility of table columns of a row depending upon type
     */
    private void setTableColumn(int type, View row) {
        // Column 1 is never hidden for any type, so it is not looked up here.
        LinearLayout llTable2 = (LinearLayout) row.findViewById(R.id.lltable2);
        LinearLayout llTable3 = (LinearLayout) row.findViewById(R.id.lltable3);
        LinearLayout llTable4 = (LinearLayout) row.findViewById(R.id.lltable4);

        switch (type) {
            case 2:

                llTable4.setVisibility(View.GONE);
                break;
            case 4:
                llTable2.setVisibility(View.GONE);
                llTable3.setVisibility(View.GONE);
                llTable4.setVisibility(View.GONE);
                break;
            case 5:

                llTable3.setVisibility(View.GONE);
                llTable4.setVisibility(View.GONE);
                break;

            case 7:

                llTable2.setVisibility(View.GONE);
                llTable3.setVisibility(View.GONE);
                llTable4.setVisibility(View.GONE);
                break;
            case 8:

                llTable2.setVisibility(View.GONE);
                llTable3.setVisibility(View.GONE);
                llTable4.setVisibility(View.GONE);
                break;

        }
    }


}
