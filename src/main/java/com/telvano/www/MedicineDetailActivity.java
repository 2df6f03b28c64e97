/*
 * Shows one medicine that arrives as Drugs JSON under telvano_data, and offers edit and delete
 * actions. Edit reopens AddMedicineActivity with the same JSON and an is_edit flag. Delete asks
 * for confirmation and then sends a multipart API request. On success it cancels the reminder job
 * tagged with the medicine's temp time string, posts a delete event carrying the id, and finishes.
 * The activity also listens on the default EventBus for update events, replaces its medicine and
 * redraws the fields; it unregisters in onDestroy.
 */
package com.telvano.www;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.asyncjob.CalenderSyncJob;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.Drugs;
import com.telvano.www.model.MessageEvent;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicineDetailActivity extends BaseActivity {
    private String TAG = MedicineDetailActivity.class.getSimpleName();
    TextView tvCondition, tvType, tvMedicineName, tvFrequency, tvPeriod, tvDosage, tvDesc;
    Drugs medicine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_detail);

        setHeader();
        Bundle extras = getIntent().getExtras();
        // Without extras the screen leaves at once, and the return keeps the code below from using
        // a medicine that was never parsed.
        if (extras == null) {
            Debuger.e(TAG, "Extra is Null");
            onBackPressed();
            finish();
            return;
        }
        medicine = new Gson().fromJson(
                extras.getString("telvano_data"), Drugs.class);
        Debuger.e(TAG, medicine.toString());

        tvCondition = (TextView) findViewById(R.id.tvCondition);
        tvType = (TextView) findViewById(R.id.tvType);
        tvMedicineName = (TextView) findViewById(R.id.tvMedicineName);
        tvFrequency = (TextView) findViewById(R.id.tvFrequency);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        tvDosage = (TextView) findViewById(R.id.tvDosage);
        tvDesc = (TextView) findViewById(R.id.tvDesc);

        /**
         * Edit
         */
        Button btnEdit = (Button) findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddMedicineActivity.class);
                // put the medicine
                intent.putExtra("telvano_data",
                        new Gson().toJson(medicine));
                // Marks this launch as an edit of the serialised medicine instead of a new entry.
                intent.putExtra("is_edit", true);
                Helper.startActivity(MedicineDetailActivity.this, intent, false);
            }
        });

        /**
         * Delete
         */
        Button btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(mContext);
                }
                builder.setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.delete_medicine))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // The delete request is sent only after the user confirms; choosing no
                            // leaves the medicine as it is.
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                deleteMedicine(medicine.getId());
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Called after all text views are bound, since setViewData writes to each of them.
        setViewData();
    }

    private void setViewData() {
        // The condition, type, medicine and frequency titles are chosen by the inherited isEnglish
        // flag; period, dosage and description are shown as stored.
        tvCondition.setText(medicine.getConditionTitle(isEnglish));
        tvType.setText(medicine.getTypeTitle(isEnglish));
        tvMedicineName.setText(medicine.getMedicineTitle(isEnglish));
        tvFrequency.setText(medicine.getFrequencyTitle(isEnglish));
        tvPeriod.setText(medicine.getTotalPeriod().toString());
        tvDosage.setText(medicine.getDosage());
        tvDesc.setText(medicine.getDescription());
    }

    /**
     * Use Header from BaseActivity
     */
    private void setHeader() {
        // Binds the inherited progressBar field from this layout's header.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        TextView btnNext = (TextView) findViewById(R.id.btnNext);
        // The header views are null-checked because a layout may lack them; the next button is
        // hidden and the back button acts as a back press.
        if (btnNext != null) {
            btnNext.setVisibility(View.GONE);
        }
        TextView btnBack = (TextView) findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font)));
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delete Medicine API Request
     *
     * @param id int
     */
    private void deleteMedicine(int id) {
        showLoader();
        /**
         * Send request
         */
        HashMap<String, RequestBody> map = new HashMap<>();
        // The user id from the session and the medicine id are both sent as plain string multipart
        // parts.
        map.put("user", APIHelper.createPartFromString(
                String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        map.put("id",
                APIHelper.createPartFromString(String.valueOf(id)));

        APIController.getInstance(mContext).deleteMedicine(map, new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse object) {
                // A false status shows the server's message and keeps the screen open. The loader
                // is hidden in both branches.
                if (object.getStatus()) {
                    // Cancel Reminder
                    CalenderSyncJob.cancelJobByTag(medicine.getTempTimeString());
                    // Notify listeners that the medicine was deleted
                    MessageEvent msg = new MessageEvent();
                    // Listeners receive the delete event type with the medicine id in the bundle
                    // under "id".
                    msg.setEventType(MessageEvent.EVENT_TYPE_DELETE_MEDICINE);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", medicine.getId());
                    msg.setBundle(bundle);
                    EventBus.getDefault().post(msg);

                    // The screen closes only after the event has been posted, so listeners are
                    // notified first.
                    finish();
                } else {
                    Helper.showToast(mContext, object.getMessage());
                }
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                // A failed request is only logged and the loader hidden; the user gets no message
                // and stays on the screen.
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }

    // This method will be called when a MessageEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Debuger.e(TAG, " onMessageEvent Received");
        // Only update events are handled. Their bundle must carry fresh Drugs JSON under
        // telvano_data, which replaces medicine so that later edits and deletes use the new data.
        if (event.getEventType() == MessageEvent.EVENT_TYPE_UPDATE_MEDICINE) {
            medicine = new Gson().fromJson(
                    event.getBundle().getString("telvano_data"), Drugs.class);
            setViewData();
        }
    }
}
