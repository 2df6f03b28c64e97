/*
 * Lets the user pick when a reminder fires, either from a fixed list of options or as a custom
 * date and time chosen in two pickers shown one after the other. The event instant arrives as a
 * string extra and stays unchanged in eventDateTime, while reminderDateTime is reworked for each
 * choice. A chosen time later than the event or earlier than now is refused with a toast. An
 * accepted one is posted over EventBus with the caller's ACTION_TYPE, and the screen closes.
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
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.AppSimpleData;
import com.telvano.www.model.MessageEvent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AddReminderTimeActivity extends BaseActivity implements OnItemClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private static final String TAG = "AddReminderTimeActivity";

    TextView                btnBack, btnNext;
    TextView                tvTitle;
    ReminderTimeAdapter     reminderTimeAdapter;
    RecyclerView            mRecyclerView;
    ArrayList<AppSimpleData> reminderList;
    LinearLayoutManager     mLayoutManager;
    /**
     * Candidate reminder instant; null stands for the no-reminder option and makes
     * addReminderDateTime skip its checks.
     */
    Calendar                reminderDateTime;
    /**
     * Fixed copy of the event instant that every offset and check is measured against.
     */
    Calendar                eventDateTime;

    /**
     * Starts as the full event string from the extras and is replaced by a y-M-d date when the
     * custom date picker returns.
     */
    String selectedDate     = "";
    String selectedTime     = "";
    /**
     * Echoed back unchanged so the caller knows which slot the choice fills.
     */
    int action_type;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder_time);
        mContext = AddReminderTimeActivity.this;

        setHeader();

        reminderDateTime = Calendar.getInstance();
        Bundle mBundle = getIntent().getExtras();
        action_type = mBundle.getInt("ACTION_TYPE");
        selectedDate = mBundle.getString("selectedDate");

        // The extra must match yyyy-MM-dd HH:mm:ss, giving both the event's date and its time.
        reminderDateTime.setTime(Helper.getDateFromString("yyyy-MM-dd HH:mm:ss", selectedDate));

        // Cloned so later edits to reminderDateTime never move the event instant.
        eventDateTime = (Calendar) reminderDateTime.clone();

        Debuger.e(TAG, "eventDate: " + Helper.getDateToMSQLDate(eventDateTime, null));
        Debuger.e(TAG, "reminderDateTime: " + Helper.getDateToMSQLDate(reminderDateTime, null));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        prepareListData();

        reminderTimeAdapter     = new ReminderTimeAdapter(mContext, reminderList);
        mRecyclerView.setHasFixedSize(false);
        mLayoutManager          = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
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

        btnNext = (TextView) findViewById(R.id.btnNext);
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        // No save button here: choosing a row, or finishing the custom pickers, returns the result
        // at once.
        btnNext.setVisibility(View.GONE);
        btnNext.setOnClickListener(null);
    }

    private void prepareListData() {
        reminderList = new ArrayList<>();
        // Array of Reminder
        List<String> reminderOptions = Arrays.asList(AddReminderTimeActivity.this.getResources().getStringArray(R.array.reminder_options));
        for (int counter = 0; counter < reminderOptions.size(); counter++) {
            // Each row gets its index as the first argument and the option text for the other two;
            // onItemClick relies on the array's order, treating positions 0 to 5 as fixed choices
            // and the last position as custom.
            reminderList.add(new AppSimpleData(counter, reminderOptions.get(counter), reminderOptions.get(counter)));
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        month = month + 1;
        String date = "You picked the following date: " + day + "/" + month + "/" + year;
        // Unpadded; for example month index 2 and day 7 give year-3-7. The time picker opens right
        // after, so a custom pick is always date first, then time.
        selectedDate = year + "-" + month + "-" + day;
        if (reminderDateTime == null) reminderDateTime = Calendar.getInstance();
        reminderDateTime.set(Calendar.YEAR, year);
        reminderDateTime.set(Calendar.MONTH, month - 1);
        reminderDateTime.set(Calendar.DAY_OF_MONTH, day);
        TimePickerDialog mTimePicker = TimePickerDialog.newInstance(AddReminderTimeActivity.this, reminderDateTime.get(Calendar.HOUR_OF_DAY), reminderDateTime.get(Calendar.MINUTE), reminderDateTime.get(Calendar.SECOND), false);
        mTimePicker.show(getFragmentManager(), "TimePickerDialog");
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        selectedTime = hourOfDay + ":" + minute + ":" + second;
        reminderDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        reminderDateTime.set(Calendar.MINUTE, minute);
        reminderDateTime.set(Calendar.SECOND, second);
        // The raw date-time string becomes the stored value, and a dd MMMM yyyy HH:mm rendering of
        // it becomes the label.
        String dateTime = selectedDate + " " + selectedTime;
        addReminderDateTime(dateTime, Helper.getFormatedDate(dateTime, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy HH:mm"));
    }

    @Override
    public void onItemClick(View v, int position) {
        // The last row opens the custom pickers, starting from the current candidate, or from now
        // if it was null.
        if (position == reminderList.size() - 1) {
            if (reminderDateTime == null) reminderDateTime = Calendar.getInstance();
            DatePickerDialog mDatePicker = DatePickerDialog.newInstance(AddReminderTimeActivity.this, reminderDateTime.get(Calendar.YEAR), reminderDateTime.get(Calendar.MONTH), reminderDateTime.get(Calendar.DAY_OF_MONTH));
            mDatePicker.show(getFragmentManager(), "Datepickerdialog");
        } else {
            String reminder = "-1";
            // offsets are always measured from the event time
            reminderDateTime = (Calendar) eventDateTime.clone();
            switch (position) {
                // No reminder: the value sent is "-1" and the time checks are skipped.
                case 0: reminderDateTime = null; break;
                case 1:
                    reminderDateTime = (Calendar) eventDateTime.clone();
                    break;
                // For example, an event at 10:00 gives 09:50 here, 09:30 for case 3, 09:00 for
                // case 4, and 10:00 on the previous day for case 5.
                case 2: reminderDateTime.add(Calendar.MINUTE, -10); break;
                case 3: reminderDateTime.add(Calendar.MINUTE, -30); break;
                case 4: reminderDateTime.add(Calendar.MINUTE, -60); break;
                case 5: reminderDateTime.add(Calendar.DAY_OF_MONTH, -1); break;
            }
            // The value is the computed instant as MySQL-style text in an English locale, and the
            // label is the option's name.
            addReminderDateTime((reminderDateTime != null) ? Helper.getDateToMSQLDate(reminderDateTime, new Locale("en")) : reminder, reminderList.get(position).getName());
        }
    }

    private void addReminderDateTime(String reminder, String dataString) {
        if (reminderDateTime != null) {
            Calendar today = Calendar.getInstance();
            // A reminder after the event is refused; one equal to the event passes, because before
            // and after are strict comparisons.
            if (eventDateTime.before(reminderDateTime)) {
                Helper.showToast(mContext, getString(R.string.reminder_time_error));
                return;
            } else if (reminderDateTime.before(today)) {
                Helper.showToast(mContext, getString(R.string.reminder_time_should));
                return;
            }
        }

        Bundle mBundle = new Bundle();
        mBundle.putInt("ACTION_TYPE", action_type);
        mBundle.putString("dataString", dataString);
        mBundle.putString("reminderDateTime", reminder);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setEventType(MessageEvent.EVENT_TYPE_REMINDER_TIME);
        messageEvent.setBundle(mBundle);
        // AddReminderActivity receives this in onMessageEvent and fills the slot named by
        // ACTION_TYPE.
        EventBus.getDefault().post(messageEvent);
        onBackPressed();
    }
}
