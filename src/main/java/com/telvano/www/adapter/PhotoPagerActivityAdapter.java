/*
 * Supplies one PhotoActivityFragment per image to a ViewPager. The page count follows the image
 * list's size, but each fragment is built from its position alone and receives no image object.
 */
package com.telvano.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvano.www.fragment.PhotoActivityFragment;
import com.telvano.www.model.LipidImages;

import java.util.ArrayList;

public class PhotoPagerActivityAdapter extends FragmentPagerAdapter {
    ArrayList<LipidImages> imageList;

    public PhotoPagerActivityAdapter(FragmentManager fm, ArrayList<LipidImages> images) {
        super(fm);

        imageList = images ;
    }

    @Override
    public Fragment getItem(int position) {

         return PhotoActivityFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return imageList.size() ;
    }
}
