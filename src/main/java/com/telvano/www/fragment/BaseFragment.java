/*
 * Shared base for the app's fragments. onCreateView loads the login state, language flag,
 * application instance and app data manager that subclasses read; subclasses call super and then
 * inflate their own layout. onAttach keeps the host activity as navigation or message callbacks
 * when it implements those interfaces.
 */
package com.telvano.www.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.MyApplication;
import com.telvano.www.R;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.AppDataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "BaseFragment";

    boolean isLoggedIn;
    boolean isEnglish;

    ProgressBar progressBar;
    AppDataManager appDataManager;
    SessionManager sessionManager;
    FragmentComm mFragmentComm;
    /**
     * Header buttons found in the host activity's layout. They stay null until initHeader or a
     * subclass looks them up.
     */
    TextView btnBack, btnNext;
    public MyApplication myAppApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // These fields are filled here, so subclasses must call super.onCreateView before using
        // isEnglish, appDataManager or the session.
        isLoggedIn = SessionManager.getInstance(getActivity()).isLoggedIn();
        sessionManager = SessionManager.getInstance(getActivity());

        isEnglish = LocaleHelper.isEnglish(getActivity());
        myAppApplication = MyApplication.getInstance();
        appDataManager = AppDataManager.getInstance(getActivity());

        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    /**
     * Hides both header buttons when the host layout has them; a layout without them is tolerated.
     */
    public void initHeader() {
        btnNext = (TextView) getActivity().findViewById(R.id.btnNext);
        if (btnNext != null) {
            btnNext.setVisibility(View.GONE);
        }
        btnBack = (TextView) getActivity().findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing unless a subclass has set progressBar.
     */
    public void showLoader() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoader() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Empty default so subclasses can register themselves as the click listener and override this;
     * the steps call super first.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Keep the host activity's callbacks if it implements them
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }

        if (context instanceof FragmentComm) {
            mFragmentComm = (FragmentComm) context;
        }

        CalligraphyContextWrapper.wrap(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface FragmentNavigation {
        void pushFragment(Fragment fragment);
    }

    public interface FragmentComm {
        void onFragmentMessage(View view, int pos);
    }

    FragmentNavigation mFragmentNavigation;

}
