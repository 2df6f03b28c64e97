/*
 * Shows a two-page chart pager above a list of the user's medicines. The list is seeded from the
 * prescriptions already held in appDataManager, and initMedicineList chooses between the list and
 * a placeholder text from the login state and list size. Chart data for the current year is
 * fetched in onCreateView, stored through RealmManager and announced as an update-chart
 * MessageEvent. Other events drive the rest: refresh re-reads login state and redraws, medicine
 * update and delete re-run APIController.init and reload from appDataManager, and a get-chart-data
 * event fetches the charts again.
 */
package com.telvano.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.MedicineDetailActivity;
import com.telvano.www.R;
import com.telvano.www.adapter.MedicineAdapter;
import com.telvano.www.calback.OnAPIResponse;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.chartfragments.ChartFragment;
import com.telvano.www.helper.CustomTabLayout;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.ChartDataResponse;
import com.telvano.www.model.Drugs;
import com.telvano.www.model.MessageEvent;
import com.telvano.www.model.realmmodel.RealmManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabHomeFragment extends BaseFragment implements OnItemClickListener {

    private static final String ARG_DATA = "position";
    private static final String TAG = "TabHomeFragment";
    RecyclerView mRecyclerView;
    MedicineAdapter medicineAdapter;
    /**
     * Created with the fragment and reused across view recreations, so onCreateView clears it
     * before reseeding; MedicineAdapter and onItemClick both read this same list.
     */
    ArrayList<Drugs> medicineList = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    CustomTabLayout tabLayout;
    ViewPager chartViewPager;
    PageAdapter chartPagerAdapter;
    /**
     * Chooses the value each chart page passes to ChartFragment.newInstance; it starts false and
     * nothing in this class changes it.
     */
    boolean showMonthView = false;
    TextView tvPlaceHolder;

    /**
     * Progress bar for the chart fetch alone, separate from the list's loader.
     */
    ProgressBar pbChart;

    public static TabHomeFragment newInstance(int pos) {
        TabHomeFragment fragmentHome = new TabHomeFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_DATA, pos);
        fragmentHome.setArguments(args);
        return fragmentHome;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_home_fragment, container, false);
        getArguments().getInt(ARG_DATA);
        setHeader();

        tabLayout = (CustomTabLayout) view.findViewById(R.id.tabs);
        chartViewPager = (ViewPager) view.findViewById(R.id.pager);
        setPager();
        pbChart = (ProgressBar) view.findViewById(R.id.pbChart);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvPlaceHolder = (TextView) view.findViewById(R.id.tvPlaceHolder);
        // initMedicineList, called just below, then either hides this placeholder or sets it to
        // the add-medicine text.
        tvPlaceHolder.setText(getString(isLoggedIn ? R.string.loading_data : R.string.add_medicine));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        medicineList.clear();
        // Seeds the list from the locally held app data without a network call; if either the app
        // data or its prescriptions are null the list stays empty.
        if(appDataManager.getAppData() != null && appDataManager.getAppData().getPresciption() != null) {
            medicineList.addAll(appDataManager.getAppData().getPresciption());
        }
        initMedicineList();

        getChartData();
        return view;
    }

    /**
     * Reloads app data through APIController.init and then reads the prescriptions back from
     * appDataManager rather than from resultData; a null prescription list leaves the current rows
     * untouched.
     */
    private void getData() {
        showLoader();
        APIController.getInstance(getActivity())
                .init(new OnAPIResponse() {
                    @Override
                    public void onSuccess(Bundle resultData) {
                        if (appDataManager.getAppData().getPresciption() != null) {
                            medicineList.clear();
                            medicineList.addAll(appDataManager.getAppData().getPresciption());
                            initMedicineList();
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

    private void getChartData() {
        Debuger.e(TAG, "getChartData");
        // pbChart is shown here and hidden in both callbacks, independently of showLoader and
        // hideLoader.
        pbChart.setVisibility(View.VISIBLE);
        APIController.getInstance(getActivity())
                .getChartData(Helper.getCurrentYear(), new OnAPIResponseObject<ChartDataResponse>() {
                    @Override
                    public void onSuccess(ChartDataResponse response) {
                        // Storing comes before posting the update-chart event, so the event goes
                        // out only after insertChartData has returned.
                        RealmManager.insertChartData(response);
                        Debuger.e(TAG, "getChartData onSuccess");
                        MessageEvent event = new MessageEvent();
                        event.setEventType(MessageEvent.EVENT_TYPE_UPDATE_CHART);
                        EventBus.getDefault().post(event);
                        pbChart.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        pbChart.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Rebuilds the list view from medicineList on each call, with a new adapter and layout manager
     * when sessionManager reports a login and the list is non-empty, otherwise the add-medicine
     * placeholder with the RecyclerView hidden. Example: signed in with 3 prescriptions gives a
     * 3-row list; signed out with the same 3 still gives the placeholder.
     */
    private void initMedicineList() {
        Debuger.e(TAG, " initMedicineList ");
        Debuger.e(TAG, " isLoggedIn: " + sessionManager.isLoggedIn() + " medicineList size: " + medicineList.size());
        if(appDataManager.getAppData() != null && appDataManager.getAppData().getPresciption() != null) {
            Debuger.e(TAG, " getPresciption size " + appDataManager.getAppData().getPresciption().size());
        } else {
            Debuger.e(TAG, " getPresciption == null ");
        }
        showLoader();
        if (sessionManager.isLoggedIn() && medicineList != null & medicineList.size() > 0
                && tvPlaceHolder != null && mRecyclerView != null) {
            tvPlaceHolder.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setNestedScrollingEnabled(false);
            medicineAdapter = new MedicineAdapter(getActivity(), medicineList);
            mRecyclerView.setHasFixedSize(false);
            mLayoutManager = new LinearLayoutManager(
                    getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(medicineAdapter);
            medicineAdapter.setOnItemClickListener(this);
        } else {
            tvPlaceHolder.setText(getString(R.string.add_medicine));
            tvPlaceHolder.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        hideLoader();
    }


    private void setPager() {
        // With two pages, an offscreen limit of 1 keeps the neighbouring page alive, so both chart
        // fragments stay created while the pager is shown.
        chartViewPager.setOffscreenPageLimit(1);
        // The child fragment manager nests the chart pages inside this fragment rather than in the
        // activity.
        chartPagerAdapter = new PageAdapter(getChildFragmentManager());
        chartViewPager.setAdapter(chartPagerAdapter);
        tabLayout.setupWithViewPager(chartViewPager);
    }

    /**
     * Supplies two ChartFragment pages whose argument depends on showMonthView: with the default
     * false, page 0 is built with 4 and page 1 with 1, and with true they would get 3 and 0.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions other than 0 and 1 return null, and getCount's fixed 2 keeps them from
            // being requested.
            switch (position) {
                case 0:
                    fragment = ChartFragment.newInstance(showMonthView ? 3 : 4);
                    break;
                case 1:
                    fragment = ChartFragment.newInstance(showMonthView ? 0 : 1);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 is titled blood sugar and every other position blood pressure.
            return position == 0 ? getString(R.string.blood_sugar) :
                    getString(R.string.blood_pressure);
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Only taps on the row container open the detail screen, passing the drug from
        // medicineList as Gson JSON under telvano_data.
        if (view.getId() == R.id.rlContainer) {
            Intent intent = new Intent(getActivity(), MedicineDetailActivity.class);
            Gson gson = new Gson();
            intent.putExtra("telvano_data", gson.toJson(medicineList.get(pos)));
            Helper.startActivity(getActivity(), intent, false);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private void setHeader() {
        initHeader();
        if (btnNext != null) {
            btnNext.setVisibility(View.GONE);
            btnNext.setOnClickListener(null);
        }
        if (btnBack != null) {
            btnBack.setVisibility(View.GONE);
            btnBack.setOnClickListener(null);
        }

    }

    @Override
    public void onStart() {
        // Guarded because onStart repeats and EventBus rejects a second registration of the same
        // object; unregistering waits for onDestroy.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Debuger.e(TAG, " onMessageEvent Received " + event.getEventType());
        // REFRESH copies the current login state into isLoggedIn before redrawing.
        if (event.getEventType() == MessageEvent.EVENT_TYPE_REFRESH) {
            isLoggedIn = SessionManager.getInstance(getActivity()).isLoggedIn();
            initMedicineList();
        } else if (event.getEventType() == MessageEvent.EVENT_TYPE_UPDATE_MEDICINE) {
            getData();
        } else if (event.getEventType() == MessageEvent.EVENT_TYPE_GET_CHART_DATA) {
            getChartData();
        } else if (event.getEventType() == MessageEvent.EVENT_TYPE_DELETE_MEDICINE) {
            // A delete first requests fresh data and then drops the row by id at once, so the row
            // disappears before the reload answers; the adapter is null if the list branch of
            // initMedicineList has not yet run.
            Bundle b = event.getBundle();
            getData();
            if (medicineAdapter != null) medicineAdapter.removeById(b.getInt("id"));
        }
    }
}
