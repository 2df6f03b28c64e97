/*
 * Collects one reading in etVitamind plus a date and time, and posts it as investigation type "4"
 * through APIController.addInvestigation. Tapping the date or time label opens a material picker,
 * and onDateSet or onTimeSet stores a server-format value in selectedDate or selectedTime and a
 * display value in the label. Every edit of the input runs validate, which recolors the host
 * activity's btnNext. submitInvestigation is called from outside; it re-checks the form, shows the
 * shared loader, sends multipart parts and clears the input on success.
 */
package com.telvano.www.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.R;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.APIResponse;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

/**
 * This fragment is itself the callback for both picker dialogs and for clicks on the two labels.
 */
public class InvestigationFragment4 extends BaseFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    private static final String TAG = "InvestigationFragment4";

    Context mContext;

    /**
     * Bundle key used by newInstance to store the page number.
     */
    private static final String ARG_DATA = "position";

    TextView tvDate, tvTime;
    EditText etVitamind;

    /**
     * Reassigned to the current moment on each prefill and picker open; not where the chosen value
     * lives.
     */
    Calendar now;
    /**
     * Empty until the prefill in onCreateView runs; these, not the label text, are sent on submit.
     */
    String selectedTime = "";
    String selectedDate = "";


    /***
     * must use constructor newInstance
     */
    public InvestigationFragment4() {
    }

    /**
     * Stores the page in the arguments so it survives re-creation through the empty constructor;
     * onCreateView reads getArguments() and fails if no Bundle was set.
     */
    public static InvestigationFragment4 newInstance(int page) {
        InvestigationFragment4 fragment = new InvestigationFragment4();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, page);
        fragment.setArguments(args);
        return fragment;
    }

    // On first create let return view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.investigation_fragment4, container, false);

        int pos = getArguments().getInt(ARG_DATA);

        mContext = getActivity();

        // progressBar and btnNext are inherited fields taken from the activity's layout, so they
        // are shared with the host; btnNext must be assigned before the watcher on etVitamind can
        // call validate.
        progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar);
        btnNext = (TextView) getActivity().findViewById(R.id.btnNext);

        etVitamind = (EditText) view.findViewById(R.id.etVitamind);
        etVitamind.setTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));
        addTextChangeListener(etVitamind);

        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvDate.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvDate.setOnClickListener(this);

        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvTime.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvTime.setOnClickListener(this);

        // Calls both picker callbacks with a null dialog so the form starts at the current date
        // and time; it has to follow the tvDate and tvTime lookups because the callbacks set their
        // text.
        now = Calendar.getInstance();
        onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));

        return view;
    }


    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String time = "You picked the following time: " + hourOfDay + "h" + minute + "m" + second;
        // Example: 14, 7, 30 builds "14:7:30", parsed as "HH:mm:ss"; selectedTime keeps the
        // 24-hour "HH:mm" request form, while the label shows 12-hour "hh:mm a" in an English
        // locale.
        String sourceTime = hourOfDay + ":" + minute + ":" + second;
        Debuger.e(TAG, "sourceDate: " + sourceTime);
        selectedTime = Helper.getFormatedDate(sourceTime, "HH:mm:ss", "HH:mm", new Locale("en"));
        tvTime.setText(Helper.getFormatedDate(sourceTime, "HH:mm:ss", "hh:mm a", new Locale("en")));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The pre-increment here converts the zero-based Calendar month to the 1-based month used
        // by sourceDate on the next line; e.g. month 11, day 3 gives "3/12/…".
        String date = "You picked the following date: " + dayOfMonth + "/" + (++monthOfYear) + "/" + year;
        String sourceDate = dayOfMonth + "/" + monthOfYear + "/" + year;
        // yyyy-MM-dd is kept for the request and "dd MMMM yyyy" with English month names is shown.
        selectedDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "yyyy-MM-dd", new Locale("en"));
        sourceDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "dd MMMM yyyy", new Locale("en"));
        tvDate.setText(sourceDate);
    }

    private void addTextChangeListener(EditText editText) {
        // Each change re-runs validate, including the clear after a successful submit.
        editText.addTextChangedListener(new TextWatcher() {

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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDate: {
                // Pickers always start at the current moment, not at the previously picked value.
                now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.vibrate(false);
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");

                break;
            }
            case R.id.tvTime: {
                now = Calendar.getInstance();
                // The false argument selects 12-hour mode, in line with the label's AM/PM format.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        false
                );
                tpd.vibrate(false);
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
                break;
            }
        }
    }

    // Validation
    public boolean validate() {
        // Recolors btnNext but leaves it clickable; callers rely on the returned value.
        boolean isValidated = isValidated();
        if (isValidated) {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        } else {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        }

        return isValidated;
    }

    /**
     * Trimmed emptiness only: whitespace fails, and any non-blank text passes without a numeric
     * check.
     */
    private boolean isValidated() {
        // check filed[Date...]
        if (tvDate.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (tvTime.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(etVitamind.getText().toString().trim())) {
            return false;
        }

        return true;
    }

    public void submitInvestigation() {
        // Nothing is sent and no message appears when the form is incomplete.
        if (validate()) {
            showLoader(); // -->>> showing

            HashMap<String, RequestBody> params = new HashMap<>();
            params.put("user", APIHelper.createPartFromString(String.valueOf(sessionManager.getUser().getUserId())));
            // "type" = "4" identifies this investigation; the other keys are the multipart field
            // names.
            params.put("type", APIHelper.createPartFromString("4"));
            params.put("date", APIHelper.createPartFromString(selectedDate));
            params.put("time", APIHelper.createPartFromString(selectedTime));

            params.put("value1", APIHelper.createPartFromString(Helper.arabicToDecimal(etVitamind.getText().toString())));
            // Only value1 carries input; value2 to value4 are filled with "0" so the request still
            // has all four value parts.
            params.put("value2", APIHelper.createPartFromString("0"));
            params.put("value3", APIHelper.createPartFromString("0"));
            params.put("value4", APIHelper.createPartFromString("0"));

            APIController.getInstance(getActivity()).addInvestigation(params, new OnAPIResponseObject<APIResponse>() {
                @Override
                public void onSuccess(APIResponse response) {
                    // Guards getString and showToast when the response arrives after the fragment
                    // is detached.
                    if (getActivity() == null) return;
                    Helper.showToast(getActivity(), getString(R.string.updated_successfully));

                    // Clearing triggers the watcher, so btnNext turns grey again; date and time
                    // are left as chosen.
                    etVitamind.setText("");

                    hideLoader(); // -->>> hiding
                }

                @Override
                public void onFailure(int errorCode) {
                    // The failure code is only logged, and the input is kept for another attempt.
                    Debuger.e(TAG, "errorCode: " + errorCode);

                    hideLoader(); // -->>> hiding
                }
            });
        }

    }

}
