/*
 * Shows one medical condition and the medicines the server lists for it, and lets the user swap
 * the condition for another or delete it. The condition arrives as JSON in the launching intent,
 * and getMedicineDetail then fills mMedicineList, which the adapter displays. Editing opens
 * SearchableActivity with the condition list, and the choice comes back as an EventBus event that
 * onMessageEvent handles by calling updateCondition. Both update and delete post an
 * update-medicine event so that other subscribers can refresh.
 */
package com.telvano.www;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.adapter.MedicineListAdapter;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.AppSimpleData;
import com.telvano.www.model.ConditionsDetailResponse;
import com.telvano.www.model.MessageEvent;
import com.telvano.www.model.SampleSearchModel;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConditionDetailActivity extends BaseActivity {

    private static final String TAG = "ConditionDetailActivity";
    /**
     * Parsed from the intent JSON. onMessageEvent changes its id and names in place, and every
     * request reads from it.
     */
    AppSimpleData mCondition;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    /**
     * This is the same list instance the adapter holds, so it is cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<AppSimpleData> mMedicineList;
    MedicineListAdapter medicineListAdapter;
    TextView tvPlaceHolder;
    Button btnDelete, btnEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_detail);
        mContext = this;
        final Bundle extras = getIntent().getExtras();
        // The condition is required; without extras the screen closes before any view or request
        // is set up.
        if (extras == null) {
            finish();
            return;
        }
        String conditionJson = extras.getString("telvano_data");
        Gson gson = new Gson();
        // Gson maps the JSON onto a new AppSimpleData; if the "telvano_data" key is absent, the
        // string is null and so is the condition.
        mCondition = gson.fromJson(conditionJson, AppSimpleData.class);
        initToolBar(getConditionTitle());

        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConditionFilter();
            }
        });

        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCondition();
            }
        });

        tvPlaceHolder = (TextView) findViewById(R.id.tvPlaceHolder);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(false);

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mMedicineList = new ArrayList<>();
        medicineListAdapter = new MedicineListAdapter(mContext, mMedicineList);
        mRecyclerView.setAdapter(medicineListAdapter);
        getMedicineDetail();
    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // EventBus rejects registering the same subscriber twice, and this runs on every resume,
        // so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onResumeFragments, so the destroyed activity no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds the picker list from the app's cached conditions, skipping any with no title in the
     * current language. It sends the list with action type 1007, the same type onMessageEvent
     * listens for.
     */
    void showConditionFilter() {
        ArrayList<SampleSearchModel> conditionList = new ArrayList<SampleSearchModel>();

        for (AppSimpleData condition : appDataManager.getAppData().getConditions()) {
            String title = condition.getTitle(isEnglish);
            if (title != null)
                conditionList.add(new SampleSearchModel(title, condition.getId()));
        }

        Intent i = new Intent(mContext, SearchableActivity.class);
        i.putExtra("ACTION_TYPE", 1007);
        Gson gson = new Gson();
        i.putExtra("telvano_data", gson.toJson(conditionList));
        Helper.startActivity(this, i, false);
    }

    private void deleteCondition() {
        AlertDialog.Builder builder;
        // From Lollipop on, the dialog uses the platform Material alert theme; older devices use
        // the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setTitle(getString(R.string.delete))
                .setMessage(getString(R.string.delete_condition))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a confirmed Yes reaches the server; No just dismisses the dialog.
                        deleteFromServer();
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


    @Override
    public void onResume() {
        super.onResume();
    }

    String getConditionTitle() {
        // The Arabic name is used only in non-English mode and only when it is present; otherwise
        // the English name is shown.
        if (isEnglish || mCondition.getNameAr() == null) {
            return mCondition.getName();
        } else {
            return mCondition.getNameAr();
        }
    }

    /**
     * Sends the user, condition id and medicine id. A true status posts the update-medicine event
     * and closes the screen, while a false status shows the server's message and keeps the screen
     * open. The loader is hidden on every outcome.
     */
    private void deleteFromServer() {
        Debuger.e(TAG, "deleteMedicine");
        showLoader();
        HashMap<String, RequestBody> fields = new HashMap<>();
        fields.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        fields.put("condition", APIHelper.createPartFromString(String.valueOf(mCondition.getId())));
        fields.put("medicine_id", APIHelper.createPartFromString(String.valueOf(mCondition.getMedicineId())));
        APIController.getInstance(mContext).deleteCondition(fields, new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse apiResponse) {
                if (apiResponse.getStatus()) {
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setEventType(MessageEvent.EVENT_TYPE_UPDATE_MEDICINE);
                    EventBus.getDefault().post(messageEvent);
                    finish();
                } else {
                    Helper.showToast(mContext, apiResponse.getMessage());
                }
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }

    /**
     * Saves the condition chosen in onMessageEvent, which has already written the new id into
     * mCondition, together with the original medicine id. The medicines returned replace the list,
     * and an update-medicine event is posted.
     */
    private void updateCondition() {
        showLoader();
        HashMap<String, RequestBody> fields = new HashMap<>();
        fields.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        fields.put("condition", APIHelper.createPartFromString(String.valueOf(mCondition.getId())));
        fields.put("medicine_id", APIHelper.createPartFromString(String.valueOf(mCondition.getMedicineId())));
        APIController.getInstance(mContext).updateCondition(fields, new OnAPIResponseObject<ConditionsDetailResponse>() {
            @Override
            public void onSuccess(ConditionsDetailResponse conditionsDetailResponse) {
                // The list is cleared first so that the server's list replaces the old entries
                // rather than adding to them.
                mMedicineList.clear();
                mMedicineList.addAll(conditionsDetailResponse.getMedicine());
                medicineListAdapter.notifyDataSetChanged();
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setEventType(MessageEvent.EVENT_TYPE_UPDATE_MEDICINE);
                EventBus.getDefault().post(messageEvent);
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }


    /**
     * Loads the medicines for the current condition id into the list. On failure only the error
     * code is logged, and the list stays as it was, which is empty on first load.
     */
    public void getMedicineDetail() {
        showLoader();
        HashMap<String, RequestBody> fields = new HashMap<>();
        fields.put("user", APIHelper.createPartFromString(String.valueOf(sessionManager.getUser().getUserId())));
        fields.put("id", APIHelper.createPartFromString(String.valueOf(mCondition.getId())));
        APIController.getInstance(mContext).getConditionDetail(fields, new OnAPIResponseObject<ConditionsDetailResponse>() {
            @Override
            public void onSuccess(ConditionsDetailResponse conditionsDetailResponse) {
                mMedicineList.clear();
                mMedicineList.addAll(conditionsDetailResponse.getMedicine());
                medicineListAdapter.notifyDataSetChanged();
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }


    /**
     * Runs on the main thread because it updates the toolbar and starts a request. Only events of
     * type 1007, the picker's result, are handled. The chosen id, carried as "telvano_id", is
     * matched against the cached conditions, and an id with no match changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Debuger.e(TAG, " onMessageEvent Received");
        if (event.getEventType() == 1007) {
            int conditionId = event.getBundle().getInt("telvano_id");
            for (AppSimpleData condition : appDataManager.getAppData().getConditions()) {
                if (condition.getId() == conditionId) {
                    mCondition.setId(conditionId);
                    mCondition.setName(condition.getName());
                    mCondition.setNameAr(condition.getNameAr());
                    initToolBar(getConditionTitle());
                    updateCondition();
                    // Ids are treated as unique, so the first match ends the search.
                    break;
                }
            }
        }
    }


}
