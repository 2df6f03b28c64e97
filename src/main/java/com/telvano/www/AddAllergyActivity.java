/*
 * Collects a date, a time and one or more medicines for an allergy record, then posts them to the
 * server as multipart fields. Each medicine row is an EditText with two tags: the plain tag holds
 * its row index, and the R.string.medicine_id tag holds the chosen medicine id, which is 0 until
 * one is picked. Tapping or focusing a row saves its index in clickedItemPosition and opens
 * SearchCategoryActivity. The picked Medicine comes back as a MessageEvent on EventBus, which
 * fills that row and re-runs validation to recolor the Add button. addAllergy sends user, date,
 * time, each chosen medicine and their count, and closes the screen on success.
 */
package com.telvano.www;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.Medicine;
import com.telvano.www.model.MessageEvent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAllergyActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    private static final String TAG = "AddAllergyActivity";
    LayoutInflater layoutInflater;
    TextView tvDate, tvTime, tvTitle, btnBack, btnNext, tvAddMore;
    Calendar now;
    /**
     * Number of rows with a chosen medicine, recounted on each submit and sent as medicine_count.
     */
    int medicineIdCount = 0;
    /**
     * Server-format values: selectedDate is yyyy-MM-dd and selectedTime is HH:mm, kept apart from
     * the display text of the labels.
     */
    String selectedTime = "", selectedDate = "";

    LinearLayout llContainer;
    /**
     * Rows in the order they were added; a row's index here equals its plain tag, which is how
     * onMessageEvent finds the row to fill.
     */
    ArrayList<EditText> medicineList = new ArrayList<>();
    /**
     * Index of the row whose search was opened last; onMessageEvent writes the returned medicine
     * into this row.
     */
    int clickedItemPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_allergy);
        mContext = this;

        setHeader();

        layoutInflater = getLayoutInflater();

        llContainer = (LinearLayout) findViewById(R.id.llContainer);

        tvAddMore = (TextView) findViewById(R.id.tvAddMore);
        tvAddMore.setText(Helper.getUnderlineText(getString(R.string.add_medicine)));
        tvAddMore.setOnClickListener(this);

        // Adds the first medicine row straight away, so the list holds at least one row before any
        // tap.
        addMoreMedicine();

        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDate.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvDate.setOnClickListener(this);

        tvTime = (TextView) findViewById(R.id.tvTime);
        tvTime.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        tvTime.setOnClickListener(this);

        now = Calendar.getInstance();
        // Seeds both labels with the current date and time so they start filled; the null dialog
        // argument is fine because neither handler reads it.
        onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The parts are not zero-padded, e.g. 9:5:7, and go to Helper.getFormatedDate with source
        // pattern HH:mm:ss; selectedTime gets the 24-hour HH:mm form for the server, and the label
        // gets the 12-hour hh:mm a form.
        String sourceDate = hourOfDay + ":" + minute + ":" + second;
        selectedTime = Helper.getFormatedDate(sourceDate, "HH:mm:ss", "HH:mm", new Locale("en"));
        tvTime.setText(Helper.getFormatedDate(sourceDate, "HH:mm:ss", "hh:mm a", new Locale("en")));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        // monthOfYear is zero-based as in Calendar, so month index 2 becomes 3; the d/M/yyyy
        // string is then turned into yyyy-MM-dd for the server and dd MMMM yyyy for the label.
        String sourceDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        selectedDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "yyyy-MM-dd", new Locale("en"));
        Debuger.e(TAG, selectedDate);
        sourceDate = Helper.getFormatedDate(sourceDate, "d/M/yyyy", "dd MMMM yyyy", new Locale("en"));
        tvDate.setText(sourceDate);
    }

    private void setHeader() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.allergies));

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
        // The Add button starts in the disabled colour and stays clickable; validate() recolours
        // it, and addAllergy checks the fields again itself.
        btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.add));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAllergy();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDate:
                now = Calendar.getInstance();
                // The picker always opens on today, not on the date picked before.
                DatePickerDialog datePicker = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                datePicker.vibrate(false);
                datePicker.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.tvTime:
                now = Calendar.getInstance();
                // The last argument turns off 24-hour mode, so the dialog shows AM/PM.
                TimePickerDialog timePicker = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                timePicker.vibrate(false);
                timePicker.show(getFragmentManager(), "Timepickerdialog");
                break;
            case R.id.tvAddMore:
                // After the first tap the link reads as adding another medicine; every tap appends
                // one more row.
                tvAddMore.setText(Helper.getUnderlineText(getString(R.string.add_another_medicine)));
                addMoreMedicine();
                break;
        }
    }

    /**
     * Hides the keyboard, then returns quietly if validation fails; otherwise it shows the loader
     * until the API callback runs.
     */
    void addAllergy() {
        Helper.hideKeyboard(this);

        if (!isValidated())
            return;

        showLoader();

        HashMap<String, RequestBody> requestBody = new HashMap<>();
        requestBody.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        requestBody.put("date", APIHelper.createPartFromString(selectedDate));
        requestBody.put("time", APIHelper.createPartFromString(selectedTime));

        // Reset because this can run more than once, for example after a failed request.
        medicineIdCount = 0;

        // Keys use the row position, so rows without a medicine leave gaps: rows 0 and 2 chosen
        // with row 1 empty give medicine1, medicine3 and medicine_count 2.
        for (int i = 0; i < medicineList.size(); i++) {
            // The id tag holds an Integer, 0 by default, so toString and parseInt read it back as
            // an int.
            int medicineId = Integer.parseInt(medicineList.get(i).getTag(R.string.medicine_id).toString());

            if (medicineId > 0) {
                medicineIdCount += 1;
                requestBody.put("medicine" + (i + 1), APIHelper.createPartFromString(String.valueOf(medicineId)));
            }
        }

        requestBody.put("medicine_count", APIHelper.createPartFromString(String.valueOf(medicineIdCount)));

        APIController.getInstance(mContext).addAllergy(requestBody, new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                // The activity closes on success without posting any event.
                AddAllergyActivity.this.finish();
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure the code only logs and removes the loader, so the user stays on the
                // filled form.
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }

    private void addMoreMedicine() {
        View anotherMedicine = layoutInflater.inflate(R.layout.add_another_medicin, null, false);

        EditText etName = (EditText) anotherMedicine.findViewById(R.id.etName);
        // The index is taken before the row is added, so the first row gets 0, the next 1, and so
        // on.
        etName.setTag(medicineList.size());
        // No medicine chosen yet for this row
        etName.setTag(R.string.medicine_id, 0);

        // Both a click and gaining focus open the search, so the first tap on a field that is not
        // focused still opens it.
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMedicineFilter(v);
            }
        });

        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    showMedicineFilter(v);
            }
        });

        medicineList.add(etName);
        llContainer.addView(anotherMedicine);
    }

    /**
     * Runs the same checks as submit and colours the Add button to match; it is called after every
     * EventBus message.
     */
    public boolean validate() {
        boolean valid = isValidated();

        if (valid)
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        else
            btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisable));

        return valid;
    }

    /**
     * Whitespace-only labels count as empty; at least one row must hold a medicine id above 0.
     */
    private boolean isValidated() {
        if (tvDate.getText().toString().trim().isEmpty())
            return false;
        else if (tvTime.getText().toString().trim().isEmpty())
            return false;
        else if (!haveMedicine())
            return false;

        return true;
    }

    private boolean haveMedicine() {
        int haveCount = 0;
        for (int i = 0; i < medicineList.size(); i++) {
            if (Integer.parseInt(medicineList.get(i).getTag(R.string.medicine_id).toString()) > 0)
                haveCount += 1;
        }

        return haveCount > 0;
    }

    void showMedicineFilter(View v) {
        // Reads the row-index tag, not the medicine id tag, so the result can be matched to its
        // row later.
        clickedItemPosition = Integer.valueOf(v.getTag().toString());

        Intent intent = new Intent(mContext, SearchCategoryActivity.class);
        intent.putExtra("ACTION_TYPE", "search_commercial_name");
        Helper.startActivity(this, intent, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs again when the search screen closes, and EventBus throws if an object
        // registers twice, so it is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Called on the main thread when a MessageEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Debuger.e(TAG, " onMessageEvent Received");
        // Other event types skip the update and go straight to validate().
        if (event.getEventType() == MessageEvent.EVENT_TYPE_UPDATE_COMMERCIAL_NAME) {
            Medicine medicine = (Medicine) event.getBaseData();

            // Guards against an index that no longer matches a row before writing into the list.
            if (clickedItemPosition < medicineList.size()) {
                medicineList
                        .get(clickedItemPosition)
                        .setText(isEnglish ? medicine.getTitle() : medicine.getTitleAr());

                medicineList
                        .get(clickedItemPosition)
                        .setTag(R.string.medicine_id, medicine.getId());
            }
        }
        validate();
    }
}
