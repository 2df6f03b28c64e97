/*
 * Records one reading from etUricAcid with a date and a time as investigation type 7 and posts it
 * to the server. onCreateView binds the views and prefills the date and time labels by calling the
 * two picker callbacks with the current moment. A watcher on the reading re-runs validate, which
 * colors the activity's btnNext by completeness. submitInvestigation sends the reading plus the
 * stored API-format date and time, and clears the field on success.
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

public class InvestigationFragment7 extends BaseFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,View.OnClickListener {

    private static final String ARG_DATA = "position";
    private static final String TAG = "InvestigationFragment7";
    Context mContext;
    EditText etUricAcid;
    TextView tvDate,tvTime;
    Calendar now;
    /**
     * Filled by onDateSet and onTimeSet, never by the labels; these are the strings sent as date
     * and time.
     */
    String selectedDate="";
    String selectedTime="";

    public static InvestigationFragment7 newInstance(int pos) {
        InvestigationFragment7 fragment = new InvestigationFragment7();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_DATA, pos);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstance) {
        super.onCreateView(inflater, parent, savedInstance);
        View view = inflater.inflate(R.layout.investigation_fragment7, parent, false);

        getArguments().getInt(ARG_DATA);
        mContext = getActivity();
        // These inherited fields come from the activity's layout, and the watcher relies on
        // btnNext already being set when validate first runs.
        progressBar= (ProgressBar) getActivity().findViewById(R.id.progressBar);
        btnNext= (TextView) getActivity().findViewById(R.id.btnNext);

        etUricAcid= (EditText) view.findViewById(R.id.etUricAcid);
        etUricAcid.setTypeface(Helper.getTypeFace(getActivity(),getString(R.string.app_font_en)));
        addTextChangeListener(etUricAcid);

        tvDate= (TextView) view.findViewById(R.id.tvDate);
        tvDate.setTypeface(Helper.getTypeFace(mContext,getString(R.string.app_font_en)));
        tvDate.setOnClickListener(this);
        tvTime= (TextView) view.findViewById(R.id.tvTime);
        tvTime.setTypeface(Helper.getTypeFace(mContext,getString(R.string.app_font_en)));
        tvTime.setOnClickListener(this);

        // Runs after tvDate and tvTime are bound because the callbacks set their text. The null
        // dialog argument is never read by either callback.
        now = Calendar.getInstance();
        onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        onTimeSet(null,now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
        return view;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String time = "You picked the following time: " + hourOfDay + "h" + minute + "m" + second;
        // Unpadded H:m:s read with pattern HH:mm:ss. The stored value keeps hours and minutes in
        // 24-hour form, while the label shows hh:mm a. For example, hour 9, minute 5 gives 09:05
        // and 09:05 AM.
        String sourceTime=hourOfDay + ":" + minute + ":" + second;
        Debuger.e(TAG,"sourceDate: "+sourceTime);
        selectedTime=Helper.getFormatedDate(sourceTime,"HH:mm:ss","HH:mm",new Locale("en"));
        tvTime.setText(Helper.getFormatedDate(sourceTime,"HH:mm:ss","hh:mm a",new Locale("en")));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // The ++month here converts Calendar's zero-based month before sourceDate is built on the
        // next line. The order of these two lines matters.
        String date = "You picked the following date: " + day + "/" + (++month) + "/" + year;
        // The unpadded d/M/yyyy form matches the input pattern. For example, day 5 and zero-based
        // month 10 give 5/11/<year>, stored as <year>-11-05.
        String sourceDate=day + "/" + month + "/" + year;
        selectedDate= Helper.getFormatedDate(sourceDate,"d/M/yyyy","yyyy-MM-dd",new Locale("en"));
        String formatedDate= Helper.getFormatedDate(sourceDate,"d/M/yyyy","dd MMMM yyyy",new Locale("en"));
        tvDate.setText(formatedDate);
    }

    /**
     * Validation runs from onTextChanged, so clearing the field after a successful submit also
     * greys btnNext again.
     */
    private void addTextChangeListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) { validate(); }
            @Override
            public void afterTextChanged(Editable arg0) { }
        });
    }

    @Override
    public void onClick(View view) {
        // A new Calendar is taken per click, so a picker always opens at the present moment; the
        // time dialog uses 12-hour mode.
        switch (view.getId()){
            case R.id.tvDate:
                now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.vibrate(false);
                datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.tvTime:
                now = Calendar.getInstance();
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                timePickerDialog.vibrate(false);
                timePickerDialog.show(getActivity().getFragmentManager(), "Timepickerdialog");
                break;

        }
    }

    /**
     * Recolors btnNext on every call and returns the same result that submitInvestigation uses to
     * decide whether to send.
     */
    public boolean validate() {
        final boolean valid = isValidated();
        if (valid) {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        } else {
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        }
        return valid;
    }


    /**
     * Fails at the first blank value after trimming, checking the date label, then the time label,
     * then the reading. Any non-blank text is accepted.
     */
    private boolean isValidated() {
        if(tvDate.getText().toString().trim().isEmpty()){
            return false;
        }
        if(tvTime.getText().toString().trim().isEmpty()){
            return false;
        }
        if(TextUtils.isEmpty(etUricAcid.getText().toString().trim())){
            return false;
        }
        return true;
    }

    /**
     * The request always carries four value fields. Here only value1 holds the reading, after
     * Helper.arabicToDecimal, and value2 to value4 are sent as the constant 0.
     */
    public void submitInvestigation() {
        if (validate()) {
            showLoader();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("user", APIHelper.createPartFromString(String.valueOf(sessionManager.getUser().getUserId())));
            map.put("type", APIHelper.createPartFromString("7"));
            map.put("date", APIHelper.createPartFromString(selectedDate));
            map.put("time", APIHelper.createPartFromString(selectedTime));
            map.put("value1", APIHelper.createPartFromString(Helper.arabicToDecimal(etUricAcid.getText().toString())));
            map.put("value2", APIHelper.createPartFromString("0"));
            map.put("value3", APIHelper.createPartFromString("0"));
            map.put("value4", APIHelper.createPartFromString("0"));
            APIController.getInstance(getActivity()).addInvestigation(map, new OnAPIResponseObject<APIResponse>() {
                @Override
                public void onSuccess(APIResponse result) {
                    // Skips all UI work when the fragment is no longer attached to an activity.
                    if (getActivity() == null) return;
                    Helper.showToast(getActivity(), getString(R.string.updated_successfully));
                    etUricAcid.setText("");
                    hideLoader();
                }

                @Override
                public void onFailure(int statusCode) {
                    // The failure is logged with its status code. The reading stays in the field
                    // so the user can try again.
                    Debuger.e(TAG,"errorCode: "+statusCode);
                    hideLoader();
                }
            });
        }
    }
}
