/*
 * Loads the user's weight and BMI history and shows it, with the newest reading in a label and
 * each older one as an inflated table row. onCreateView binds the views, caches a LayoutInflater
 * and calls getBMI, which requests the data through APIController. On success the response is
 * stored in weightResponse and showPreviousBMI renders it. Weight is shown in the unit the session
 * names, and the inherited isEnglish flag sets the text order. The same flag picks between the
 * English and the Arabic-named description field. The header shows a back button that returns
 * through the activity.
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
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.AddWeightResponse;
import com.telvano.www.model.BMI;

public class TabAccountBMIFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TabAccountBMIFragment";
    private static final String ARG_DATA = "position";

    TextView lblmmol;

    LinearLayout llContainer, llPreviousReading;
    /**
     * Cached in onCreateView and reused to inflate one row per older reading.
     */
    LayoutInflater layoutInflater;

    /**
     * Set only by getBMI's success callback; when it is null or has no previous readings,
     * showPreviousBMI does nothing beyond the loader calls.
     */
    AddWeightResponse weightResponse;

    public TabAccountBMIFragment() {
    }

    public static TabAccountBMIFragment newInstance(int param1) {
        TabAccountBMIFragment fragment = new TabAccountBMIFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.bmi_fragment, container, false);
        setHeader();
        getArguments().getInt(ARG_DATA);
        // Taken here so that showPreviousBMI, which runs later from the network callback, has an
        // inflater for the rows.
        layoutInflater = getLayoutInflater();

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        llContainer = (LinearLayout) rootView.findViewById(R.id.llContainer);
        llPreviousReading = (LinearLayout) rootView.findViewById(R.id.llPreviousReading);
        lblmmol = (TextView) rootView.findViewById(R.id.lblmmol);

        getBMI();
        return rootView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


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

    public void getBMI() {
        showLoader();
        APIController.getInstance(getActivity()).getBMI(sessionManager.getUserId(), new OnAPIResponseObject<AddWeightResponse>() {
            @Override
            public void onSuccess(AddWeightResponse response) {
                // Stored before rendering because showPreviousBMI takes its data from this field,
                // not from a parameter.
                weightResponse = response;
                showPreviousBMI();
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                // A failure only logs the code; the label and the rows keep whatever they showed
                // before.
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }

    private void showPreviousBMI() {
        showLoader();
        // Entry 0 of getPrevious() is shown as the current reading in lblmmol; entries from index
        // 1 up are listed as earlier readings.
        if (weightResponse != null && weightResponse.getPrevious().size() > 0) {
            StringBuilder builder = new StringBuilder();
            // A unit id of 1 selects getWeight; any other value selects getWeightlbs.
            int weight_unit_id = SessionManager.getInstance(getActivity()).getWeightUnitId();
            // English puts weight first and other locales put BMI first. With unit 1, weight 70
            // and BMI 22.9, the label reads "70/22.9" in English and "22.9/70" otherwise.
            if (isEnglish) {
                builder.append((weight_unit_id == 1) ? weightResponse.getPrevious().get(0).getWeight() : weightResponse.getPrevious().get(0).getWeightlbs()).append("/").append(weightResponse.getPrevious().get(0).getBmi());

            } else {
                builder.append(weightResponse.getPrevious().get(0).getBmi()).append("/").append((weight_unit_id == 1) ? weightResponse.getPrevious().get(0).getWeight() : weightResponse.getPrevious().get(0).getWeightlbs());
            }

            lblmmol.setText(builder.toString());

            // With exactly one reading, only the label is filled and the earlier-readings section
            // is hidden.
            if (weightResponse.getPrevious().size() > 1) {
                llPreviousReading.setVisibility(View.VISIBLE);
                for (int i = 1; i < weightResponse.getPrevious().size(); i++) {
                    // With a null parent the row root's layout_ attributes are not applied;
                    // addView below gives it the container's default layout params.
                    View row = layoutInflater.inflate(R.layout.add_weight_step2_table_row, null, false);
                    // The stored date is parsed as yyyy-MM-dd and shown as day, short month name
                    // and year in the app's locale.
                    String date = Helper.getFormatedDate(weightResponse.getPrevious().get(i).getAddedDate(), "yyyy-MM-dd", "dd MMM yyyy", LocaleHelper.getLocale(getActivity()));

                    ((TextView) row.findViewById(R.id.tvDate)).setText(date);
                    TextView tvBmiValue = (TextView) row.findViewById(R.id.tvBmiValue);

                    StringBuilder builderBimi = new StringBuilder();
                    String bmitxt;
                    if (isEnglish) {
                        builderBimi.append((weight_unit_id == 1) ? weightResponse.getPrevious().get(i).getWeight() : weightResponse.getPrevious().get(i).getWeightlbs()).append("/").append(weightResponse.getPrevious().get(i).getBmi());
                        // The BMI description follows the same language choice as the number
                        // order: getBmiText in English, getBmiTextAr otherwise.
                        bmitxt = weightResponse.getPrevious().get(i).getBmiText();
                    } else {
                        builderBimi.append(weightResponse.getPrevious().get(i).getBmi()).append("/").append((weight_unit_id == 1) ? weightResponse.getPrevious().get(i).getWeight() : weightResponse.getPrevious().get(i).getWeightlbs());
                        bmitxt = weightResponse.getPrevious().get(i).getBmiTextAr();
                    }


                    // The value text uses the same order as the top label; a null description is
                    // then shown as empty text rather than passed to setText.
                    tvBmiValue.setText(builderBimi.toString());
                    ((TextView) row.findViewById(R.id.tvBmitxt)).setText(bmitxt == null ? "" : bmitxt);
                    // Rows are appended in list order, so they appear in the same order as
                    // getPrevious() from index 1.
                    llContainer.addView(row);
                }
            } else {
                llPreviousReading.setVisibility(View.GONE);
            }


        }

        // Runs whether or not there was data, matching the showLoader call at the start of this
        // method.
        hideLoader();


    }

}
