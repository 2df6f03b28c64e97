/*
 * Supplies intro-screen fragments to a view pager: the page count comes from the size of the given
 * list, while each page is built only from its position.
 */
package com.telvano.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvano.www.fragment.IntroFragment;
import com.telvano.www.model.PagerData;

import java.util.ArrayList;

public class IntroPagerAdapter extends FragmentPagerAdapter {
    ArrayList<PagerData> pagerDataList;

    public IntroPagerAdapter(FragmentManager fm, ArrayList<PagerData> list) {
        super(fm);

        pagerDataList = list;
    }

    @Override
    public Fragment getItem(int position) {

        // List entries are not passed on; the fragment receives only its index.
        return IntroFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw.
        return pagerDataList.size();
    }
}
