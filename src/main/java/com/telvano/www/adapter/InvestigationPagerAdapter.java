package com.telvano.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class InvestigationPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list, whose entries instantiateItem overwrites with the fragments actually
     * attached.
     */
    ArrayList<Fragment> pagerDataList;

    public InvestigationPagerAdapter(FragmentManager fm, ArrayList<Fragment> pagerDataList) {
        super(fm);
        this.pagerDataList = pagerDataList;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return pagerDataList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // after a restore the pager shows the fragments it restored: getItem must hand out those
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pagerDataList.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return pagerDataList.size();
    }

}
