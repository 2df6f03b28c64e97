/*
 * Shows one intro page: newInstance stores a page index in the fragment arguments, and
 * onCreateView reads it back to pick the matching PagerData from IntroActivity's shared static
 * list, then sets the icon background and the description text from that entry.
 */
package com.telvano.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvano.www.IntroActivity;
import com.telvano.www.R;
import com.telvano.www.model.PagerData;

public class IntroFragment extends Fragment {
    /**
     * Bundle key for the page index; newInstance writes it and onCreateView reads it, so both must
     * use this key.
     */
    private static final String ARG_DATA = "position";

    PagerData mPagerData;
    ImageView ivIntroIcon;
    TextView tvDesc;

    public IntroFragment() {
        // Required empty public constructor
    }

    public static IntroFragment newInstance(int position) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.intro_fragment, container, false);
        int position = getArguments().getInt(ARG_DATA);
        // The index must point to an existing entry of IntroActivity.pagerDataList when the view
        // is built, because the list is read directly rather than passed in.
        mPagerData = IntroActivity.pagerDataList.get(position);
        ivIntroIcon = (ImageView) view.findViewById(R.id.ivIntroIcon);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);

        ivIntroIcon.setBackgroundResource(mPagerData.getBackground());
        tvDesc.setText(mPagerData.getDescription());


        return view;
    }
}
