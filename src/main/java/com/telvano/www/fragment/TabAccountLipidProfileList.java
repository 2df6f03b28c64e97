/*
 * Shows a menu of eight test rows. Tapping one pushes TabAccountLipidProfileDetailFragment with a
 * numeric type id from 1 to 8 through the base fragment's navigation. onCreateView binds every row
 * to this fragment's onClick. setHeader hides the next button and routes the back button to the
 * same handler. Navigation happens only when mFragmentNavigation is set.
 */
package com.telvano.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telvano.www.R;
import com.telvano.www.helper.Debuger;

public class TabAccountLipidProfileList extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TabAccountLipidProfileList";
    /**
     * Each of these eight rows maps to one type id in onClick, in the order declared here:
     * rlLipidProfile is 1 and rlHBA1C is 8.
     */
    RelativeLayout rlLipidProfile, rlThyriod, rlCBC, rlVitaminD, rlRenalProfile, rlLipidProfile6, rlUricAcid, rlHBA1C;
    private static final String ARG_DATA = "position";

    /**
     * Android re-creates fragments through a public no-argument constructor; arguments come back
     * from the Bundle set in newInstance.
     */
    public TabAccountLipidProfileList() {
    }

    public static TabAccountLipidProfileList newInstance(int position) {
        TabAccountLipidProfileList fragment = new TabAccountLipidProfileList();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, position);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.lipid_profile_list_fragment,
                container, false);
        setHeader();
        getArguments().getInt(ARG_DATA);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        rlLipidProfile = (RelativeLayout) v.findViewById(R.id.rlLipidProfile);
        rlLipidProfile.setOnClickListener(this);
        rlThyriod = (RelativeLayout) v.findViewById(R.id.rlThyriod);
        rlThyriod.setOnClickListener(this);
        rlCBC = (RelativeLayout) v.findViewById(R.id.rlCBC);
        rlCBC.setOnClickListener(this);
        rlVitaminD = (RelativeLayout) v.findViewById(R.id.rlVitaminD);
        rlVitaminD.setOnClickListener(this);
        rlRenalProfile = (RelativeLayout) v.findViewById(R.id.rlRenalProfile);
        rlRenalProfile.setOnClickListener(this);
        rlLipidProfile6 = (RelativeLayout) v.findViewById(R.id.rlLipidProfile6);
        rlLipidProfile6.setOnClickListener(this);
        rlUricAcid = (RelativeLayout) v.findViewById(R.id.rlUricAcid);
        rlUricAcid.setOnClickListener(this);
        rlHBA1C = (RelativeLayout) v.findViewById(R.id.rlHBA1C);
        rlHBA1C.setOnClickListener(this);
        return v;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Debuger.e(TAG, "onViewStateRestored");
    }

    private void setHeader() {
        initHeader();
        // The next button is only hidden; no listener is attached, so onClick never receives its
        // id.
        if (btnNext != null) {
            btnNext.setVisibility(View.GONE);
        }
        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setText(getString(R.string.back));
            btnBack.setOnClickListener(this);
        }

    }

    /**
     * The back button returns before any navigation, so only row taps push the detail screen. An
     * id with no case keeps the default "1". For example, tapping rlVitaminD sets "4", which is
     * parsed to 4 below.
     */
    @Override
    public void onClick(View v) {
        // Test type id passed on to the detail screen
        String type = "1";
        switch (v.getId()) {
            case R.id.btnBack:
                getActivity().onBackPressed();
                return;

            case R.id.rlLipidProfile:
                type = "1";
                break;
            case R.id.rlThyriod:
                type = "2";
                break;
            case R.id.rlCBC:
                type = "3";
                break;
            case R.id.rlVitaminD:
                type = "4";
                break;
            case R.id.rlRenalProfile:
                type = "5";
                break;
            case R.id.rlLipidProfile6:
                type = "6";
                break;
            case R.id.rlUricAcid:
                type = "7";
                break;
            case R.id.rlHBA1C:
                type = "8";
                break;
        }


        // Every value assigned above is a digit string, so Integer.parseInt cannot fail here.
        if(mFragmentNavigation != null)
            mFragmentNavigation.pushFragment(TabAccountLipidProfileDetailFragment.newInstance(Integer.parseInt(type)));
    }

}
