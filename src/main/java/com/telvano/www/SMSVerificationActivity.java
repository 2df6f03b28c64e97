/*
 * Checks an SMS code for the user id passed in the "telvano_id" extra. After a non-empty check,
 * verifyUser normalizes the code's digits and sends it through APIController. On a non-null
 * AppData it starts a login session for the returned user. The "sign_up" extra then decides the
 * next screen: MainActivity in a fresh task after sign-up, ResetPasswordActivity otherwise.
 */
package com.telvano.www;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.telvano.www.API.APIController;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.GenericTextWatcher;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.AppData;

public class SMSVerificationActivity extends BaseActivity implements View.OnClickListener {

    Button btnSubmit;
    private EditText etVerificationCode;
    /**
     * Read from the extras; Bundle.getInt gives 0 when the key is absent.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsverification);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        initToolBar(getString(R.string.sms_verification));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getInt("telvano_id");
        } else {
            onBackPressed();
        }

        Typeface typeFace = Helper.getTypeFace(mContext, getString(R.string.app_font));

        etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
        etVerificationCode.addTextChangedListener(new GenericTextWatcher(etVerificationCode, mContext));
        etVerificationCode.setTypeface(typeFace);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                if(isValidated()) {
                    verifyUser();
                }
                break;
        }
    }

    private boolean isValidated() {
        if(getText(etVerificationCode).isEmpty()) {
            Helper.showToast(mContext, getString(R.string.sms_verification_code) + " " + getString(R.string.field_is_required));
            return false;
        }

        return true;
    }

    private void verifyUser() {
        Helper.hideKeyboard(this);
        showLoader();
        String verificationCode = etVerificationCode.getText().toString();

        // TextUtils.isDigitsOnly accepts any Unicode digit, so a code typed with Arabic-Indic
        // digits passes and goes through Helper.arabicToDecimal. A code with any non-digit is sent
        // as typed.
        if (TextUtils.isDigitsOnly(verificationCode)) {
            verificationCode = Helper.arabicToDecimal(verificationCode);
        }

        APIController.getInstance(mContext).verifyUser(userId, verificationCode,  new OnAPIResponseObject<AppData>() {
            @Override
            public void onSuccess(AppData body) {
                if (body != null) {
                    // The session is stored before either navigation path runs.
                    SessionManager.getInstance(mContext).createUserLoginSession(body.getUser());

                    if (getIntent().getBooleanExtra("sign_up", false)) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // Clearing the task and calling finishAffinity leave MainActivity as the
                        // only screen, so back cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finishAffinity();
                        Helper.startActivity(SMSVerificationActivity.this, intent, true);
                    } else {
                        // Without "sign_up", which defaults to false, a verified code leads on to
                        // ResetPasswordActivity.
                        Helper.startActivity(SMSVerificationActivity.this, new Intent(mContext, ResetPasswordActivity.class), true);
                    }
                }
                // A null body leaves the user on this screen with the loader hidden and no
                // message.
                hideLoader();
            }

            @Override
            public void onFailure(int serverResponse) {
                hideLoader();
            }
        });
    }
}
