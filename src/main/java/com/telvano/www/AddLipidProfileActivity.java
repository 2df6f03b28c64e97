/*
 * Collects one lipid reading (total cholesterol, triglycerides, HDL, LDL) together with a date and
 * time, and hands it to AddLipidProfileStep2Activity. onCreate wires the views, then calls the two
 * picker callbacks itself with the current moment, so both labels start filled. Every edit to a
 * number field re-runs validate(), which colors the Add button according to whether all six inputs
 * are non-blank. The date and time pickers report back through onDateSet and onTimeSet, which keep
 * a formatted value for sending and a readable value for display. Pressing Add checks the inputs
 * once more and then passes all six values as intent extras.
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
import android.widget.TextView;

import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class AddLipidProfileActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    private static final String TAG = "AddLipidProfileActivity";
    EditText etCholesterol, etTriglycerides, etHDL, etLDL;
    TextView tvDate, tvTime, btnBack, btnNext, tvTitle;
    Calendar now;
    /**
     * Values in the form sent to the next screen; tvDate and tvTime hold the readable forms of the
     * same moment.
     */
    String selectedTime = "", selectedDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lipid_profile);
        mContext = this;
        // setHeader must run before anything calls validate(), because it assigns btnNext, which
        // validate() recolors; mContext is set first because setHeader reads a color through it.
        setHeader();
        etCholesterol = (EditText) findViewById(R.id.etCholesterol);
        etCholesterol.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        addTextChangeListener(etCholesterol);

        etTriglycerides = (EditText) findViewById(R.id.etTriglycerides);
        etTriglycerides.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        addTextChangeListener(etTriglycerides);

        etHDL = (EditText) findViewById(R.id.etHDL);
        etHDL.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        addTextChangeListener(etHDL);

        etLDL = (EditText) findViewById(R.id.etLDL);
        etLDL.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        addTextChangeListener(etLDL);

        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDate.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvDate.setOnClickListener(this);

        tvTime = (TextView) findViewById(R.id.tvTime);
        tvTime.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvTime.setOnClickListener(this);

        // The picker callbacks are called directly with a null dialog, which their bodies never
        // read. This fills tvDate and tvTime at once, so isValidated's first two checks already
        // pass before the user touches anything.
        now = Calendar.getInstance();
        onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    /**
     * Re-checks the form on every character change in the given field, so the Add button's color
     * always matches the current contents.
     */
    private void addTextChangeListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                validate();
            }
        });
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute,
                          int second) {
        String time = "You picked the following time: " + hourOfDay + "h"
                + minute + "m" + second;

        // Hour, minute and second are joined without padding; for example 9, 5 and 0 become
        // "9:5:0". That string is then passed with the source pattern "HH:mm:ss" to make the HH:mm
        // value that is sent and the hh:mm a value that is shown.
        String sourceDate = hourOfDay + ":" + minute + ":" + second;
        Debuger.e(TAG, "sourceDate: " + sourceDate);
        selectedTime = Helper.getFormatedDate(sourceDate, "HH:mm:ss", "HH:mm", LocaleHelper.getLocale(mContext));
        tvTime.setText(Helper.getFormatedDate(sourceDate, "HH:mm:ss", "hh:mm a", LocaleHelper.getLocale(mContext)));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear arrives zero-based, as Calendar.MONTH is. The prefix increment here changes
        // the variable itself, so sourceDate and selectedDate below both see the one-based month.
        String date = "You picked the following date: " + dayOfMonth + "/"
                + (++monthOfYear) + "/" + year;
        String sourceDate = dayOfMonth + "/"
                + (monthOfYear) + "/" + year;

        // The parts are not zero-padded: day 7 of month index 2 gives year + "-3-7", not "-03-07".
        selectedDate = year + "-"
                + (monthOfYear) + "-" + dayOfMonth;
        // "d/M/yyyy" accepts the unpadded day and month built in sourceDate; "dd MMMM yyyy" is the
        // form shown in tvDate.
        String formatedDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "dd MMMM yyyy", LocaleHelper.getLocale(mContext));
        tvDate.setText(formatedDate);
    }

    /**
     * Recolors btnNext (dark when the form is complete, the disabled color otherwise) and returns
     * the same result, so the Add handler can use it as its guard.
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
     * Checks, in order, date label, time label, cholesterol, triglycerides, HDL and LDL, and stops
     * at the first blank one. Each value is trimmed first, so input made only of spaces counts as
     * empty. Only presence is checked, not the numbers.
     */
    private boolean isValidated() {
        if (tvDate.getText().toString().trim().isEmpty()) {
            return false;
        } else if (tvTime.getText().toString().trim().isEmpty()) {
            return false;
        } else if (TextUtils.isEmpty(etCholesterol.getText().toString().trim())) {
            return false;
        } else if (TextUtils.isEmpty(etTriglycerides.getText().toString().trim())) {
            return false;
        } else if (TextUtils.isEmpty(etHDL.getText().toString().trim())) {
            return false;
        } else
            return !TextUtils.isEmpty(etLDL.getText().toString().trim());
    }

    private void setHeader() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.lipid_profile));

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
        // The button starts in the disabled color because all four number fields start empty. It
        // stays clickable, so its handler checks again.
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.add));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens when any field is blank; only the color signals that.
                if (validate()) {
                    Intent intent = new Intent(mContext, AddLipidProfileStep2Activity.class);
                    // These keys must match the ones AddLipidProfileStep2Activity reads from its
                    // extras bundle.
                    intent.putExtra("selectedDate", selectedDate);
                    intent.putExtra("selectedTime", selectedTime);
                    // The untrimmed text is sent, so surrounding spaces travel to the next screen
                    // as typed.
                    intent.putExtra("cholesterol", etCholesterol.getText().toString());
                    intent.putExtra("triglycerides", etTriglycerides.getText().toString());
                    intent.putExtra("hdl", etHDL.getText().toString());
                    intent.putExtra("ldl", etLDL.getText().toString());
                    Helper.startActivity(AddLipidProfileActivity.this, intent, true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the date and time labels use the activity as their click listener. The buttons in
        // the header have their own listeners.
        switch (v.getId()) {
            case R.id.tvDate:
                now = Calendar.getInstance();
                // The picker always opens on today's date, not on the last selection. Passing this
                // activity as the listener routes the result to onDateSet.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AddLipidProfileActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.vibrate(false);
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                break;

            case R.id.tvTime:
                now = Calendar.getInstance();
                // The last argument turns off 24-hour mode, so the dialog offers AM/PM. The result
                // arrives in onTimeSet with second 0, because this picker shows no seconds.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(AddLipidProfileActivity.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                timePickerDialog.vibrate(false);
                timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
                break;

            default:
                break;
        }
    }
}
