/*
 * Collects a weight value plus a date and time, and posts them with the session's user id and
 * weight unit id as multipart fields; on success it opens AddWeightStep2Activity with the server's
 * response as JSON and the chosen date and time. Date and time start at the current moment because
 * onCreate calls the picker callbacks itself with null dialogs, and the pickers later call the
 * same callbacks. selectedDate and selectedTime keep the request formats, while tvDate and tvTime
 * show display formats. The Add button's colour follows validation on every edit of the weight
 * field.
 */
package com.telvano.www;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.AddWeightResponse;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

public class AddWeightActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    private static final String TAG = "AddWeightActivity";
    TextView btnBack, btnNext, tvTitle, lblmmol;
    TextView tvTime, tvDate;
    EditText etWeight;
    /**
     * Reassigned to a fresh Calendar each time a picker opens, so pickers always start at the
     * current date or time, not at the last selection.
     */
    Calendar now;
    /**
     * Values sent as the date and time fields and passed on as extras; tvDate and tvTime hold only
     * the display text.
     */
    String selectedTime = "", selectedDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_weight);
        mContext = this;
        // Must run before the weight TextWatcher can fire, because validate() recolours btnNext,
        // which setHeader looks up.
        setHeader();


        etWeight = (EditText) findViewById(R.id.etWeight);
        etWeight.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        etWeight.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Re-checks on every keystroke so the Add button turns enabled-coloured as soon as
                // a weight is typed and disabled-coloured when it is cleared.
                validate();
            }

        });
        etWeight.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action submits just like the Add button; other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addWeight();
                    return true;
                }
                return false;
            }
        });

        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDate.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvDate.setOnClickListener(this);

        lblmmol = (TextView) findViewById(R.id.lblmmol);
        // The unit label comes from the session, and the unit id sent in addWeight comes from the
        // same SessionManager.
        lblmmol.setText(SessionManager.getInstance(mContext).getWeightUnit());

        tvTime = (TextView) findViewById(R.id.tvTime);
        tvTime.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvTime.setOnClickListener(this);

        now = Calendar.getInstance();
        // Both calls need tvDate and tvTime, which are looked up above; the null dialog argument
        // is never read by either callback.
        onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String time = "You picked the following time: " + hourOfDay + "h" + minute + "m" + second;


        // The parts are not zero-padded, so 9, 5 and 0 give "9:5:0"; Helper.getFormatedDate then
        // reads it with the pattern HH:mm:ss.
        String sourceDate = hourOfDay + ":" + minute + ":" + second;
        Debuger.e(TAG, "sourceDate: " + sourceDate);
        // Seconds are dropped for the request, which uses HH:mm, while the label uses the 12-hour
        // hh:mm a pattern. An English locale keeps the digits and AM/PM markers in Latin form
        // whatever the app language.
        selectedTime = Helper.getFormatedDate(sourceDate, "HH:mm:ss", "HH:mm", new Locale("en"));
        tvTime.setText(Helper.getFormatedDate(sourceDate, "HH:mm:ss", "hh:mm a", new Locale("en")));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

        // Calendar months start at zero, so one is added; monthOfYear 0 becomes "1" in the
        // unpadded d/M/yyyy string.
        String sourceDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

        // The request gets yyyy-MM-dd, and the label below gets the full month name.
        selectedDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "yyyy-MM-dd", new Locale("en"));

        String formatedDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "dd MMMM yyyy", new Locale("en"));
        tvDate.setText(formatedDate);

    }


    /**
     * Public wrapper that recolours the Add button; it does not block the click, because addWeight
     * checks isValidated() again itself.
     */
    public boolean validate() {
        boolean isValid = isValidated();
        if (isValid) {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        } else {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        }
        return isValid;

    }

    private boolean isValidated() {
        boolean retVal = false;
        // The do/while(false) is a breakable block: the first empty field breaks out with retVal
        // still false, and only when all three checks pass is it set to true.
        do {
            if (tvDate.getText().toString().trim().isEmpty()) {
                break;
            }
            if (tvTime.getText().toString().trim().isEmpty()) {
                break;
            }
            // Only emptiness is checked here; what the number looks like is left to
            // Helper.arabicToDecimal and the server.
            if (TextUtils.isEmpty(etWeight.getText().toString().trim()))
                break;

            retVal = true;
        } while (false);
        return retVal;
    }

    private void setHeader() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.weight));

        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddWeightActivity.this.onBackPressed();
            }
        });

        btnNext = (TextView) findViewById(R.id.btnNext);
        // Starts disabled-coloured because the weight field is empty when the screen opens.
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.add));
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addWeight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both pickers report back through this activity's onDateSet and onTimeSet.
        switch (v.getId()) {
            case R.id.tvDate:
                now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        AddWeightActivity.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                dpd.vibrate(false);
                dpd.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.tvTime:
                now = Calendar.getInstance();
                // The false argument opens the picker in 12-hour mode, which matches the hh:mm a
                // text shown in tvTime.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        AddWeightActivity.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        false
                );

                tpd.vibrate(false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Debuger.e(TAG, "On finish");
    }

    /**
     * If validation fails it returns without a message; the button's grey colour is the only cue.
     */
    void addWeight() {
        Helper.hideKeyboard(this);
        // Checked again here because both the Add button and the keyboard's Done action reach this
        // method directly.
        if (isValidated()) {
            showLoader();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
            map.put("date", APIHelper.createPartFromString(selectedDate));
            map.put("time", APIHelper.createPartFromString(selectedTime));
            map.put("weight",
                    APIHelper.createPartFromString(Helper.arabicToDecimal(etWeight.getText().toString())));
            map.put("weight_unit", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getWeightUnitId())));

            APIController.getInstance(mContext).addWeight(map, new OnAPIResponseObject<AddWeightResponse>() {
                public void onSuccess(AddWeightResponse response) {
                    Intent intent = new Intent(mContext, AddWeightStep2Activity.class);
                    // AddWeightStep2Activity reads these three extras back: the JSON under
                    // "telvano_data" and the request-format date and time.
                    intent.putExtra("telvano_data", new Gson().toJson(response));
                    intent.putExtra("date", selectedDate);
                    intent.putExtra("time", selectedTime);
                    Helper.startActivity(AddWeightActivity.this, intent, true);
                    hideLoader();
                }

                @Override
                public void onFailure(int errorCode) {
                    // On failure the error is only logged and the spinner hidden; the form stays
                    // as it is so the user can retry.
                    Debuger.e(TAG, "errorCode: " + errorCode);
                    hideLoader();
                }
            });
        }
    }
}
