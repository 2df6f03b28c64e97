/*
 * Serves a caller-supplied list of fragments to a view pager, one page per list entry, with the
 * page count taken from the list size.
 */
package com.telvano.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AddMedicinePagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> pagerFragment;

    public AddMedicinePagerAdapter(FragmentManager fm, ArrayList<Fragment> pagerFragment) {
        super(fm);
        this.pagerFragment = pagerFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the stored fragment itself rather than building a new one for the page.
        return pagerFragment.get(position);
    }

    @Override
    public int getCount() {
        return pagerFragment.size();
    }
}
