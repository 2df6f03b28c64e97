/*
 * Fetches the current user's lipid readings from the API and shows them. The first entry of the
 * returned previous-readings list fills the four summary text views, and each later entry becomes
 * a dated table row appended to llContainer. onCreateView binds the views and header and then
 * starts getLipidProfile. Its success callback stores the response in lipidProfile before calling
 * showPreviousLipids, which reads only that field. The header shows a back button, and the hidden
 * next button is still wired to a toast.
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
import com.telvano.www.model.Lipid;
import com.telvano.www.model.LipidProfileResponse;

public class TabAccountLipidProfileFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TabAccountLipidProfileFragment";

    TextView tvLDL, tvHDL, tvTG, tvChol;
    LinearLayout llContainer, llPreviousReading;
    private static final String ARG_DATA = "position";
    LayoutInflater layoutInflater;

    /**
     * Latest response from getLipidProfile; it stays null until the first successful call, and
     * showPreviousLipids changes nothing while it is null.
     */
    LipidProfileResponse lipidProfile;

    public static TabAccountLipidProfileFragment newInstance(int position) {
        TabAccountLipidProfileFragment fragment = new TabAccountLipidProfileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, position);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.lipid_profile_fragment,
                container, false);
        setHeader();
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        tvChol = (TextView) v.findViewById(R.id.tvChol);
        tvTG = (TextView) v.findViewById(R.id.tvTG);
        tvHDL = (TextView) v.findViewById(R.id.tvHDL);
        tvLDL = (TextView) v.findViewById(R.id.tvLDL);
        // Kept in a field so showPreviousLipids can inflate table rows later, from inside the
        // asynchronous API callback.
        layoutInflater = getLayoutInflater();
        llContainer = (LinearLayout) v.findViewById(R.id.llContainer);

        llPreviousReading = (LinearLayout) v.findViewById(R.id.llPreviousReading);

        getArguments().getInt(ARG_DATA);
        getLipidProfile();


        return v;
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Debuger.e(TAG, "onViewStateRestored");
    }

    private void setHeader() {
        initHeader();
        // initHeader comes from BaseFragment; the null checks let this run when the header has no
        // such button.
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
                // Reachable only while btnNext is visible, and setHeader hides it; nothing is
                // saved here, only a toast is shown.
                Helper.showToast(getActivity(), getString(R.string.updated_successfully));
                break;
        }
    }

    /**
     * Shows the loader and requests readings for the session's user id. On success the response is
     * stored and rendered. On failure the error code is logged, the loader is hidden and the views
     * keep their layout defaults.
     */
    public void getLipidProfile() {
        showLoader();
        APIController.getInstance(getActivity()).getLipidProfile(sessionManager.getUserId(), new OnAPIResponseObject<LipidProfileResponse>() {
            @Override
            public void onSuccess(LipidProfileResponse response) {
                lipidProfile = response;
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
     * With an empty list nothing changes, including the visibility of llPreviousReading. With one
     * entry the summary is filled and the older-readings section is hidden. With two or more
     * entries, that section is shown.
     */
    private void showPreviousLipids() {
        showLoader();
        if (lipidProfile != null) {
            if (lipidProfile.getPrevious().size() > 0) {
                // Index 0 is the reading treated as current; the four getters' values are passed
                // straight to setText.
                tvLDL.setText(lipidProfile.getPrevious().get(0).getLdl());
                tvHDL.setText(lipidProfile.getPrevious().get(0).getHdl());
                tvTG.setText(lipidProfile.getPrevious().get(0).getTriglycerides());
                tvChol.setText(lipidProfile.getPrevious().get(0).getCholesterol());

                // Older readings are listed as table rows below the latest one
                if (lipidProfile.getPrevious().size() > 1) {
                    llPreviousReading.setVisibility(View.VISIBLE);
                    for (int i = 1; i < lipidProfile.getPrevious().size(); i++) {
                        // For example, with three entries, rows for indices 1 and 2 are appended.
                        // Nothing here removes rows already in llContainer, so each call adds its
                        // rows after the existing ones.
                        View row = layoutInflater.inflate(R.layout.add_lipidprofile_step2_table_row, null, false);
                        // Reformats the stored "yyyy-MM-dd" date as "dd MMM yyyy", with the month
                        // name in the app's locale.
                        String dateStr = Helper.getFormatedDate(lipidProfile.getPrevious().get(i).getAddedDate(), "yyyy-MM-dd", "dd MMM yyyy", LocaleHelper.getLocale(getActivity()));
                        ((TextView) row.findViewById(R.id.tvDate)).setText(dateStr);
                        ((TextView) row.findViewById(R.id.tvChol)).setText(lipidProfile.getPrevious().get(i).getCholesterol());
                        ((TextView) row.findViewById(R.id.tvTG)).setText(lipidProfile.getPrevious().get(i).getTriglycerides());
                        ((TextView) row.findViewById(R.id.tvHDL)).setText(lipidProfile.getPrevious().get(i).getHdl());
                        ((TextView) row.findViewById(R.id.tvLDL)).setText(lipidProfile.getPrevious().get(i).getLdl());
                        llContainer.addView(row);
                    }
                } else {
                    llPreviousReading.setVisibility(View.GONE);
                }

            }

        }
        // Balances the showLoader at the top; the success callback also calls hideLoader after
        // this returns.
        hideLoader();
    }


}
