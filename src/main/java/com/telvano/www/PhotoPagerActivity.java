/*
 * Shows the images in ViewImageActivity.lipidImages in a swipeable pager. It opens at the page
 * given by the "index" extra and keeps a "current of total" counter in step with the selected
 * page. onCreate checks that both the extras and the shared list exist before initViewPager reads
 * that list.
 */
package com.telvano.www;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.telvano.www.adapter.PhotoPagerActivityAdapter;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.LocaleHelper;

public class PhotoPagerActivity extends BaseActivity {
    private static final String TAG = "PhotoPagerActivity";

    ViewPager mViewPager;
    TextView tvPhotoCount;

    boolean isEnglish = true;
    int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);

        mContext = this;
        initToolBar(getString(R.string.investigation));

        isEnglish = LocaleHelper.isEnglish(mContext);

        Bundle bundle = getIntent().getExtras();
        // If either is missing, the screen backs out and returns, so initViewPager never runs
        // against a null list.
        if (bundle != null && ViewImageActivity.lipidImages != null) {
            Debuger.e(TAG, "imagesSize: " + ViewImageActivity.lipidImages.size());
            currentIndex = bundle.getInt("index");
        } else {
            onBackPressed();
            return;
        }

        initViewPager();
    }

    private void initViewPager() {
        tvPhotoCount = (TextView) findViewById(R.id.tvPhotoCount);
        tvPhotoCount.setText(getString(R.string.count_of, 1, ViewImageActivity.lipidImages.size()));

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new PhotoPagerActivityAdapter(getSupportFragmentManager(), ViewImageActivity.lipidImages));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int position) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions are 0-based, so the pre-increment shows them 1-based:
                // position 2 of 5 images reads as 3 of 5.
                tvPhotoCount.setText(getString(R.string.count_of, ++position, ViewImageActivity.lipidImages.size()));
            }
        });

        // The listener is attached first, so moving to index 3 fires onPageSelected(3) and the
        // counter changes from 1 to 4. An index of 0 keeps page 0 in every branch.
        if (currentIndex > 0) {
            mViewPager.setCurrentItem(currentIndex);
        } else {
            if (isEnglish && ViewImageActivity.lipidImages.size() > 0) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }
    }
}
