/*
 * Shows the signed-in user's allergy entries in a vertical RecyclerView and sets up the shared
 * header for this screen. onCreateView binds the views, gives AllergyAdapter an empty list and
 * then calls getAllergyData, which asks APIController for the user's allergies. The response
 * callback refills that same list, toggles the placeholder text and calls notifyDataSetChanged.
 * showLoader and hideLoader wrap the request. The back button leaves the screen through the
 * activity's back handling.
 */
package com.telvano.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.API.APIController;
import com.telvano.www.R;
import com.telvano.www.adapter.AllergyAdapter;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.AllergyResponse;
import com.telvano.www.model.AppSimpleData;

import java.util.ArrayList;

public class TabAccountAllergyFragment extends BaseFragment {

    private static final String TAG = "TabAccountAllergyFragment";
    /**
     * Bundle key under which newInstance stores its int argument; onCreateView reads it back with
     * the same key.
     */
    private static final String ARG_DATA = "position";

    AllergyAdapter allergyAdapter;
    /**
     * The success callback in getAllergyData clears and refills this one instance instead of
     * assigning a new list, so the list given to AllergyAdapter in onCreateView is the one that
     * receives the data.
     */
    ArrayList<AppSimpleData> medicineList;
    LinearLayoutManager mLayoutManager;

    RecyclerView mRecyclerView;
    TextView tvPlaceHolder;

    public TabAccountAllergyFragment() {
    }

    public static TabAccountAllergyFragment newInstance(int param1) {
        TabAccountAllergyFragment fragment = new TabAccountAllergyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.tab_account_allergy_fragment, container, false);

        // getArguments() is non-null only when the fragment was built through newInstance, which
        // sets the argument bundle.
        getArguments().getInt(ARG_DATA);
        setHeader();

        tvPlaceHolder = (TextView) rootView.findViewById(R.id.tvPlaceHolder);
        // Assigns the inherited progressBar before getAllergyData calls showLoader.
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        // initialize your ArrayList
        medicineList = new ArrayList<>();
        allergyAdapter = new AllergyAdapter(getActivity(), medicineList);

        mRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(allergyAdapter);
        // Runs last, after the adapter and layout manager are attached, so the callback has a
        // list, an adapter and a placeholder to update.
        getAllergyData();


        return rootView;
    }


    private void getAllergyData() {
        int user_id = SessionManager.getInstance(getActivity()).getUserId();

        showLoader();
        APIController.getInstance(getActivity()).getAllergy(user_id, new OnAPIResponseObject<AllergyResponse>() {
            @Override
            public void onSuccess(AllergyResponse response) {
                // Clearing first means a false status leaves the list empty rather than showing
                // entries from an earlier load.
                medicineList.clear();
                if (response.getStatus()) {
                    // The placeholder is hidden whenever status is true, even if the returned
                    // medicine list is empty.
                    tvPlaceHolder.setVisibility(View.GONE);
                    medicineList.addAll(response.getMedicine());
                } else {
                    tvPlaceHolder.setVisibility(View.VISIBLE);
                }
                allergyAdapter.notifyDataSetChanged();
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure the list and the placeholder keep their current state; only the
                // loader is hidden.
                hideLoader();
            }
        });

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private void setHeader() {
        initHeader();

        // The null checks let setup go on if initHeader left a header button unset; here the next
        // button is hidden and loses any earlier listener.
        if (btnNext != null) {
            btnNext.setVisibility(View.GONE);
            btnNext.setOnClickListener(null);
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
        }
    }

}
