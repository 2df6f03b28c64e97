/*
 * Lets the signed-in user change their password by entering the old one and the new one twice.
 * onCreateView inflates the form, binds the three EditText fields through ButterKnife and sets the
 * header so that the next button reads update. Clicking it hides the keyboard and runs
 * isValidated. Only if every check passes does it send the old and new password through
 * APIController. A true status clears all three fields and shows a success toast, a false one
 * shows the server's message, and onDestroyView releases the bindings.
 */
package com.telvano.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvano.www.API.APIController;
import com.telvano.www.R;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.User;

public class TabAccountChangePassword extends BaseFragment {

    private static final String TAG = "TabAccountChangePassword";
    private static final String ARG_DATA = "position";


    @BindView(R.id.etOldPassword)
    EditText etOldPassword;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the
     * three field references.
     */
    Unbinder unbinder;

    User user;


    public TabAccountChangePassword() {
    }

    public static TabAccountChangePassword newInstance(int param1) {
        TabAccountChangePassword fragment = new TabAccountChangePassword();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.change_password, container, false);
        getArguments().getInt(ARG_DATA);
        // Binding must follow inflation, since it looks the fields up in rootView.
        unbinder = ButterKnife.bind(this, rootView);
        setHeader();
        user = sessionManager.getUser();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the EditText fields are null, so nothing may touch them once the view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    private void setHeader() {
        initHeader();
        if (btnNext != null) {
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setText(getString(R.string.update));
            btnNext.setOnClickListener(this);
        }
        if (btnBack != null) {

            btnBack.setVisibility(View.VISIBLE);
            btnBack.setText(getString(R.string.back));
            btnBack.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs before this screen's own switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;


            case R.id.btnNext:
                onUpdatePassword();
                break;


        }


    }


    /**
     * The checks run in a fixed order and stop at the first failure, so only one toast appears: an
     * empty old, new or confirm field, then a mismatch. For example, old "a", new "abc" and
     * confirm "abd" pass the empty checks and fail on the mismatch. Returns true only when all
     * four checks pass.
     */
    public boolean isValidated() {
        boolean value = false;
        if (Helper.getText(etOldPassword).isEmpty()) {
            Helper.showToast(getActivity(), getString(R.string.old_password) + " " + getString(R.string.field_is_required));
        } else if (Helper.getText(etNewPassword).isEmpty()) {
            Helper.showToast(getActivity(), getString(R.string.new_password) + " " + getString(R.string.field_is_required));
        } else if (Helper.getText(etConfirmPassword).isEmpty()) {
            Helper.showToast(getActivity(), getString(R.string.confirm_password) + " " + getString(R.string.field_is_required));
        } else if (!Helper.getText(etNewPassword).equals(Helper.getText(etConfirmPassword))) {
            Helper.showToast(getActivity(), getString(R.string.new_password) + ", " + getString(R.string.confirm_password) + " " + getString(R.string.password_mismatch));
        } else {
            value = true;
        }

        return value;

    }

    void onUpdatePassword() {
        // The keyboard is hidden before validation, so it closes even when a toast reports a
        // missing field.
        Helper.hideKeyboard(getActivity());
        if (isValidated()) {
            showLoader();
            APIController.getInstance(getActivity()).updatePassword(Helper.getText(etOldPassword), Helper.getText(etNewPassword), new OnAPIResponseObject<APIResponse>() {
                @Override
                public void onSuccess(APIResponse response) {
                    // getString and the field views need the fragment attached to its activity; if
                    // it has been detached, the callback returns at once, before hideLoader.
                    if (!isAdded()) return;
                    if (response.getStatus()) {
                        // The fields are cleared only on a true status; on a false one the entries
                        // stay so the user can correct them.
                        etOldPassword.setText("");
                        etNewPassword.setText("");
                        etConfirmPassword.setText("");

                        Helper.showToast(getActivity(), getString(R.string.updated_successfully));

                    } else {
                        Helper.showToast(getActivity(), response.getMessage());
                    }
                    hideLoader();

                }


                @Override
                public void onFailure(int errorCode) {
                    // On a transport failure the user sees nothing beyond the loader being hidden;
                    // the error code is only logged.
                    Debuger.e(TAG, "errorCode: " + errorCode);
                    hideLoader();
                }
            });
        }
    }
}
