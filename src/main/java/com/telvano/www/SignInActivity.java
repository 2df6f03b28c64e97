/*
 * Sign-in screen that checks the email and password fields, builds a User, and sends it through
 * APIController. On success it opens MainActivity in a fresh task; on failure it only hides the
 * loader. One onClick dispatches by view id to sign-in, the sign-up screen, or the forgot-password
 * screen.
 */
package com.telvano.www;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvano.www.API.APIController;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.GenericTextWatcher;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.AppData;
import com.telvano.www.model.User;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    EditText etEmail, etPassword;
    Button btnSignIn, btnSignUp;
    TextView tvForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        mContext = SignInActivity.this;

        initToolBar(getString(R.string.signin));

        etEmail = (EditText) findViewById(R.id.etEmail);
        etEmail.addTextChangedListener(new GenericTextWatcher(etEmail, mContext));

        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword.addTextChangedListener(new GenericTextWatcher(etPassword, mContext));

        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setOnClickListener(this);

        btnSignIn = (Button) findViewById(R.id.btnSignin);
        btnSignIn.setOnClickListener(this);

        btnSignUp = (Button) findViewById(R.id.btnSignup);
        btnSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id here matches a view given this listener in onCreate; clicks from any other view
        // fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.btnSignin:
                onClickSignIn();
                break;

            case R.id.btnSignup:
                Helper.startActivity(SignInActivity.this, new Intent(mContext, SignUpActivity.class), false);
                break;

            case R.id.tvForgotPassword:
                Helper.startActivity(SignInActivity.this, new Intent(mContext, ForgotPasswordActivity.class), false);
                break;

            default:
                break;
        }
    }

    void onClickSignIn() {
        Helper.hideKeyboard(SignInActivity.this);
        // The loader is shown only after validation passes, and each API callback hides it again:
        // onSuccess via gotoMainActivity, onFailure directly.
        if (isValidated()) {
            showLoader();
            User user = new User();
            // Text that fails Helper.isValidEmail is not rejected. It is sent after conversion by
            // Helper.arabicToDecimal instead of as typed.
            if (Helper.isValidEmail(getText(etEmail))) {
                user.setEmail(getText(etEmail));
            } else {
                user.setEmail(Helper.arabicToDecimal(getText(etEmail)));
            }
            user.setPassword(Helper.getText(etPassword));
            APIController.getInstance(mContext).signin(user, new OnAPIResponseObject<AppData>() {
                @Override
                public void onSuccess(AppData result) {
                    // The returned AppData is not used here; success only moves the user on.
                    gotoMainActivity();
                }

                @Override
                public void onFailure(int statusCode) {
                    hideLoader();
                }
            });
        }
    }

    private void gotoMainActivity() {
        hideLoader();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from MainActivity does
        // not return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Helper.startActivity(SignInActivity.this, intent, true);
    }

    public boolean isValidated() {
        boolean isValidate = false;
        if (Helper.getText(etEmail).isEmpty()) {
            Helper.showToast(mContext, getString(R.string.email) + " " + getString(R.string.field_is_required));
        } else if (Helper.getText(etPassword).isEmpty()) {
            Helper.showToast(mContext, getString(R.string.password) + " " + getString(R.string.field_is_required));
        } else if (Helper.getText(etPassword).length() < 6) {
            Helper.showToast(mContext, getString(R.string.password_lenth));
        } else {
            isValidate = true;
        }
        return isValidate;
    }
}
