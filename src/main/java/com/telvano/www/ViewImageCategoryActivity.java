/*
 * Lets the user pick one of three image categories and opens ViewImageActivity with type 1, 2 or
 * 3. When launched with a "sahatiimagePath" extra, a tap first loads that file as a bitmap with
 * Glide and uploads it under the chosen type, and opens the gallery only if the server reports
 * success. The title defaults to the investigation string unless an "activity_title" extra
 * overrides it.
 */
package com.telvano.www;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvano.www.API.APIHelper;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.MyProgressDialog;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ViewImageCategoryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ViewImageCategoryActivity";

    String imagePath = null;
    /**
     * Set on each category tap and read later by uploadImage, so the category tapped last is the
     * type sent to the server.
     */
    int imageType = 1;
    TextView lblTitle;
    /**
     * Kept as a field because the upload callback opens it after the request returns.
     */
    Intent intent = null;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image_category);

        title = getString(R.string.investigation);

        Bundle bundle = getIntent().getExtras();

        lblTitle = (TextView) findViewById(R.id.lblTitle);

        // The label is shown only when there is a pending image to upload.
        if (bundle != null && bundle.containsKey("sahatiimagePath")) {
            imagePath = bundle.getString("sahatiimagePath");
            lblTitle.setVisibility(View.VISIBLE);
        } else {
            lblTitle.setVisibility(View.GONE);
        }
        if (bundle != null && bundle.containsKey("activity_title")) {
            title = bundle.getString("activity_title");
        }
        initToolBar(title);

        RelativeLayout rlMedicalReport = (RelativeLayout) findViewById(R.id.rlMedicalReport);
        rlMedicalReport.setOnClickListener(this);
        RelativeLayout rlInvestigation = (RelativeLayout) findViewById(R.id.rlInvestigation);
        rlInvestigation.setOnClickListener(this);
        RelativeLayout rlPhotos = (RelativeLayout) findViewById(R.id.rlPhotos);
        rlPhotos.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        intent = new Intent(this, ViewImageActivity.class);

        // Maps each row to its type: medical report 1, investigation 2, photos 3. Any other id
        // keeps the previous imageType.
        switch (view.getId()) {
            case R.id.rlMedicalReport:
                imageType = 1;
                break;
            case R.id.rlInvestigation:
                imageType = 2;
                break;
            case R.id.rlPhotos:
                imageType = 3;
                break;

        }
        intent = new Intent(this, ViewImageActivity.class);
        intent.putExtra("type", imageType);

        // With a pending path, navigation waits for the upload; without one, the gallery opens at
        // once.
        if (imagePath != null) {
            MyProgressDialog.getInstance(mContext).showDialog(getString(R.string.uploading_images));
            Glide.with(ViewImageCategoryActivity.this)
                    .asBitmap()
                    .load(imagePath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            MyProgressDialog.getInstance(mContext).cancel();
                            String graphImage = Helper.getStringImage(bitmap);
                            uploadImage(graphImage);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            MyProgressDialog.getInstance(mContext).cancel();
                        }
                    });
        } else {
            Helper.startActivity(this, intent, true);
        }
    }


    /**
     * Uses the same request format as ViewImageActivity.uploadImage, with imageType as the type.
     */
    private void uploadImage(String graphImage) {
        MyProgressDialog.getInstance(mContext).showDialog(getString(R.string.uploading_images));

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        map.put("type", APIHelper.createPartFromString(String.valueOf(imageType)));
        map.put("image", APIHelper.createPartFromString(graphImage.replaceAll("(\\r|\\n|\\r\\n)+", "")));

        APIHelper.getInstance().uploadImage(map).enqueue(new retrofit2.Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (response != null && response.isSuccessful()) {
                    APIResponse apiResponse = response.body();
                    if (apiResponse.getStatus()) {
                        // Moves on only when status is true. Otherwise the user stays on this
                        // screen with the server's message and can tap again to retry.
                        Helper.startActivity(ViewImageCategoryActivity.this, intent, true);
                    } else {
                        Helper.showToast(mContext, apiResponse.getMessage());
                    }
                } else {
                    Helper.invalidServerResponse(mContext);
                }
                MyProgressDialog.getInstance(mContext).cancel();
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                MyProgressDialog.getInstance(mContext).cancel();
                Helper.noNetworkMessage(mContext);
            }
        });
    }
}
