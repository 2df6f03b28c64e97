/*
 * Builds a calendar reminder from a title, an optional description, an event date and time, and up
 * to two reminder times. The reminder times are picked in AddReminderTimeActivity and come back
 * through EventBus as MessageEvent objects. Changing the event date or time clears both reminder
 * picks. The save button turns active only once a title and a first reminder are present. Saving
 * writes the reminder to Realm and schedules it on the device, then sends each reminder whose
 * event is still in the future to the server as JSON before posting a calendar-update event and
 * closing.
 */
package com.telvano.www;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.DataPayload;
import com.telvano.www.model.MessageEvent;
import com.telvano.www.model.NotificationData;
import com.telvano.www.model.Reminder;
import com.telvano.www.model.realmmodel.RealmManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddReminderActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private static final String TAG = "AddReminderActivity";

    TextView             btnBack, btnNext;
    TextView             tvTitle, tvDate, tvTime, tvAdd, tvReminderString, tvAnotherReminderString, tvAnotherAdd;
    EditText             etTitle, etDescription;
    RelativeLayout       rlAnotherReminder;

    /**
     * Holds the event's date and time together; onDateSet and onTimeSet each write only their own
     * fields, so the two picks combine into one instant.
     */
    Calendar eventDate;

    /**
     * Value of the first reminder as sent back by AddReminderTimeActivity; empty means none chosen
     * yet and blocks saving, while "-1", the value for the no-reminder option, counts as chosen.
     */
    String reminderDateTime = "";
    /**
     * Value of the optional second reminder, with the same encoding; validation ignores it.
     */
    String otherReminderDateTime = "";

    /**
     * Sent as ACTION_TYPE to the time screen and checked again in onMessageEvent to decide which
     * of the two reminder slots a returned pick fills.
     */
    int TYPE_REMINDER       = 1;
    int TYPE_OTHER_REMINDER = 2;

    /**
     * Event time in HH:mm form, refreshed by onTimeSet.
     */
    String selectedTime     = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remainder);
        mContext = AddReminderActivity.this;

        //EventBus for receiving event from child activities
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registered here and unregistered in onDestroy; the isRegistered check avoids a
            // second registration, which EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }

        setHeader();

        // The caller must supply year, month and day extras; month is read as a zero-based
        // Calendar month, since onDateSet adds one before display.
        Bundle mBundle = getIntent().getExtras();

        rlAnotherReminder       = (RelativeLayout) findViewById(R.id.rlAnotherReminder);

        tvAnotherAdd            = (TextView) findViewById(R.id.tvAnotherAdd);
        tvAnotherAdd.setOnClickListener(this);

        tvAnotherReminderString = (TextView) findViewById(R.id.tvAnotherReminderString);

        etDescription           = (EditText) findViewById(R.id.etDescription);
        etTitle                 = (EditText) findViewById(R.id.etTitle);
        etTitle.requestFocus();

        // Re-validating on every title keystroke keeps the save button's colour in step with
        // whether saving is allowed.
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isValidated();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        tvReminderString        = (TextView) findViewById(R.id.tvReminderString);
        tvReminderString.setText("");
        tvAdd                   = (TextView) findViewById(R.id.tvAdd);
        tvAdd.setOnClickListener(this);

        tvDate                  = (TextView) findViewById(R.id.tvDate);
        tvDate.setTypeface(Helper.getTypeFace(AddReminderActivity.this, getString(R.string.app_font_en)));
        tvDate.setOnClickListener(this);

        tvTime                  = (TextView) findViewById(R.id.tvTime);
        tvTime.setTypeface(Helper.getTypeFace(AddReminderActivity.this, getString(R.string.app_font_en)));
        tvTime.setOnClickListener(this);

        //initialize selected date
        eventDate = Calendar.getInstance();
        // Only the date fields come from the extras; hour, minute and second keep the current
        // clock time from getInstance.
        eventDate.set(Calendar.YEAR, mBundle.getInt("year"));
        eventDate.set(Calendar.MONTH, mBundle.getInt("month"));
        eventDate.set(Calendar.DATE, mBundle.getInt("day"));
        Debuger.e(TAG, "Selected Date time: " + Helper.printDate(eventDate.getTime()));
        // Runs the picker callback by hand with a null dialog so the date label is filled and both
        // reminder slots start empty; the following onTimeSet call does the same for the current
        // time.
        onDateSet(null, mBundle.getInt("year"), mBundle.getInt("month"), mBundle.getInt("day"));
        //initialize selected time
        onTimeSet(null, eventDate.get(Calendar.HOUR_OF_DAY), eventDate.get(Calendar.MINUTE), eventDate.get(Calendar.SECOND));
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
        // Save starts greyed out; isValidated only recolours it and the listener stays attached,
        // so the click handler re-checks validation itself.
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.save));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.hideKeyboard(AddReminderActivity.this);
                // Nothing is stored unless a title and a first reminder are present; the early
                // return below also skips the upload.
                if (isValidated()) {
                    //add data in local db
                    progressBar.setVisibility(View.VISIBLE);
                    Reminder mReminder = new Reminder();
                    mReminder.setTitle(etTitle.getText().toString());
                    mReminder.setDescription(etDescription.getText().toString());
                    mReminder.setEventDate(eventDate.getTime());
                    mReminder.setReminderDate(reminderDateTime);
                    mReminder.setOtherReminderDate(otherReminderDateTime);
                    // The reminder is stored locally and scheduled on the device before any
                    // network call, so it stays even when the upload fails.
                    RealmManager.insertReminder(mReminder);
                    //set in device
                    Helper.setSystemReminder(mContext, mReminder);
                } else {
                    return;
                }
                // Rebuilds the upload from every stored reminder, not just the new one, so the
                // server receives the whole set of upcoming events each time.
                ArrayList<Reminder> mReminders = RealmManager.getReminders();
                ArrayList<NotificationData> notificationDataList = new ArrayList<>();
                Calendar today = Calendar.getInstance();
                // One Calendar is reused for every reminder; setTime replaces its instant on each
                // pass.
                Calendar reminderDate = Calendar.getInstance();
                for (Reminder mReminder : mReminders) {
                    try {
                        reminderDate.setTime(mReminder.getEventDate());
                        // Only events strictly later than now are sent; a reminder whose event
                        // time has passed, including a new one saved with a past time, is left
                        // out.
                        if (reminderDate.after(today)) {
                            NotificationData notificationData = new NotificationData(
                                    "calendar",
                                    Helper.getDateToMSQLDate(reminderDate, null),
                                    new DataPayload(mReminder.getReminderDate(), mReminder.getOtherReminderDate(), mReminder.getTitle(), mReminder.getDescription())
                            );
                            notificationDataList.add(notificationData);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // With nothing upcoming, the server call is skipped and the screen closes straight
                // away.
                if (notificationDataList.size() > 0) {
                    String jsonData = new Gson().toJson(notificationDataList);
                    saveCalendar(jsonData);
                } else {
                    goToBack();
                }
            }
        });
    }

    /**
     * Posts EVENT_TYPE_UPDATE_CALENDER so subscribers on earlier screens can refresh, then hides
     * the progress bar and closes this screen.
     */
    private void goToBack() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setEventType(MessageEvent.EVENT_TYPE_UPDATE_CALENDER);
        EventBus.getDefault().post(messageEvent);
        progressBar.setVisibility(View.GONE);
        onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //get Date from user
            case R.id.tvDate:
                // The date picker opens on today's date, not on the current event date.
                Calendar mDateCalendar = Calendar.getInstance();
                DatePickerDialog mDatePicker = DatePickerDialog.newInstance(AddReminderActivity.this, mDateCalendar.get(Calendar.YEAR), mDateCalendar.get(Calendar.MONTH), mDateCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.vibrate(false);
                mDatePicker.show(getFragmentManager(), "Datepickerdialog");
                break;

            case R.id.tvTime:
                Calendar mTimeCalendar = Calendar.getInstance();
                // The final false asks the picker for 12-hour mode, matching the hh:mm a label set
                // in onTimeSet.
                TimePickerDialog mTimePicker = TimePickerDialog.newInstance(AddReminderActivity.this, mTimeCalendar.get(Calendar.HOUR_OF_DAY), mTimeCalendar.get(Calendar.MINUTE), false);
                mTimePicker.vibrate(false);
                mTimePicker.show(getFragmentManager(), "Timepickerdialog");
                break;

            case R.id.tvAdd:
                // Passes the event date and time as text that AddReminderTimeActivity parses with
                // the pattern yyyy-MM-dd HH:mm:ss and measures offsets from; the choice returns
                // through onMessageEvent, not as an activity result.
                Intent intentReminder = new Intent(mContext, AddReminderTimeActivity.class);
                intentReminder.putExtra("selectedDate", Helper.getDateToMSQLDate(eventDate, null));
                intentReminder.putExtra("ACTION_TYPE", TYPE_REMINDER);
                Helper.startActivity(AddReminderActivity.this, intentReminder, false);
                break;

            case R.id.tvAnotherAdd:
                // Same launch as for tvAdd but with TYPE_OTHER_REMINDER, so the result fills the
                // second slot.
                Intent intentOtherReminder = new Intent(mContext, AddReminderTimeActivity.class);
                intentOtherReminder.putExtra("selectedDate", Helper.getDateToMSQLDate(eventDate, null));
                intentOtherReminder.putExtra("ACTION_TYPE", TYPE_OTHER_REMINDER);
                Helper.startActivity(AddReminderActivity.this, intentOtherReminder, false);
                break;
        }
    }

    /**
     * Called by the title watcher, the save handler and onMessageEvent; besides returning the
     * result, it paints btnNext active or disabled.
     */
    public boolean isValidated() {
        boolean valid = validate();
        if (valid) btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        else btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        return valid;
    }

    private boolean validate() {
        // A title of spaces counts as filled, because TextUtils.isEmpty only checks length.
        if (TextUtils.isEmpty(etTitle.getText().toString())) return false;
        else if (reminderDateTime.isEmpty()) return false;
        else return true;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Builds an unpadded H:m:s string; for example 21, 5, 0 gives 21:5:0, which is reformatted
        // to HH:mm for selectedTime and to hh:mm a in the app locale for the label, the 09:05 PM
        // form.
        String sourceDate = hourOfDay + ":" + minute + ":" + second;
        eventDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        eventDate.set(Calendar.MINUTE, minute);
        eventDate.set(Calendar.SECOND, second);
        selectedTime = Helper.getFormatedDate(sourceDate, "HH:mm:ss", "HH:mm", LocaleHelper.getLocale(mContext));
        Debuger.e(TAG, "sourceDate: " + sourceDate + " SOURCE_TIME_FORMAT: HH:mm:ss APP_TIME_FORMAT_12_HOUR: hh:mm a");
        tvTime.setText(Helper.getFormatedDate(sourceDate, "HH:mm:ss", "hh:mm a", LocaleHelper.getLocale(mContext)));
        // Any reminder picked earlier was computed from the old event time, so both slots are
        // cleared; clearing the first makes validation fail until a new reminder arrives.
        setReminderDateTime("", "");
        setOtherReminderDateTime("", "");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // The picker's month is zero-based; it is made one-based for the d/M/yyyy string and
        // turned back for Calendar.MONTH below. The date label always uses an English locale,
        // unlike the time label.
        month = month + 1;
        String date = "You picked the following date: " + day + "/" + month + "/" + year;
        String sourceDate = day + "/" + month + "/" + year;
        String sourceFormate = "d/M/yyyy";
        String desireFormate = "dd MMMM yyyy";
        String mDate = Helper.getFormatedDate(sourceDate, sourceFormate, desireFormate, new Locale("en"));
        tvDate.setText(mDate);
        eventDate.set(Calendar.YEAR, year);
        eventDate.set(Calendar.MONTH, month - 1);
        eventDate.set(Calendar.DAY_OF_MONTH, day);
        // As in onTimeSet, a new date invalidates both reminder picks.
        setReminderDateTime("", "");
        setOtherReminderDateTime("", "");
    }

    /**
     * Stores the first reminder's value and its display label; the row for a second reminder is
     * shown only while this label is non-empty, so a second reminder can be added only after a
     * first.
     */
    private void setReminderDateTime(String reminder, String reminderDateTime) {
        this.reminderDateTime = reminderDateTime;
        tvReminderString.setText(reminder);
        if (tvReminderString.getText().toString().isEmpty()) {
            rlAnotherReminder.setVisibility(View.GONE);
        } else {
            rlAnotherReminder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the second reminder's value and label in the same way.
     */
    private void setOtherReminderDateTime(String reminder, String reminderDateTime) {
        this.otherReminderDateTime = reminderDateTime;
        tvAnotherReminderString.setText(reminder);
        if (tvReminderString.getText().toString().isEmpty()) {
            rlAnotherReminder.setVisibility(View.GONE);
        } else {
            rlAnotherReminder.setVisibility(View.VISIBLE);
        }
    }

    //region ------------------------ Event Bus events ------------------------
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Debuger.e(TAG, " onMessageEvent Received");
        switch (event.getEventType()) {
            // Posted by AddReminderTimeActivity; the bundle carries ACTION_TYPE, a display label
            // under dataString and the stored value under reminderDateTime.
            case MessageEvent.EVENT_TYPE_REMINDER_TIME:
                int actionType = event.getBundle().getInt("ACTION_TYPE");
                if (actionType == TYPE_REMINDER) {
                    setReminderDateTime(event.getBundle().getString("dataString"), event.getBundle().getString("reminderDateTime"));
                } else if (actionType == TYPE_OTHER_REMINDER) {
                    setOtherReminderDateTime(event.getBundle().getString("dataString"), event.getBundle().getString("reminderDateTime"));
                }
                // This re-validation is what lights up save once the first reminder arrives; other
                // event types are ignored.
                isValidated();
                break;
        }
    }
    //endregion

    //region ------------------------ API CALLS ------------------------
    /**
     *  Save Calendar
     * @param data
     */
    public void saveCalendar(String data) {
        // Sends two multipart text parts: the session user's id and the JSON list of upcoming
        // reminders.
        showLoader();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        map.put("data", APIHelper.createPartFromString(data));
        APIController.getInstance(mContext).saveCalendar(map, new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse mResponse) {
                goToBack();
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                Debuger.e(TAG, "errorCode: " + errorCode);
                // Failure is only logged; the screen still closes because the reminder is already
                // in Realm and on the device.
                goToBack();
                hideLoader();
            }
        });
    }
    //endregion
}
