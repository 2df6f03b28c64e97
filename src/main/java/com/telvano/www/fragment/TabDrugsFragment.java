/*
 * Lists the signed-in user's drugs, fetched through APIController, and opens
 * MedicineDetailActivity for a tapped row. Each successful fetch replaces medicineList with the
 * response's list and builds a fresh adapter and layout manager in initMedicineList. MessageEvents
 * from the default EventBus keep the list current: a delete event drops one row by id from the
 * current adapter, and a medicine-update event fetches again.
 */
package com.telvano.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.MedicineDetailActivity;
import com.telvano.www.R;
import com.telvano.www.adapter.DrugsAdapter;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.Drugs;
import com.telvano.www.model.DrugsResponse;
import com.telvano.www.model.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabDrugsFragment extends BaseFragment implements OnItemClickListener {

    private static final String ARG_DATA = "position";
    private static final String TAG = "TabDrugsFragment";
    RecyclerView mRecyclerView;
    DrugsAdapter drugsAdapter;
    /**
     * Reassigned on each successful fetch; onItemClick indexes it, and it stays in step with the
     * adapter because initMedicineList builds the adapter from it right after.
     */
    ArrayList<Drugs> medicineList;
    LinearLayoutManager mLayoutManager;

    public static TabDrugsFragment newInstance(int pos) {
        TabDrugsFragment fragment = new TabDrugsFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_DATA, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_drugs_fragment, container, false);
        getArguments().getInt(ARG_DATA);
        setHeader();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Starts empty, and no adapter is attached until the first successful response.
        medicineList = new ArrayList<>();
        getDrugsData();
        return view;
    }

    private void getDrugsData() {
        int uId = SessionManager.getInstance(getActivity()).getUserId();

        // Without a login or a positive user id nothing is requested and the RecyclerView stays
        // without an adapter.
        if (!isLoggedIn || uId <= 0) {
            return;
        }

        showLoader();
        APIController.getInstance(getActivity()).getDrugs(uId, new OnAPIResponseObject<DrugsResponse>() {
            @Override
            public void onSuccess(DrugsResponse response) {
                // Only a true status replaces the list; on a false status or a failure the
                // previous adapter keeps its rows, and the loader is hidden either way.
                if (response.getStatus()) {
                    medicineList = response.getDrugs();
                    initMedicineList();
                }
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                hideLoader();
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Runs after every successful fetch, so each refresh discards the previous adapter and its
     * layout manager, and the new layout manager starts at the top.
     */
    private void initMedicineList() {
        drugsAdapter = new DrugsAdapter(getActivity(), medicineList);
        drugsAdapter.setOnItemClickListener(this);
        mRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(drugsAdapter);
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Acts only on taps on the row's container view; the drug is handed over as Gson JSON
        // under the telvano_data extra.
        if (view.getId() == R.id.llContainer) {
            Intent intent = new Intent(getActivity(), MedicineDetailActivity.class);
            Gson gson = new Gson();
            intent.putExtra("telvano_data", gson.toJson(medicineList.get(pos)));
            Helper.startActivity(getActivity(), intent, false);
        }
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
        // Guarded because onStart repeats over the fragment's life and EventBus rejects
        // registering the same object twice; unregistering waits for onDestroy.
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
        Debuger.e(TAG, " onMessageEvent Received");
        // A delete event carries the drug's id in its bundle under "id"; the adapter is null until
        // the first successful fetch, so before then the removal is skipped, and no refetch
        // follows.
        if (event.getEventType() == MessageEvent.EVENT_TYPE_DELETE_MEDICINE) {
            Bundle b = event.getBundle();
            if (drugsAdapter != null) drugsAdapter.removeById(b.getInt("id"));
        } else if (event.getEventType() == MessageEvent.EVENT_TYPE_UPDATE_MEDICINE) {
            getDrugsData();
        }
    }
}
