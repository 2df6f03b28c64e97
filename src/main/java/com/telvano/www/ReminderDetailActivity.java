/*
 * Shows one Reminder that arrives as JSON in the "data" extra and is turned into an object with
 * Gson, then displays its title, date, time and description. The header shows only a back button.
 * Going back returns to MainActivity when the intent carries "fromNotification"; otherwise it
 * finishes this screen.
 */
package com.telvano.www;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.Reminder;

import java.util.Calendar;
import java.util.Locale;

public class ReminderDetailActivity extends BaseActivity {
    private static final String TAG = "ReminderDetailActivity";
    TextView tvTitle, tvDate, tvTime, tvDescription, btnBack, btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_detail);

        // Any exception while parsing or filling the views is caught and printed, leaving the
        // views set so far on screen.
        try {
            String data = getIntent().getExtras().getString("data");
            Reminder reminder = new Gson().fromJson(data, Reminder.class);

            if(reminder == null) {
                onBackPressed();
            }

            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setText(reminder.getTitle());

            setHeader();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(reminder.getEventDate());

            // Calendar months are 0-based, hence the +1. The built d/M/yyyy string is then
            // reformatted to dd MMMM yyyy with English month names.
            String eventDate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
            eventDate = Helper.getFormatedDate(eventDate, "d/M/yyyy", "dd MMMM yyyy", new Locale("en"));
            tvDate = (TextView) findViewById(R.id.tvDate);
            tvDate.setText(eventDate);

            tvTime = (TextView) findViewById(R.id.tvTime);
            // The hour is left unpadded and the minutes are padded to two digits, so 9 hours 5
            // minutes shows as 9:05.
            tvTime.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format(Locale.ENGLISH, "%02d", calendar.get(Calendar.MINUTE)));

            tvDescription = (TextView) findViewById(R.id.tvDescription);
            tvDescription.setText(reminder.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHeader() {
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
        btnNext.setVisibility(View.GONE);
        btnNext.setOnClickListener(null);
    }

    @Override
    public void onBackPressed() {
        // Extras are assumed present here, and only the presence of the key matters, not its
        // value.
        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey("fromNotification")) {
            // Opens MainActivity instead of popping, because a screen reached from a notification
            // may have nothing beneath it.
            Helper.startActivityReverse(this, new Intent(mContext, MainActivity.class), true);
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
