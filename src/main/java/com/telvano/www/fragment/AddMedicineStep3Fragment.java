/*
 * Last step of the add-medicine flow: a single optional description field. Each edit, the restore
 * from the saved detail, and pressing Done all write the text into the shared
 * AddMedicineActivity.medicineDetail. Validation always passes, so the host's next button keeps
 * its enabled colour.
 */
package com.telvano.www.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telvano.www.AddMedicineActivity;
import com.telvano.www.R;
import com.telvano.www.helper.Helper;

public class AddMedicineStep3Fragment extends BaseFragment {
    int index;
    private static final String ARG_DATA = "position";
    private static final String TAG = "AddMedicineStep3Fragment";

    EditText etDescription;

    /**
     * Stores num under "position"; onCreateView reads it back into index.
     */
    public static AddMedicineStep3Fragment newInstance(int num) {
        AddMedicineStep3Fragment f = new AddMedicineStep3Fragment();
        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, num);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHeader();

        View contentView = inflater.inflate(R.layout.add_medicine_step3, container, false);
        index = getArguments().getInt(ARG_DATA);

        etDescription = contentView.findViewById(R.id.etDescription);
        // The watcher is attached before the saved description is restored, so the restore also
        // fires it and re-saves the same text.
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
                AddMedicineActivity.medicineDetail.setDescription(etDescription.getText().toString());
            }
        });

        if (AddMedicineActivity.medicineDetail != null) {
            if (AddMedicineActivity.medicineDetail.getDescription() != null) {
                etDescription.setText(AddMedicineActivity.medicineDetail.getDescription());
            }
        }

        // On the keyboard's Done action, it saves the text, hides the keyboard and triggers the
        // host's next button, as a tap on it would. Other actions return false and keep their
        // default handling.
        etDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AddMedicineActivity.medicineDetail.setDescription(etDescription.getText().toString());
                    Helper.hideKeyboard(getActivity());
                    btnNext.callOnClick();

                    return true;
                }
                return false;
            }
        });

        validate();
        return contentView;
    }

    private void setHeader() {
        // The buttons live in the host activity's layout; validate() needs btnNext to be set
        // first.
        btnNext = (TextView) getActivity().findViewById(R.id.btnNext);
        btnBack = (TextView) getActivity().findViewById(R.id.btnBack);
    }

    public boolean validate() {
        boolean isValidated = isValidated();

        if (isValidated) {
            btnNext.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        } else {
            btnNext.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextDisable));
        }

        return isValidated;
    }

    /**
     * Always returns true, since the description is optional. It still copies the current text
     * into medicineDetail each time it runs.
     */
    private boolean isValidated() {
        //no need to validate the description
        AddMedicineActivity.medicineDetail.setDescription(etDescription.getText().toString());

        return true;
    }
}
