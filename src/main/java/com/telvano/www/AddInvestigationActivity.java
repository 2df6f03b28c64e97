/*
 * Hosts eight investigation forms as pages of a ViewPager and submits the one on screen when the
 * header's Add button is tapped. A page-change listener keeps currentFragmentPosition in step with
 * swiping. castFragmentEn or castFragmentAr maps that index back to the concrete fragment class,
 * because for non-English sessions the page list is reversed in place. The screen also has two
 * image buttons: one opens the stored-image screen, the other runs a chain that asks for
 * permissions, offers camera or gallery, takes the picker's result and passes the first image path
 * to ViewImageCategoryActivity.
 */
package com.telvano.www;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.adapter.InvestigationPagerAdapter;
import com.telvano.www.fragment.InvestigationFragment1;
import com.telvano.www.fragment.InvestigationFragment2;
import com.telvano.www.fragment.InvestigationFragment3;
import com.telvano.www.fragment.InvestigationFragment4;
import com.telvano.www.fragment.InvestigationFragment5;
import com.telvano.www.fragment.InvestigationFragment6;
import com.telvano.www.fragment.InvestigationFragment7;
import com.telvano.www.fragment.InvestigationFragment8;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;

public class AddInvestigationActivity extends BaseActivity {
    private String TAG = "AddInvestigationActivity";

    TextView tvTitle, btnNext, btnBack;

