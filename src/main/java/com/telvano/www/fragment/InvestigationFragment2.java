/*
 * Collects three typed readings plus a date and time and sends them as investigation type 2, with
 * a fixed zero in the fourth value slot. The view is set up as in the type-1 form: the inputs are
 * bound, the progress bar and next button come from the host activity, and the date and time are
 * filled with the current moment through the picker callbacks. Each text change recolors the next
 * button through validate. submitInvestigation is public, but this class's click handler never
 * calls it, so any submission must be started from outside this class.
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

public class InvestigationFragment2 extends BaseFragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    /**
     * Key for the position argument shared by newInstance and onCreateView.
     */
    private static final String ARG_DATA = "position";
    private static final String TAG = "InvestigationFragment2";

    Context mContext;
    EditText etTSH, etT4, etT3;
    TextView tvDate, tvTime;
    Calendar now;
    /**
     * Request-format values (yyyy-MM-dd and HH:mm) sent by submitInvestigation; the TextViews hold
     * only the display versions.
     */
    String selectedTime = "", selectedDate = "";


    public InvestigationFragment2() {
        // Required empty public constructor
    }

    public static InvestigationFragment2 newInstance(int position) {
        InvestigationFragment2 fragment = new InvestigationFragment2();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.investigation_fragment2, container, false);
        int position = getArguments().getInt(ARG_DATA);
        // The host activity serves as the context for the color lookups in validate.
        mContext = getActivity();

        // These inherited fields point into the activity layout, so the host must provide
        // progressBar and btnNext views; validate changes btnNext's color on every keystroke.
        progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar);
        btnNext = (TextView) getActivity().findViewById(R.id.btnNext);


        etTSH = (EditText) view.findViewById(R.id.etTSH);
        etTSH.setTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));
        addTextChangeListener(etTSH);

        // etT4 is bound before etT3 here, but the request sends T3 as value2 and T4 as value3.
        etT4 = (EditText) view.findViewById(R.id.etT4);
        etT4.setTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));
        addTextChangeListener(etT4);

        etT3 = (EditText) view.findViewById(R.id.etT3);
        etT3.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        addTextChangeListener(etT3);

        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvDate.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvDate.setOnClickListener(this);

        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvTime.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvTime.setOnClickListener(this);

        // tvDate and tvTime must already be bound, because these direct callback calls write the
        // current date and time into them.
        now = Calendar.getInstance();
        onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));

        return view;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String timeMessage = "You picked the following time: " + hourOfDay + "h" + minute + "m" + second;

        // Unpadded parts such as 14:3:9 become 14:03 for the request and 02:03 PM for display
        // under the patterns below.
        String sourceTime = hourOfDay + ":" + minute + ":" + second;
        Debuger.e(TAG, "sourceDate: " + sourceTime);
        selectedTime = Helper.getFormatedDate(sourceTime, "HH:mm:ss", "HH:mm", new Locale("en"));
        tvTime.setText(Helper.getFormatedDate(sourceTime, "HH:mm:ss", "hh:mm a", new Locale("en")));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // The month arrives counting from 0, so month index 11 becomes 12, and 31/12/<year> turns
        // into <year>-12-31 and 31 December <year>.
        month = month + 1;
        String dateMessage = "You picked the following date: " + day + "/" + (month) + "/" + year;

        String sourceDate = day + "/" + month + "/" + year;

        selectedDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "yyyy-MM-dd", new Locale("en"));
        String formatedDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "dd MMMM yyyy", new Locale("en"));
        tvDate.setText(formatedDate);
    }


    /**
     * The watcher calls validate on every edit, including the clearing done after a successful
     * submit.
     */
    private void addTextChangeListener(final EditText editText) {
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
        // Only the date and time labels are handled; this switch has no case for the next button.
        switch (v.getId()) {
            case R.id.tvDate:

                // Taken again at tap time, so the dialog opens on the current date regardless of
                // earlier picks.
                now = Calendar.getInstance();
                DatePickerDialog mDatePickerDialog = DatePickerDialog.newInstance(
                        this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialog.vibrate(false);
                mDatePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");

                break;

            case R.id.tvTime:

                now = Calendar.getInstance();
                // The false argument selects 12-hour mode, which fits the AM/PM display text.
                TimePickerDialog mTimePickerDialog = TimePickerDialog.newInstance(this,
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                mTimePickerDialog.vibrate(false);
                mTimePickerDialog.show(getActivity().getFragmentManager(), "Timepickerdialog");

                break;
        }
    }


    /**
     * Returns whether the form is complete and mirrors the answer in the next button's text color;
     * the button itself stays clickable.
     */
    public boolean validate() {
        boolean isValidated = isValidated();
        if (isValidated) {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        } else {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        }
        return isValidated;
    }

    /**
     * Blank and whitespace-only text fail; any non-blank text passes, with no numeric check. The
     * date and time labels are filled at creation, so only the three readings usually decide the
     * result.
     */
    private boolean isValidated() {
        if (tvDate.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (tvTime.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(etTSH.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(etT4.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(etT3.getText().toString().trim())) {
            return false;
        }

        return true;
    }

    public void submitInvestigation() {
        // Nothing is shown or sent unless every field passes validation.
        if (validate()) {
            showLoader();
            HashMap<String, RequestBody> params = new HashMap<>();
            // The user id is read from the session's user object; type 2 marks this form's
            // readings on the server side.
            params.put("user", APIHelper.createPartFromString(String.valueOf(sessionManager.getUser().getUserId())));
            params.put("type", APIHelper.createPartFromString(String.valueOf(2)));
            params.put("date", APIHelper.createPartFromString(selectedDate));
            params.put("time", APIHelper.createPartFromString(selectedTime));
            // Values are sent in the order TSH, T3, T4, each passed through Helper.arabicToDecimal
            // without trimming.
            params.put("value1", APIHelper.createPartFromString(Helper.arabicToDecimal(etTSH.getText().toString())));
            params.put("value2", APIHelper.createPartFromString(Helper.arabicToDecimal(etT3.getText().toString())));
            params.put("value3", APIHelper.createPartFromString(Helper.arabicToDecimal(etT4.getText().toString())));
            // This form has no fourth reading, so value4 is always sent as "0" to fill the slot.
            params.put("value4", APIHelper.createPartFromString(Helper.arabicToDecimal("0")));
            APIController.getInstance(getActivity()).addInvestigation(params, new OnAPIResponseObject<APIResponse>() {
                @Override
                public void onSuccess(APIResponse response) {
                    // Returns early when the fragment is no longer attached, before any resource
                    // or view access.
                    if (getActivity() == null) return;
                    Helper.showToast(getActivity(), getString(R.string.updated_successfully));
                    // Clearing the three readings fires their watchers and sets the button back to
                    // its disabled color; the date and time are kept.
                    etTSH.setText("");
                    etT3.setText("");
                    etT4.setText("");
                    hideLoader();
                }

                @Override
                public void onFailure(int errorCode) {
                    // Failures are only logged, and the entered readings stay in place.
                    Debuger.e(TAG, "errorCode: " + errorCode);
                    hideLoader();
                }
            });
        }
    }
}
