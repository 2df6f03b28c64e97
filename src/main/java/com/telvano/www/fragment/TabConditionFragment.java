/*
 * Shows the signed-in user's conditions as a vertical list fetched through APIController, and
 * refetches whenever a medicine-update MessageEvent arrives on the default EventBus. onCreateView
 * builds the RecyclerView with one adapter bound to conditionList for the fragment's lifetime,
 * then starts the first fetch. Later fetches refill that same list in place. Tapping a row hands
 * the chosen item, serialized as JSON, to ConditionDetailActivity.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.ConditionDetailActivity;
import com.telvano.www.R;
import com.telvano.www.adapter.ConditionsAdapter;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.AppSimpleData;
import com.telvano.www.model.ConditionsResponse;
import com.telvano.www.model.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabConditionFragment extends BaseFragment implements OnItemClickListener {

    private static final String ARG_DATA = "position";
    private static final String TAG = "TabConditionFragment";
    RecyclerView mRecyclerView;
    TextView tvPlaceHolder;
    ConditionsAdapter conditionsAdapter;
    /**
     * Backing list shared with conditionsAdapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps reading the current rows.
     */
    ArrayList<AppSimpleData> conditionList;
    LinearLayoutManager mLayoutManager;

    public static TabConditionFragment newInstance(int pos) {
        TabConditionFragment fragment = new TabConditionFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_DATA, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_conditions_fragment, container, false);
        getArguments().getInt(ARG_DATA);
        setHeader();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        conditionList = new ArrayList<>();
        conditionsAdapter = new ConditionsAdapter(getActivity(), conditionList);
        mRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(conditionsAdapter);
        conditionsAdapter.setOnItemClickListener(this);
        // The first fetch runs as soon as the view exists; until it succeeds the list is empty.
        getConditions();
        return view;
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
    public void onItemClick(View view, int pos) {
        // Only taps on a row's container view act, and only while mFragmentNavigation is set; pos
        // indexes conditionList, the adapter's own list, so it matches the tapped row.
        if (view.getId() == R.id.rlContainer) {
            if (mFragmentNavigation != null) {
                Intent intent = new Intent(getActivity(), ConditionDetailActivity.class);
                Gson gson = new Gson();
                // The detail screen receives the item as a Gson JSON string under the telvano_data
                // extra.
                intent.putExtra("telvano_data", gson.toJson(conditionList.get(pos)));
                Helper.startActivity(getActivity(), intent, false);
            }
        }
    }

    private void getConditions() {
        int uId = SessionManager.getInstance(getActivity()).getUserId();

        // With no login or no positive user id the request is skipped, so no loader is shown and
        // the list keeps its current contents.
        if (!isLoggedIn || uId <= 0) {
            return;
        }
        showLoader();
        APIController.getInstance(getActivity()).getConditions(uId, new OnAPIResponseObject<ConditionsResponse>() {
            @Override
            public void onSuccess(ConditionsResponse response) {
                // A false status or a null conditions list leaves the old rows in place; otherwise
                // all rows are replaced and the adapter redraws them.
                if (response.getStatus() && response.getConditions() != null) {
                    conditionList.clear();
                    conditionList.addAll(response.getConditions());
                    conditionsAdapter.notifyDataSetChanged();
                }
                // hideLoader runs on success and failure alike, balancing the showLoader call
                // above.
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                hideLoader();
            }
        });

    }


    @Override
    public void onStart() {
        // onStart can run several times in the fragment's life, and EventBus refuses a second
        // registration of the same subscriber, hence the check; unregistering waits for onDestroy,
        // so events still arrive while the fragment is stopped.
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


    /**
     * Delivered on the main thread, so the fetch and its view updates can run directly; only the
     * medicine-update type triggers a refetch, and other types are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Debuger.e(TAG, " onMessageEvent Received");
        if (event.getEventType() == MessageEvent.EVENT_TYPE_UPDATE_MEDICINE) {
            getConditions();
        }
    }
}