    /**
     * This list is public static, so it can be reached without an instance of the activity. Each
     * run of initViewPager replaces it with a new list.
     */
    public static ArrayList<Fragment> pagerDataList;
    ViewPager mViewPager;
    /**
     * Index of the visible page within pagerDataList. onPageSelected and initViewPager write it;
     * the castFragment methods read it to choose the fragment to submit.
     */
    int currentFragmentPosition;
    InvestigationPagerAdapter investigationPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_investigation);
        setHeader();
        initViewPager();


        Button btnUploadImage = (Button) findViewById(R.id.btnUploadImage);
        btnUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMediaTypeDialog(v);
            }
        });
        Button btnViewImage = (Button) findViewById(R.id.btnViewImage);
        btnViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(AddInvestigationActivity.this, new Intent(mContext, ViewImageCategoryActivity.class), false);
            }
        });

    }

    private void initViewPager() {
        //fragment list
        pagerDataList = new ArrayList<Fragment>();
        //create fragments object and add to view pager list
        pagerDataList.add(InvestigationFragment1.newInstance(1));
        // Each form is created with its own number, 1 to 8, matching its class.
        pagerDataList.add(InvestigationFragment2.newInstance(2));
        pagerDataList.add(InvestigationFragment3.newInstance(3));
        pagerDataList.add(InvestigationFragment4.newInstance(4));
        pagerDataList.add(InvestigationFragment5.newInstance(5));
        pagerDataList.add(InvestigationFragment6.newInstance(6));
        pagerDataList.add(InvestigationFragment7.newInstance(7));
        pagerDataList.add(InvestigationFragment8.newInstance(8));

        // view pager
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Only onPageSelected does any work; the scroll callbacks are empty because only the
        // settled page matters for submission.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentFragmentPosition = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The adapter takes pagerDataList itself, and the reversal below reorders that same list
        // in place.
        investigationPagerAdapter = new InvestigationPagerAdapter(getSupportFragmentManager(), pagerDataList);
        mViewPager.setAdapter(investigationPagerAdapter);

        // set current page; for Arabic the pages run in reverse order
        if (isEnglish) {
            currentFragmentPosition = 0;
            mViewPager.setCurrentItem(currentFragmentPosition);
        } else {
            // After the reversal, index 0 holds InvestigationFragment8 and index 7 holds
            // InvestigationFragment1. Starting at size - 1, that is 7, therefore opens the first
            // form, and the user pages toward lower indices.
            Collections.reverse(pagerDataList);
            currentFragmentPosition = pagerDataList.size() - 1;
            mViewPager.setCurrentItem(currentFragmentPosition);
        }

        // The dot indicator follows the same ViewPager, so its dots also mirror the reversed
        // order.
        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.circlePageIndicator);
        mIndicator.setViewPager(mViewPager);

    }// end initViewPager


    /**
     * Also assigns the inherited progressBar field. Add keeps the disabled colour here, since
     * nothing in this activity recolours it.
     */
    private void setHeader() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.investigation));

        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnNext = (TextView) findViewById(R.id.btnNext);
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.add));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch must match the ordering chosen in initViewPager, or the cast would
                // meet the wrong fragment class. Any exception from the cast or from
                // submitInvestigation is caught and ignored, so nothing is shown to the user.
                Helper.hideKeyboard(AddInvestigationActivity.this);
                try {
                    if (isEnglish) {
                        castFragmentEn();
                    } else {

                        castFragmentAr();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * In English order, position p holds fragment p + 1, so position 2 casts to
     * InvestigationFragment3. The cast is to the concrete class because submitInvestigation is
     * called on each class separately. A position outside 0 to 7 submits nothing.
     */
    private void castFragmentEn() {
        switch (currentFragmentPosition) {
            case 0:
                InvestigationFragment1 investigation1 = (InvestigationFragment1) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation1.submitInvestigation();
                break;
            case 1:
                InvestigationFragment2 investigation2 = (InvestigationFragment2) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation2.submitInvestigation();
                break;
            case 2:
                InvestigationFragment3 investigation3 = (InvestigationFragment3) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation3.submitInvestigation();
                break;
            case 3:
                InvestigationFragment4 investigation4 = (InvestigationFragment4) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation4.submitInvestigation();
                break;
            case 4:
                InvestigationFragment5 investigation5 = (InvestigationFragment5) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation5.submitInvestigation();
                break;
            case 5:
                InvestigationFragment6 investigation6 = (InvestigationFragment6) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation6.submitInvestigation();
                break;
            case 6:
                InvestigationFragment7 investigation7 = (InvestigationFragment7) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation7.submitInvestigation();
                break;
            case 7:
                InvestigationFragment8 investigation8 = (InvestigationFragment8) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation8.submitInvestigation();
                break;
        }
    }

    /**
     * Mirror of castFragmentEn for the reversed list: position p holds fragment 8 - p. The
     * starting position 7 therefore submits InvestigationFragment1, and position 0 submits
     * InvestigationFragment8.
     */
    private void castFragmentAr() {
        switch (currentFragmentPosition) {
            case 0:
                InvestigationFragment8 investigation8 = (InvestigationFragment8) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation8.submitInvestigation();
                break;
            case 1:
                InvestigationFragment7 investigation7 = (InvestigationFragment7) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation7.submitInvestigation();
                break;
            case 2:
                InvestigationFragment6 investigation6 = (InvestigationFragment6) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation6.submitInvestigation();
                break;
            case 3:
                InvestigationFragment5 investigation5 = (InvestigationFragment5) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation5.submitInvestigation();
                break;
            case 4:
                InvestigationFragment4 investigation4 = (InvestigationFragment4) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation4.submitInvestigation();
                break;
            case 5:
                InvestigationFragment3 investigation3 = (InvestigationFragment3) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation3.submitInvestigation();
                break;
            case 6:
                InvestigationFragment2 investigation2 = (InvestigationFragment2) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation2.submitInvestigation();
                break;
            case 7:
                InvestigationFragment1 investigation1 = (InvestigationFragment1) investigationPagerAdapter.getItem(currentFragmentPosition);
                investigation1.submitInvestigation();
                break;
        }
    }// end castFragmentAr

    @Override
    public void onBackPressed() {
        // finish runs after the default back handling to make sure the activity ends.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Debuger.e(TAG, "onDestroy()");
    }


    /**
     * Only a successful result carrying the picker's request code is handled. Multiple images can
     * be picked, but only the first path is forwarded, under the "sahatiimagePath" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> mPaths = (List<String>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_PATH);
            if (mPaths != null) {
                if (mPaths.size() > 0) {
                    Intent viewCatIntent = new Intent(mContext, ViewImageCategoryActivity.class);
                    viewCatIntent.putExtra("sahatiimagePath", mPaths.get(0));
                    Helper.startActivity(AddInvestigationActivity.this, viewCatIntent, false);
                }
            }
        }
    }

    /**
     * On Android 6.0 (API 23) and later, the camera and both storage permissions are requested
     * together if any one is missing. The result comes back to onRequestPermissionsResult under
     * code 101. Older versions grant permissions at install, so they go straight to the chooser.
     */
    private void showMediaTypeDialog(View view) {
        Helper.hideSoftKeybord(mContext, view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        101);

            } else {
                chooseMediaType();
            }
        } else {
            chooseMediaType();
        }
    }

    /**
     * A single denied permission blocks the chooser and shows a toast instead. With an empty
     * grantResults array, the loop does not run and the chooser opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            boolean isGranted = true;
            // check if all permissions were granted
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isGranted = false;
                }
            }
            if (isGranted) {
                chooseMediaType();
            } else {
                Helper.showToast(mContext, getString(R.string.camera_permissions));
            }
        }
    }// end onRequestPermissionsResult

    /**
     * let user select image type from camera or gallery
     */
    public void chooseMediaType() {
        // The order of these entries is what the click listener tests: 0 for camera, 1 for
        // gallery, 2 for cancel.
        final CharSequence[] items = {
                getString(R.string.take_photo),
                getString(R.string.choose_from_gallery),
                getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.choose_image));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Camera
                if (item == 0) {
                    // Both branches configure the picker the same way except for its mode: JPG
                    // output, medium compression, images scaled to 600 by 600, and multiple
                    // selection allowed. The chosen paths return through onActivityResult.
                    new ImagePicker.Builder(AddInvestigationActivity.this)
                            .mode(ImagePicker.Mode.CAMERA)
                            .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                            .directory(ImagePicker.Directory.DEFAULT)
                            .extension(ImagePicker.Extension.JPG)
                            .scale(600, 600)
                            .allowMultipleImages(true)
                            .enableDebuggingMode(true)
                            .build();

                } else if (item == 1) {// gallery
                    new ImagePicker.Builder(AddInvestigationActivity.this)
                            .mode(ImagePicker.Mode.GALLERY)
                            .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                            .directory(ImagePicker.Directory.DEFAULT)
                            .extension(ImagePicker.Extension.JPG)
                            .scale(600, 600)
                            .allowMultipleImages(true)
                            .enableDebuggingMode(true)
                            .build();
                } else if (item == 2) {
                    // Cancel only closes the dialog; no picker is started.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
}
