/*
 * Collects a new password twice, checks it and sends it to the server through APIController.
 * isValidated decides whether changePassword runs. changePassword shows a loader; on a true status
 * it clears the task and opens MainActivity, otherwise it toasts the server's message. Both fields
 * get the app font and a GenericTextWatcher.
 */
package com.telvano.www;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvano.www.API.APIController;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.GenericTextWatcher;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.APIResponse;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    Button btnSubmit;
    private EditText etPassword, etReTypePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        mContext = this;
        initToolBar(getString(R.string.reset_password));

        // Set by hand on the EditTexts, using the same font resource as the default Calligraphy
        // config.
        Typeface typeFace = Helper.getTypeFace(mContext, getString(R.string.app_font));

        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword.addTextChangedListener(new GenericTextWatcher(etPassword, mContext));
        etPassword.setTypeface(typeFace);

        etReTypePassword = (EditText) findViewById(R.id.etReTypePassword);
        etReTypePassword.addTextChangedListener(new GenericTextWatcher(etReTypePassword, mContext));
        etReTypePassword.setTypeface(typeFace);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                if(isValidated()) {
                    changePassword();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a single toast: with both fields
     * empty, only the new-password message appears. The match test is exact and case-sensitive.
     */
    private boolean isValidated() {
        if(Helper.getText(etPassword).isEmpty()) {
            Helper.showToast(mContext, getString(R.string.new_password) + " " + getString(R.string.field_is_required));
            return false;
        }

        if(Helper.getText(etReTypePassword).isEmpty()) {
            Helper.showToast(mContext, getString(R.string.confirm_password) + " " + getString(R.string.field_is_required));
            return false;
        }

        if(!Helper.getText(etPassword).equals(Helper.getText(etReTypePassword))) {
            Helper.showToast(mContext, getString(R.string.new_password) + ", " + getString(R.string.retype_password) + " " + getString(R.string.password_mismatch));
            return false;
        }

        return true;
    }

    void changePassword() {
        Helper.hideKeyboard(this);
        showLoader();
        // The retyped value is sent; validation has already made it equal to the first field.
        APIController.getInstance(mContext).changePassword(Helper.getText(etReTypePassword), new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse body) {
                if (body.getStatus()) {
                    Helper.showToast(mContext, getString(R.string.updated_successfully));

                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // The flags plus finishAffinity remove this screen and the ones beneath it in
                    // the task, so pressing back from MainActivity cannot return to the reset
                    // flow.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finishAffinity();
                    Helper.startActivity(ResetPasswordActivity.this, mainIntent, true);
                } else {
                    Helper.showToast(mContext, body.getMessage());
                }
                // Runs on both branches, including after navigation has started. onFailure only
                // hides the loader and shows no message.
                hideLoader();
            }

            @Override
            public void onFailure(int serverResponse) {
                hideLoader();
            }
        });
    }
}
