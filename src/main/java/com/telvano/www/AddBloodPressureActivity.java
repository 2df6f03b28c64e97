/*
 * Collects a date, a time and systolic and diastolic readings, then posts them to the server as
 * multipart fields. Text watchers on both readings call validate() on each change, so the Add
 * button colour follows the form as it is filled. Submitting works from the Add button or the
 * keyboard Done action on the diastolic field; both go through addBloodPressure, which checks the
 * fields again. On success it posts an EVENT_TYPE_GET_CHART_DATA MessageEvent before the screen
 * closes.
 */
package com.telvano.www;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.MessageEvent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class AddBloodPressureActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    private static final String TAG = "AddBloodPressureActivity";
    TextView tvDate, tvTime, tvTitle, btnBack, btnNext;
    Calendar now;
    /**
     * Server-format values: selectedDate is yyyy-MM-dd and selectedTime is HH:mm, kept apart from
     * the display text of the labels.
     */
    String selectedTime = "", selectedDate = "";
    EditText etSystolic, etDiastolic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes is already in place when the layout
        // is inflated.
        Helper.setLocale(this, LocaleHelper.getLocale(this));
        setContentView(R.layout.activity_add_blood_pressure);

        mContext = this;

        setHeader();

        etSystolic = (EditText) findViewById(R.id.etSystolic);
        etSystolic.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        // Re-validates on each keystroke so the Add button colour changes as soon as the field
        // becomes filled or empty.
        etSystolic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etDiastolic = (EditText) findViewById(R.id.etDiastolic);
        etDiastolic.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        etDiastolic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The Done action submits directly and returning true consumes it; any other action
        // returns false and is left to the default handling.
        etDiastolic.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    addBloodPressure();
                    return true;
                }
                return false;
            }
        });

        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDate.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvDate.setOnClickListener(this);

        tvTime = (TextView) findViewById(R.id.tvTime);
        tvTime.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvTime.setOnClickListener(this);

        // Seeds both labels with the current date and time; the null dialog argument is fine
        // because neither handler reads it.
        now = Calendar.getInstance();
        onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The parts are not zero-padded, e.g. 14:3:0; selectedTime keeps the 24-hour HH:mm form
        // for the server and the label shows the 12-hour hh:mm a form.
        String sourceDate = hourOfDay + ":" + minute + ":" + second;
        Debuger.e(TAG, "sourceDate: " + sourceDate);
        selectedTime = Helper.getFormatedDate(sourceDate, "HH:mm:ss", "HH:mm", new Locale("en"));
        tvTime.setText(Helper.getFormatedDate(sourceDate, "HH:mm:ss", "hh:mm a", new Locale("en")));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        // monthOfYear is zero-based, so index 11 becomes 12; the d/M/yyyy string is turned into
        // yyyy-MM-dd for the server and dd MMMM yyyy for the label.
        String sourceDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        selectedDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "yyyy-MM-dd", new Locale("en"));
        sourceDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "dd MMMM yyyy", new Locale("en"));
        tvDate.setText(sourceDate);
    }

    /**
     * Called from both text watchers; it only recolours the Add button and never blocks a click.
     */
    public boolean validate() {
        boolean valid = isValidated();

        if (valid)
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        else
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));

        return valid;
    }

    /**
     * Checks in order and stops at the first empty field; trimming makes whitespace-only input
     * count as empty.
     */
    private boolean isValidated() {
        if (tvDate.getText().toString().trim().isEmpty())
            return false;
        else if (tvTime.getText().toString().trim().isEmpty())
            return false;
        else if (TextUtils.isEmpty(etSystolic.getText().toString().trim()))
            return false;
        else if (TextUtils.isEmpty(etDiastolic.getText().toString().trim()))
            return false;

        return true;
    }

    private void setHeader() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.blood_pressure));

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
        // The Add button starts in the disabled colour until validate() finds all four fields
        // filled.
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.add));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBloodPressure();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDate:
                // Each picker opens on the current moment, not on the value chosen before.
                now = Calendar.getInstance();
                DatePickerDialog datePicker = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                datePicker.vibrate(false);
                datePicker.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.tvTime:
                now = Calendar.getInstance();
                // The last argument turns off 24-hour mode, so the dialog shows AM/PM.
                TimePickerDialog timePicker = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                timePicker.vibrate(false);
                timePicker.show(getFragmentManager(), "Timepickerdialog");
                break;
        }
    }

    /**
     * Hides the keyboard, then returns quietly if validation fails, which also covers the Done-key
     * path where no colour check ran.
     */
    void addBloodPressure() {
        Helper.hideKeyboard(this);

        if (!isValidated())
            return;

        showLoader();

        HashMap<String, RequestBody> requestBody = new HashMap<>();
        requestBody.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        requestBody.put("date", APIHelper.createPartFromString(selectedDate));
        requestBody.put("time", APIHelper.createPartFromString(selectedTime));
        // Both readings are sent as raw text run through Helper.arabicToDecimal; nothing here
        // checks their range or that they are numbers.
        requestBody.put("systolic", APIHelper.createPartFromString(Helper.arabicToDecimal(etSystolic.getText().toString())));
        requestBody.put("diastolic", APIHelper.createPartFromString(Helper.arabicToDecimal(etDiastolic.getText().toString())));

        APIController.getInstance(mContext).addBloodPressure(requestBody, new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                // Posted before finish() so any subscriber registered for
                // EVENT_TYPE_GET_CHART_DATA gets it while this screen is still alive.
                MessageEvent event = new MessageEvent();
                event.setEventType(MessageEvent.EVENT_TYPE_GET_CHART_DATA);
                EventBus.getDefault().post(event);
                AddBloodPressureActivity.this.finish();
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure the code only logs and removes the loader, so the form stays open
                // with its values.
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }
}
