/*
 * Shows the account tab: a menu of rows and a list of educational videos. On creation it inflates
 * the layout, makes this fragment the click listener for every menu row, and shows the videos
 * already held by RealmManager. It then requests fresh videos from the API, stores them and
 * rebuilds the list. Menu taps either push sub-fragments through the inherited mFragmentNavigation
 * or start activities. Sign-out is passed to the host through mFragmentComm.
 */
package com.telvano.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.telvano.www.API.APIController;
import com.telvano.www.ChoseLanguage;
import com.telvano.www.IntroActivity;
import com.telvano.www.PlayVideoActivity;
import com.telvano.www.R;
import com.telvano.www.adapter.EducationalVideoAdapter;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.EducationalVideo;
import com.telvano.www.model.EducationalVideoResponse;
import com.telvano.www.model.realmmodel.RealmManager;

import java.util.ArrayList;

public class TabAccountFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Argument key under which newInstance stores pos; onCreateView does not read it back.
     */
    private static final String ARG_DATA = "position";
    private static final String TAG = "TabAccountFragment";
    RecyclerView mRecyclerView;
    ArrayList<EducationalVideo> videoList;

    /**
     * The position goes into the arguments bundle rather than a field because fragment arguments
     * are kept when the system re-creates the fragment.
     */
    public static TabAccountFragment newInstance(int pos) {
        TabAccountFragment fragment = new TabAccountFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_DATA, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_account_fragment, container, false);
        setHeader();
        // Inherited field, set here before getVideos runs.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // All seven ids send their taps to onClick below; an id missing from the layout makes
        // findViewById return null and this loop throw.
        int[] items = {R.id.tvEditProfile, R.id.tvAllergies, R.id.tvBMI, R.id.tvLabResults,
                R.id.tvLanguage, R.id.tvIntro, R.id.tvSignOut};
        for (int id : items) {
            view.findViewById(id).setOnClickListener(this);
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Nested scrolling is off, so the list scrolls together with its parent container instead
        // of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Cached videos are shown at once; when the network call succeeds, a second showVideos
        // call replaces them.
        showVideos();
        getVideos();
        return view;
    }

    /**
     * On success the response is stored first and the list is then rebuilt from storage, so the
     * screen always shows the stored copy. On failure only the loader is hidden and the cached
     * list stays as it is.
     */
    private void getVideos() {
        showLoader();
        APIController.getInstance(getActivity()).getVideo(new OnAPIResponseObject<EducationalVideoResponse>() {
            @Override
            public void onSuccess(EducationalVideoResponse response) {
                RealmManager.insertEducationalVideo(response);
                showVideos();
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                hideLoader();
            }
        });
    }

    private void showVideos() {
        // Kept in a field so onItemClick indexes the same list the current adapter displays; each
        // showVideos call replaces it.
        videoList = RealmManager.getEducationalVideo();
        // A new adapter is built on every call instead of updating the existing one.
        EducationalVideoAdapter adapter = new EducationalVideoAdapter(getActivity(), videoList);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int pos) {
        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
        // pos indexes videoList; the link of the tapped video is passed under the key
        // sahativideo_url.
        intent.putExtra("sahativideo_url", videoList.get(pos).getLink());
        Helper.startActivity(getActivity(), intent, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEditProfile:
                mFragmentNavigation.pushFragment(TabAccountEditProfileFragment.newInstance(0));
                break;
            case R.id.tvAllergies:
                mFragmentNavigation.pushFragment(TabAccountAllergyFragment.newInstance(0));
                break;
            case R.id.tvBMI:
                mFragmentNavigation.pushFragment(TabAccountBMIFragment.newInstance(0));
                break;
            case R.id.tvLabResults:
                mFragmentNavigation.pushFragment(TabAccountLipidProfileList.newInstance(0));
                break;
            case R.id.tvLanguage:
                // Both the language and intro screens are started with fromSettings set to true.
                Helper.startActivity(getActivity(), new Intent(getActivity(), ChoseLanguage.class).putExtra("fromSettings", true), false);
                break;
            case R.id.tvIntro:
                Helper.startActivity(getActivity(), new Intent(getActivity(), IntroActivity.class).putExtra("fromSettings", true), false);
                break;
            case R.id.tvSignOut:
                // Sign-out is not handled here; the view and the code 1000 are forwarded to the
                // host.
                mFragmentComm.onFragmentMessage(v, 1000);
                break;
        }
    }

    /**
     * Hides the inherited header buttons and removes their listeners; the null checks skip a
     * button the header does not provide.
     */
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
}
