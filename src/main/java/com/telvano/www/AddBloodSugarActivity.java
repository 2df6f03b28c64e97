/*
 * Lets the user record one blood glucose reading with its date, time and a fasting flag, and sends
 * it to the server as multipart form parts. The date and time pickers report back through
 * onDateSet and onTimeSet, which keep two shared strings: selectedDate and selectedTime in the
 * request formats, beside the human-readable labels. Every edit of the glucose field runs
 * validate, which recolours the header's Add button. Add and the keyboard's Done action both go
 * through addBloodSugar. On success it broadcasts a chart-refresh event and closes the screen.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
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

public class AddBloodSugarActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    private static final String TAG = "AddBloodSugarActivity";
    TextView tvTitle, btnNext, btnBack, tvTime, tvDate;
    EditText etBloodGlucose;
    RadioGroup rgBloodSugar;

    Calendar now;

    String selectedTime = "", selectedDate = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blood_sugar);
        // mContext must be set before setHeader, because setHeader resolves colours through it.
        mContext = AddBloodSugarActivity.this;
        setHeader();

        rgBloodSugar = (RadioGroup) findViewById(R.id.rgBloodSugar);
        etBloodGlucose = (EditText) findViewById(R.id.etBloodGlucose);
        etBloodGlucose.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        // validate touches btnNext, so this watcher is only attached after setHeader has created
        // the header views.
        etBloodGlucose.addTextChangedListener(new TextWatcher() {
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
        // The keyboard's Done action submits directly, doing the same work as tapping Add.
        etBloodGlucose.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addBloodSugar();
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

        now = Calendar.getInstance();
        // Seeds the date with today by calling the picker callback itself with a null dialog;
        // tvDate must already be found, since the callback writes to it.
        onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Seeds the time with the current hour, minute and second in the same way, so both labels
        // are filled before any input.
        onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));

    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The parts are joined without padding, so 14:05:09 becomes "14:5:9". It is then
        // reformatted from HH:mm:ss to "14:05" for the request and to "02:05 PM" for the label.
        String sourceDate = hourOfDay + ":" + minute + ":" + second;
        Debuger.e(TAG, "sourceDate: " + sourceDate);
        selectedTime = Helper.getFormatedDate(sourceDate, "HH:mm:ss", "HH:mm", new Locale("en"));
        tvTime.setText(Helper.getFormatedDate(sourceDate, "HH:mm:ss", "hh:mm a", new Locale("en")));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar and the picker both count months from 0, so month index 2 becomes 3 here to
        // suit the d/M/yyyy pattern below.
        monthOfYear++;

        String date = "You picked the following date: " + dayOfMonth + "/" + monthOfYear + "/" + year;

        String sourceDate = dayOfMonth + "/" + monthOfYear + "/" + year;

        // The yyyy-MM-dd form is what addBloodSugar sends; the label below gets a spelled-out
        // month instead.
        selectedDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "yyyy-MM-dd", new Locale("en"));

        // for view
        String formatedSourceDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "dd MMMM yyyy", new Locale("en"));
        tvDate.setText(formatedSourceDate);
    }


    /**
     * Only changes the Add button's colour as a cue. Tapping Add still calls addBloodSugar, which
     * repeats the check through isValidated.
     */
    public boolean validate() {
        boolean valid = isValidated();
        if (valid) {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        } else {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        }
        return valid;
    }

    /**
     * The date and time labels are filled by the seeding in onCreate, so normally the glucose
     * field alone decides. Input made only of spaces counts as empty after trim.
     */
    private boolean isValidated() {

        if (tvDate.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (tvTime.getText().toString().trim().isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(etBloodGlucose.getText().toString().trim())) {
            return false;
        }

        return true;
    }

    /**
     * Also assigns the inherited progressBar field. btnNext starts in the disabled colour because
     * the glucose field is empty when the screen opens.
     */
    private void setHeader() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.blood_sugar));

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

                addBloodSugar();
            }
        });
    }


    /**
     * Each picker opens at the current moment, not at the value picked before. The picker's choice
     * returns through onDateSet or onTimeSet, which update both the label and the request string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDate:
                now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        AddBloodSugarActivity.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.vibrate(false);
                dpd.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.tvTime:
                now = Calendar.getInstance();
                // The final false turns off 24-hour mode, so the dialog shows a 12-hour clock;
                // onTimeSet still receives a 0–23 hour.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        AddBloodSugarActivity.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        false
                );
                tpd.vibrate(false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
                break;
        }
    }

    /**
     * Returns without any message when validation fails; otherwise it shows the loader and sends
     * the reading.
     */
    void addBloodSugar() {
        Helper.hideKeyboard(AddBloodSugarActivity.this);
        if (isValidated()) {
            showLoader();

            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
            map.put("date", APIHelper.createPartFromString(selectedDate));
            map.put("time", APIHelper.createPartFromString(selectedTime));
            // The typed reading passes through Helper.arabicToDecimal before it is sent.
            map.put("reading", APIHelper.createPartFromString(Helper.arabicToDecimal(etBloodGlucose.getText().toString())));
            // Any state other than the fasting button being checked, including no selection at all
            // (id -1), sends "0".
            map.put("is_fasting", APIHelper.createPartFromString(rgBloodSugar.getCheckedRadioButtonId() == R.id.rbFasting ? "1" : "0"));

            APIController.getInstance(mContext).addBloodSugar(map, new OnAPIResponseObject<APIResponse>() {
                @Override
                public void onSuccess(APIResponse responseObject) {
                    // The event is posted before finish so that subscribers asking for chart data
                    // can reload and include the new reading.
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setEventType(MessageEvent.EVENT_TYPE_GET_CHART_DATA);
                    EventBus.getDefault().post(messageEvent);

                    finish();
                    hideLoader();
                }

                @Override
                public void onFailure(int errorCode) {
                    Debuger.e(TAG, "errorCode: " + errorCode);
                    hideLoader();
                }
            });
        }
    }

}
