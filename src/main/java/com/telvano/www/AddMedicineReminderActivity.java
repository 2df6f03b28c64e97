/*
 * Shows the reminder options from a string array as a list; tapping a row posts the choice on
 * EventBus and closes the screen, forwarding the caller's "telvano_id" extra when present.
 */
package com.telvano.www;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.adapter.ReminderTimeAdapter;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.model.AppSimpleData;
import com.telvano.www.model.MessageEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddMedicineReminderActivity extends BaseActivity implements OnItemClickListener {

    private static final String TAG = "AddMedicineReminderActivity";

    /**
     * One entry per string array item, with each entry's id equal to its index.
     */
    ArrayList<AppSimpleData> reminderList;
    ReminderTimeAdapter reminderTimeAdapter;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    TextView btnNext, btnBack, tvTitle;
    Calendar reminderDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder_time);
        mContext = this;

        setHeader();

        reminderDateTime = Calendar.getInstance();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Must run before the adapter is built, because the adapter is given reminderList.
        prepareListData();
        reminderTimeAdapter = new ReminderTimeAdapter(mContext, reminderList);
        mRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(reminderTimeAdapter);

        reminderTimeAdapter.setOnItemClickListener(this);
    }

    private void setHeader() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Next is hidden and has no listener; a choice is made only by tapping a row.
        btnNext = (TextView) findViewById(R.id.btnNext);
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        btnNext.setVisibility(View.GONE);
        btnNext.setOnClickListener(null);
    }

    /**
     * prepare list-data
     */
    private void prepareListData() {
        reminderList = new ArrayList<>();

        List<String> dataList = Arrays.asList(getResources().getStringArray(R.array.medicine_reminder_options));
        for (int i = 0; i < dataList.size(); i++) {
            // The same string goes into both name fields; the third option, for example, gets id
            // 2.
            reminderList.add(new AppSimpleData(i, dataList.get(i), dataList.get(i)));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("telvano_data", position);
        bundle.putString("dataString", reminderList.get(position).getName());
        // getIntent().getExtras() is read without a null check, so this screen expects to be
        // started with extras.
        if (getIntent().getExtras().containsKey("telvano_id")) {
            bundle.putInt("telvano_id", getIntent().getExtras().getInt("telvano_id"));
        }

        MessageEvent eventData = new MessageEvent();
        eventData.setEventType(MessageEvent.EVENT_TYPE_REMINDER_TIME);
        eventData.setBundle(bundle);
        EventBus.getDefault().post(eventData);

        // The event is posted first, so subscribers get the choice before this screen closes.
        onBackPressed();
    }

}
