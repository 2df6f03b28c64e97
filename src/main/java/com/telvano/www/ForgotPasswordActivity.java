/*
 * Collects an email or civil ID, a mobile number and a date of birth, checks that none is empty,
 * and sends them to the server's forgot-password endpoint. A successful reply opens
 * SMSVerificationActivity with the returned user id. The date picker writes the chosen date in two
 * forms: selectedDate for the request, and the display text that isValidated checks.
 */
package com.telvano.www;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.ForgotPasswordResponse;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

public class ForgotPasswordActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    private String TAG = "ForgotPasswordActivity";


    Button btnSubmit;
    EditText etEmail, etMobileNumber;
    TextView tvDate;
    Calendar now;
    /**
     * Stays empty until a date is picked, then holds the yyyy-MM-dd form that is sent as dob.
     */
    String selectedDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        mContext = this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        initToolBar(getString(R.string.forgotpassword_title));
        tvDate = (TextView) findViewById(R.id.tvDate);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);

        // The date field always uses the English app font, matching the English-formatted text
        // written into it.
        tvDate.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvDate.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        now = Calendar.getInstance();
    }

    /**
     * monthOfYear is zero-based, so 1 is added. Day 5, monthOfYear 2 and year Y give "5/3/Y",
     * which is stored as "Y-03-05" and shown as "05 March Y". A fixed English locale keeps the
     * digits and month name the same whatever the app language is.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        String date = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        String myDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        selectedDate = Helper.getFormatedDate(myDate, "d/M/yyyy", "yyyy-MM-dd", new Locale("en"));
        String formattedDate = Helper.getFormatedDate(myDate, "d/M/yyyy", "dd MMMM yyyy", new Locale("en"));
        tvDate.setText(formattedDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDate:
                // Refreshed on each tap so the picker always opens on the current date.
                now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ForgotPasswordActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.vibrate(false);
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.btnSubmit:
                if (isValidated())
                    forgotPassword();
                break;

        }
    }


    /**
     * Checks the fields in the order email, mobile, date. The first empty field gets a toast
     * naming it and ends the check, so only one message shows at a time.
     */
    private boolean isValidated() {
        if (getText(etEmail).isEmpty()) {
            Helper.showToast(mContext, getString(R.string.email_civil_id) + " " + getString(R.string.field_is_required));
            return false;
        } else if (getText(etMobileNumber).isEmpty()) {
            Helper.showToast(mContext, getString(R.string.mobile_number) + " " + getString(R.string.field_is_required));
            return false;
        } else if (tvDate.getText().toString().isEmpty()) {
            Helper.showToast(mContext, getString(R.string.date_of_birth) + " " + getString(R.string.field_is_required));
            return false;
        }
        return true;
    }

    void forgotPassword() {
        showLoader();
        Helper.hideKeyboard(this);
        if (isValidated()) {
            showLoader();
            HashMap<String, RequestBody> fields = new HashMap<>();
            String email = Helper.getText(etEmail);
            // Input that is not a valid email is treated as an ID and passed through
            // arabicToDecimal; a valid email is sent as typed.
            if (!Helper.isValidEmail(email))
                email = Helper.arabicToDecimal(email);
            fields.put("username", APIHelper.createPartFromString(email));
            fields.put("mobile", APIHelper.createPartFromString(Helper.arabicToDecimal(Helper.getText(etMobileNumber))));
            fields.put("dob", APIHelper.createPartFromString(Helper.arabicToDecimal(selectedDate)));
            APIController.getInstance(mContext).forgetPassword(fields, new OnAPIResponseObject<ForgotPasswordResponse>() {
                @Override
                public void onSuccess(ForgotPasswordResponse forgotPasswordResponse) {
                    Intent intent = new Intent(mContext, SMSVerificationActivity.class);
                    // The user id returned by the server is passed on as "telvano_id" for the
                    // verification step.
                    intent.putExtra("telvano_id", forgotPasswordResponse.getData().getUserId());
                    Helper.startActivity(ForgotPasswordActivity.this, intent, false);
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
