/*
 * Shows a three-column grid of the signed-in user's images for one category, picked by the integer
 * "type" extra, and lets the user add or delete them. onCreate builds the grid over the static
 * lipidImages list and calls getImages, which refills that list from the server. The header's
 * right button toggles select mode. In select mode a tap flips an image's selected flag and the
 * delete button sends the selected ids. Otherwise a tap opens PhotoPagerActivity at that index. An
 * upload runs through the permission check, the chooser dialog, ImagePicker, onActivityResult, a
 * Glide bitmap load, Helper.getStringImage and uploadImage, which then reloads the grid.
 */
package com.telvano.www;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.adapter.ViewImagesAdapter;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.MyProgressDialog;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.LipidImages;
import com.telvano.www.model.LipidImagesResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ViewImageActivity extends BaseActivity implements
        OnItemClickListener {
    private static final String TAG = "ViewImageActivity";

    RecyclerView mRecyclerView;
    ViewImagesAdapter viewImagesAdapter;

    /**
     * Public static, so code outside this activity can read it. onCreate assigns a new empty list
     * each time, and getImages clears and refills that same object rather than replacing it.
     */
    public static ArrayList<LipidImages> lipidImages;
    String title = "";
    /**
     * 1 is a medical report, 2 an investigation and 3 a photo, per setHeader. The same value is
     * sent as "type" with every request here.
     */
    int type;
    /**
     * Toggled only by onSelectCancel. It decides whether onItemClick marks an item or opens the
     * pager.
     */
    private boolean isSelectEnabled = false;


    Button btnUploadImage, btnDelete;
    TextView btnNext;


    String imagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        // The launching intent must carry extras or this throws. A missing "type" key reads as 0,
        // which matches no title in setHeader and is still sent to the server.
        type = getIntent().getExtras().getInt("type");
        setHeader();
        // Must exist before the adapter is built over it and before getImages fills it.
        lipidImages = new ArrayList<>();


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnUploadImage = (Button) findViewById(R.id.btnUploadImage);
        btnUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMediaTypeDialog(view);
            }
        });
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelectedImages();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        viewImagesAdapter = new ViewImagesAdapter(mContext, lipidImages);
        viewImagesAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(viewImagesAdapter);
        // Initial load; until the server replies, the grid is empty.
        getImages();
    }

    /**
     * Sets the title from type (empty if type is not 1 to 3), wires the back button, and turns the
     * right-hand header button into the select/cancel toggle.
     */
    private void setHeader() {
        if (type == 1) {
            title = getString(R.string.medical_report);
        } else if (type == 2) {
            title = getString(R.string.investigation);
        } else if (type == 3) {
            title = getString(R.string.photo);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);

        TextView btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.hideKeyboard(ViewImageActivity.this);
                onBackPressed();
            }
        });

        btnNext = (TextView) findViewById(R.id.btnNext);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.select));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectCancel();
            }
        });
    }

    /**
     * Leaving select mode clears every selected flag so no marks carry over to the next session,
     * and swaps the delete button back to upload. Entering only swaps the buttons and relabels the
     * toggle to cancel.
     */
    private void onSelectCancel() {
        if (isSelectEnabled) {
            isSelectEnabled = false;
            btnNext.setText(getString(R.string.select));
            btnDelete.setVisibility(View.GONE);
            btnUploadImage.setVisibility(View.VISIBLE);

            for (int i = 0; i < lipidImages.size(); i++) {
                lipidImages.get(i).setSelected(false);
            }
            viewImagesAdapter.notifyDataSetChanged();

        } else {
            isSelectEnabled = true;
            btnNext.setText(getString(R.string.cancel));
            btnDelete.setVisibility(View.VISIBLE);
            btnUploadImage.setVisibility(View.GONE);
        }
    }

    /**
     * The position is an index into lipidImages. In select mode it flips that item's flag, so
     * tapping the same image twice unmarks it.
     */
    @Override
    public void onItemClick(View view, int position) {
        Debuger.e(TAG, " position: " + position + " isSelectEnabled" + isSelectEnabled);
        if (isSelectEnabled) {
            if (lipidImages.get(position).isSelected()) {
                lipidImages.get(position).setSelected(false);
            } else {
                lipidImages.get(position).setSelected(true);
            }
            viewImagesAdapter.notifyDataSetChanged();
        } else {
            // Passes only the index, not the image itself.
            Intent intent = new Intent(this, PhotoPagerActivity.class);
            intent.putExtra("index", position);
            startActivity(intent);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results with RESULT_OK are handled; a cancelled pick or any other request
        // code does nothing here.
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> mPaths = (List<String>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_PATH);

            // Each path gets its own load and upload, so picking three images starts three uploads
            // and three grid reloads. Null entries are skipped.
            if (mPaths != null) for (final String mPath : mPaths) {
                if (mPath != null) {
                    MyProgressDialog.getInstance(mContext).showDialog(getString(R.string.uploading_images));
                    Glide.with(ViewImageActivity.this)
                            .asBitmap()
                            .load(mPath)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    // The dialog is closed before uploadImage opens it again for
                                    // the network call; a failed decode just closes it with no
                                    // message.
                                    MyProgressDialog.getInstance(mContext).cancel();
                                    String graphImage = Helper.getStringImage(bitmap);
                                    uploadImage(graphImage);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    MyProgressDialog.getInstance(mContext).cancel();
                                }
                            });
                }
            }
        }
    }

    /**
     * On API 23 and up, if any of camera, read storage or write storage is missing, all three are
     * requested together with code 101 and onRequestPermissionsResult continues the flow. Older
     * versions grant these at install, so the chooser opens directly.
     */
    private void showMediaTypeDialog(View view) {
        Helper.hideSoftKeybord(mContext, view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            } else {
                chooseMediaType();
            }
        } else {
            chooseMediaType();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                boolean allAllowed = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        allAllowed = false;
                    }
                }

                if (allAllowed) {
                    chooseMediaType();
                } else {

                    Helper.showToast(mContext, getString(R.string.camera_permissions));
                }
                break;
        }
    }

    /**
     * Item indices follow the items array: 0 camera, 1 gallery, 2 cancel. Both picker modes use
     * the same settings: medium compression, JPG, scaling to 600 by 600 and multiple images. The
     * build() call is what opens the picker, and its result comes back through onActivityResult.
     */
    public void chooseMediaType() {
        final CharSequence[] items = {
                getString(R.string.take_photo),
                getString(R.string.choose_from_gallery),
                getString(R.string.cancel)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.choose_image));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    new ImagePicker.Builder(ViewImageActivity.this)
                            .mode(ImagePicker.Mode.CAMERA)
                            .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                            .directory(ImagePicker.Directory.DEFAULT)
                            .extension(ImagePicker.Extension.JPG)
                            .scale(600, 600)
                            .allowMultipleImages(true)
                            .enableDebuggingMode(true)
                            .build();
                } else if (item == 1) {
                    new ImagePicker.Builder(ViewImageActivity.this)
                            .mode(ImagePicker.Mode.GALLERY)
                            .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                            .directory(ImagePicker.Directory.DEFAULT)
                            .extension(ImagePicker.Extension.JPG)
                            .scale(600, 600)
                            .allowMultipleImages(true)
                            .enableDebuggingMode(true)
                            .build();
                } else if (item == 2) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Sends one image as multipart string parts: the session user id, the current type and the
     * image string. The progress dialog stays up until the callback answers.
     */
    private void uploadImage(String graphImage) {
        MyProgressDialog.getInstance(mContext).showDialog(getString(R.string.uploading_images));

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        map.put("type", APIHelper.createPartFromString(String.valueOf(type)));
        // Strips every run of carriage returns and line feeds so the image string goes as a single
        // line; for example "ab\ncd\r\n" becomes "abcd".
        map.put("image", APIHelper.createPartFromString(graphImage.replaceAll("(\\r|\\n|\\r\\n)+", "")));

        APIHelper.getInstance().uploadImage(map).enqueue(new retrofit2.Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // A reply that is not successful goes to invalidServerResponse. The dialog is
                // cancelled after either branch.
                if (response != null && response.isSuccessful()) {
                    APIResponse apiResponse = response.body();
                    if (apiResponse.getStatus()) {
                        Helper.showToast(mContext, getString(R.string.uploaded_successfully));
                    } else {
                        Helper.showToast(mContext, apiResponse.getMessage());
                    }
                    // Reloads even when status is false, so the grid always mirrors the server
                    // after an upload reply.
                    getImages();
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

    /**
     * Posts user and type and replaces the grid contents only when status is true. A false status
     * keeps the current items and shows "no record found". A failure only logs the code and hides
     * the loader.
     */
    public void getImages() {
        showLoader();

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        map.put("type", APIHelper.createPartFromString(String.valueOf(type)));

        APIController.getInstance(mContext).getLipidGallary(map, new OnAPIResponseObject<LipidImagesResponse>() {
            @Override
            public void onSuccess(LipidImagesResponse object) {
                if (object.getStatus()) {
                    // Clearing and refilling in place keeps the same list object the adapter was
                    // built with, so notifyDataSetChanged shows the new items.
                    lipidImages.clear();
                    lipidImages.addAll(object.getData());
                    viewImagesAdapter.notifyDataSetChanged();
                } else {
                    Helper.showToast(mContext, getString(R.string.no_record_found));
                }

                hideLoader();
            }

            @Override
            public void onFailure(int code) {
                Debuger.e(TAG, "errorCode: " + code);
                hideLoader();
            }
        });
    }


    /**
     * Collects the ids and models of every selected item in one pass. If nothing is selected, no
     * request is sent and select mode stays on.
     */
    private void deleteSelectedImages() {
        ArrayList<Integer> ids = new ArrayList<>();
        final ArrayList<LipidImages> deleted = new ArrayList<>();

        for (Iterator<LipidImages> iterator = lipidImages.iterator(); iterator.hasNext(); ) {
            LipidImages model = iterator.next();
            if (model.isSelected()) {
                ids.add(model.getId());
                deleted.add(model);
            }
        }

        if (ids.size() > 0) {
            showLoader();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
            map.put("type", APIHelper.createPartFromString(String.valueOf(type)));
            // Ids go as one comma-joined string, for example ids 4, 9 and 12 become "4,9,12".
            map.put("image_ids", APIHelper.createPartFromString(TextUtils.join(",", ids)));

            APIController.getInstance(mContext).getLipidGalleryDelete(map, new OnAPIResponseObject<APIResponse>() {
                @Override
                public void onSuccess(APIResponse object) {
                    if (object.getStatus()) {
                        // Removes only the models collected before the request, so the grid is
                        // updated locally without another getImages call.
                        lipidImages.removeAll(deleted);
                        viewImagesAdapter.notifyDataSetChanged();
                        Helper.showToast(mContext, getString(R.string.updated_successfully));
                    } else {
                        Helper.showToast(mContext, object.getMessage());
                    }

                    // Any server reply ends select mode and clears the remaining flags. A network
                    // failure leaves select mode and the selections as they were.
                    onSelectCancel();
                    hideLoader();
                }

                @Override
                public void onFailure(int code) {
                    Debuger.e(TAG, "errorCode: " + code);
                    hideLoader();
                }
            });
        }
    }

}
