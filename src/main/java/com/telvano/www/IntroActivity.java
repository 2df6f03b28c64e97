/*
 * Shows a four-page intro carousel whose pages are built from the intro title and description
 * string arrays and four drawables, with a circle indicator bound to the pager. The start button
 * behaves differently depending on how the screen was launched. Without intent extras it stores
 * the visited flag in shared preferences and opens MainActivity. With extras it simply closes with
 * the reverse transition. For non-English sessions the page list is reversed and the pager opens
 * on its last page, so users swipe in the opposite direction.
 */
package com.telvano.www;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.telvano.www.adapter.IntroPagerAdapter;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.PagerData;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;

public class IntroActivity extends BaseActivity {

    private static final String TAG = IntroActivity.class.getSimpleName();
    /**
     * Public and static, so it holds the page list of the most recently created instance; each
     * initViewPager call replaces it with a fresh list.
     */
    public static ArrayList<PagerData> pagerDataList;
    int[] mBGArray;
    String[] mTitleArray, mDescriptionArray;
    Bundle extra;
    Context mContext;
    ViewPager mViewPager;
    Button btnLetStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the content view
        setContentView(R.layout.activity_intro);
        mContext = this;

        initViewPager();
        extra = getIntent().getExtras();

        btnLetStart = (Button) findViewById(R.id.btnLetStart);
        btnLetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null extras bundle marks the first-run launch; any extras, even an empty
                // bundle, take the close-only branch instead.
                if (extra == null) {
                    //Set Intro Is Visited to TRUE
                    sessionManager.getSPManager().put("sahatiisVisited", true);

                    // show the main activity screen
                    Helper.startActivity(IntroActivity.this, new Intent(mContext, MainActivity.class), true);
                } else {
                    finish();
                    Helper.runReverseAnimation(IntroActivity.this);
                }
            }
        });
    }

    private void initViewPager() {
        mTitleArray = getResources().getStringArray(R.array.intro_title);
        mDescriptionArray = getResources().getStringArray(R.array.intro_description);
        mBGArray = new int[]{R.drawable.icon1, R.drawable.icon2, R.drawable.icon3, R.drawable.icon4};

        pagerDataList = new ArrayList<>();
        // Bounded by the four drawables, so both string arrays need at least four entries or the
        // index lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mBGArray.length; i++) {
            PagerData data = new PagerData(mBGArray[i], mTitleArray[i], mDescriptionArray[i]);
            pagerDataList.add(data);
        }
        mViewPager = (ViewPager) findViewById(R.id.pager);

        if (isEnglish) {
            mViewPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager(), pagerDataList));
            mViewPager.setCurrentItem(0);
        } else {
            // Reversing turns pages 0..3 into 3..0, and selecting index 3 (length 4 minus 1) shows
            // the original first page at the right-hand end.
            Collections.reverse(pagerDataList);
            mViewPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager(), pagerDataList));
            mViewPager.setCurrentItem(mBGArray.length - 1);
        }

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circlePageIndicator);
        circlePageIndicator.setViewPager(mViewPager);
    }
}
