/*
 * Second step of the add-medicine flow: it collects frequency, dosage, period and comment, and
 * builds reminder times from them. All of these are kept in the shared static
 * AddMedicineActivity.medicineDetail. Choosing a frequency rebuilds the reminder rows: one
 * start-date row plus one time row per dose. Below them sit the "another reminder" rows, which
 * open AddMedicineReminderActivity and receive an offset code back through an EventBus
 * MessageEvent. Every edit calls validate(). When the form is complete, validate() writes all
 * fields and the generated reminder dates into medicineDetail, and it colours the host's next
 * button.
 */
package com.telvano.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvano.www.AddMedicineActivity;
import com.telvano.www.AddMedicineReminderActivity;
import com.telvano.www.R;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.AppSimpleData;
import com.telvano.www.model.MessageEvent;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddMedicineStep2Fragment extends BaseFragment implements
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, View.OnFocusChangeListener {

    /**
     * Position passed to newInstance, read back from the arguments in onCreateView.
     */
    int index;
    private static final String ARG_DATA = "position";
    private static final String TAG = "AddMedicineStep2Fragment";

    LinearLayout llReminder, llReminderContainer, llOtherReminderContainer;
    TextView tvAnotherReminderString;
    EditText etDosage, etPeriod, etComment, etActiveDate, etActiveTime;

    SearchableSpinner spFrequency;
    LayoutInflater inflater;
    ArrayList<AppSimpleData> frequency;
    /**
     * Last offset code received in onMessageEvent. The value that counts is the copy stored per
     * row in otherReminderSpan.
     */
    int otherReminderId = -1;

    /**
     * Rows built by setReminderOption. Index 0 is the start-date field, and indexes 1 and up are
     * the per-dose time fields. Each field's tag holds its index.
     */
    ArrayList<EditText> dateTimeList = new ArrayList<>();
    /**
     * otherDateTimeList and otherReminderSpan run in parallel by row index; the tag of each row's
     * add button is that index. A null span marks a row that has no offset chosen yet.
     */
    ArrayList<TextView> otherDateTimeList = new ArrayList<>();
    ArrayList<Integer> otherReminderSpan = new ArrayList<>();

    public static AddMedicineStep2Fragment newInstance(int num) {
        AddMedicineStep2Fragment f = new AddMedicineStep2Fragment();
        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, num);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        setHeader();

        View contentView = inflater.inflate(R.layout.add_medicine_step2, container, false);
        index = getArguments().getInt(ARG_DATA);

        initUI(contentView);

        return contentView;
    }


    /**
     * Most recent strings produced by onTimeSet and onDateSet, in "hh:mm a" and "dd MMMM yyyy"
     * form.
     */
    String selectedTime = "", selectedDate = "";

    private void initUI(View view) {

        tvAnotherReminderString = (TextView) view.findViewById(R.id.tvAnotherReminderString);
        llReminder = view.findViewById(R.id.llReminder);
        llReminderContainer = view.findViewById(R.id.llReminderContainer);
        llOtherReminderContainer = view.findViewById(R.id.llOtherReminderContainer);
        // Drops any "another reminder" rows left from an earlier view before the form is filled
        // again.
        clearReminderList();

        spFrequency = view.findViewById(R.id.spFrequency);

        int position = 0;
        String[] array = {};

        frequency = appDataManager.getAppData().getFrequency();
        if (frequency != null && frequency.size() > 0) {

            // Slot 0 is a blank placeholder, so spinner position 0 means "no frequency" and
            // position p maps to frequency.get(p - 1). If the frequency list is null or empty, the
            // adapter gets an empty array.
            array = new String[frequency.size() + 1];
            array[0] = "";

            for (int x = 0; x < frequency.size(); x++) {
                if (AddMedicineActivity.medicineDetail != null
                        && AddMedicineActivity.medicineDetail.getFrequency() != null) {
                    // Preselects the saved frequency by id; the +1 skips the placeholder slot.
                    if (frequency.get(x).getId() == AddMedicineActivity.medicineDetail.getFrequency().getId()) {
                        position = x + 1;
                    }
                }
                // Only the label shown depends on locale. getDaySpan matches on getName() either
                // way.
                array[x + 1] = isEnglish ? frequency.get(x).getName() : frequency.get(x).getNameAr();
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, array);
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

        spFrequency.setAdapter(adapter);
        spFrequency.setTitle(getString(R.string.select_frequency));
        spFrequency.setPositiveButton(getString(R.string.ok));

        spFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Translates the spinner position back to a list entry. Selecting a frequency
                // always rebuilds the reminder rows, so any times the user entered are reset.
                if (i > 0) {
                    AddMedicineActivity.medicineDetail.setFrequency(frequency.get(i - 1));
                } else {
                    AddMedicineActivity.medicineDetail.setFrequency(null);
                }

                setReminderOption();
                validate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spFrequency.setSelection(position);


        etPeriod = view.findViewById(R.id.etPeriod);
        etPeriod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        });

        etDosage = view.findViewById(R.id.etDosage);
        etDosage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        });

        etComment = view.findViewById(R.id.etComment);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        });

        //set data if available from medicineDetails
        if (AddMedicineActivity.medicineDetail != null) {
            if (AddMedicineActivity.medicineDetail.getComments() != null) {
                etComment.setText(AddMedicineActivity.medicineDetail.getComments());
            }
            if (AddMedicineActivity.medicineDetail.getDosage() != null) {
                etDosage.setText(AddMedicineActivity.medicineDetail.getDosage());
            }
            if (AddMedicineActivity.medicineDetail.getPeriod() != null) {
                etPeriod.setText(AddMedicineActivity.medicineDetail.getPeriod());
            }

            setReminderOption();
            validate();
        }
    }

    @Override
    public void onStart() {
        // onStart can run many times in one fragment's life; the check avoids registering twice.
        // The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getEventType() == MessageEvent.EVENT_TYPE_REMINDER_TIME) {
            // Expects a bundle with the offset code under "telvano_data", a display string, and
            // the row index that onClick sent as "telvano_id".
            otherReminderId = event.getBundle().getInt("telvano_data");
            String displayStr = event.getBundle().getString("dataString");

            if (event.getBundle().containsKey("telvano_id")) {
                otherDateTimeList.get(event.getBundle().getInt("telvano_id")).setText(displayStr);
                // Stores the code in that row's slot so that getOtherReminderList applies it. A
                // new empty row is then appended so the user can add one more offset.
                otherReminderSpan.set(event.getBundle().getInt("telvano_id"), otherReminderId);

                //add a new row for another reminder
                addOtherReminderOption();
            }

            validate();
        }
    }

    private void setHeader() {
        // The next and back buttons belong to the host activity's layout, not this fragment's.
        // validate() needs btnNext set before it runs.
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
     * Fails unless a real frequency (position 1 or more), a period and a dosage are given; the
     * comment is optional. On success it also copies every field and both reminder lists into
     * medicineDetail, so a passing check is what saves the step.
     */
    private boolean isValidated() {

        if (spFrequency.getSelectedItemPosition() < 1) {
            return false;
        }

        if (etPeriod.getText().toString().isEmpty()) {
            return false;
        }

        if (etDosage.getText().toString().isEmpty()) {
            return false;
        }

        AddMedicineActivity.medicineDetail.setPeriod(etPeriod.getText().toString());
        AddMedicineActivity.medicineDetail.setDosage(etDosage.getText().toString());

        AddMedicineActivity.medicineDetail.setComments(etComment.getText().toString());
        // Reminders must be stored before the next line, because getOtherReminderList reads them
        // back from medicineDetail.
        AddMedicineActivity.medicineDetail.setReminders(getReminderList());
        AddMedicineActivity.medicineDetail.setOtherReminders(getOtherReminderList());

        return true;
    }

    private void setReminderOption() {
        AppSimpleData frequency = AddMedicineActivity.medicineDetail.getFrequency();

        // The old rows are about to be removed. Active-field references are cleared so the seeding
        // below fills the new default rows, not a removed view.
        dateTimeList.clear();
        clearReminderList();
        etActiveDate = etActiveTime = null;
        llReminderContainer.removeAllViews();

        if (frequency != null && frequency.getTimeFrequency() > 0) {
            llReminder.setVisibility(View.VISIBLE);
            int x = 0;

            // Builds getTimeFrequency() + 1 rows. For example, a frequency of 3 gives row 0 as the
            // start date and rows 1 to 3 as dose times. The last row's separator is hidden.
            while (x < frequency.getTimeFrequency() + 1) {
                View view = inflater.inflate(R.layout.date_time_row, null, false);

                EditText etDateTime = view.findViewById(R.id.etDateTime);

                etDateTime.setTypeface(Helper.getTypeFace(getActivity(), getString(R.string.app_font_en)));

                etDateTime.setTag(x);
                etDateTime.setOnClickListener(this);
                etDateTime.setOnFocusChangeListener(this);

                dateTimeList.add(etDateTime);

                if (x == 0) {
                    TextView tvLable = view.findViewById(R.id.lbl);
                    tvLable.setText(getString(R.string.start_date));
                } else if (x == frequency.getTimeFrequency()) {
                    view.findViewById(R.id.vSeparator).setVisibility(View.GONE);
                }

                llReminderContainer.addView(view);

                x++;
            }

            //Add other reminder option
            addOtherReminderOption();
            Calendar c = Calendar.getInstance();
            // Seeds the new rows with the current date and time. Both active fields are null here,
            // so the date goes to row 0 and the time fills every time row.
            onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            onTimeSet(null, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        } else {
            llReminder.setVisibility(View.GONE);
        }

    }

    private void clearReminderList() {
        otherDateTimeList.clear();
        otherReminderSpan.clear();
        llOtherReminderContainer.removeAllViews();
    }

    private void addOtherReminderOption() {
        View view = inflater.inflate(R.layout.other_date_time_row, null, false);

        TextView tvAnotherAdd = view.findViewById(R.id.tvAnotherAdd);
        tvAnotherAdd.setTag(otherDateTimeList.size());
        tvAnotherAdd.setOnClickListener(this);

        TextView tvDateTime = view.findViewById(R.id.tvAnotherReminderString);
        otherDateTimeList.add(tvDateTime);

        otherReminderSpan.add(null);

        // The row goes into llReminderContainer, after the date and time rows.
        llReminderContainer.addView(view);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.etDateTime:
                showDialog(view);
                break;
            case R.id.tvAnotherAdd:
                try {
                    Intent intent = new Intent(getActivity(), AddMedicineReminderActivity.class);
                    // Passes the row index taken from the tag; onMessageEvent uses it to find the
                    // same row. Any failure here is swallowed, and the click does nothing.
                    intent.putExtra("telvano_id", Integer.valueOf(view.getTag().toString()));
                    Helper.startActivity(getActivity(), intent, false);
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.etDateTime:
                if (b) {
                    showDialog(view);
                }
                break;
        }
    }

    /**
     * Tag 0 is the start-date row and opens a date picker; any other tag opens a time picker. The
     * field is remembered so the picker callback writes only to it.
     */
    private void showDialog(View view) {
        EditText etDateTime = (EditText) view;

        int position = Integer.parseInt(etDateTime.getTag().toString());
        if (position == 0) {
            etActiveDate = etDateTime;
            showDateDialog();
        } else {
            etActiveTime = etDateTime;
            showTimeDialog();
        }
    }

    private void showDateDialog() {
        Calendar now = Calendar.getInstance();

        // Each picker opens at the current moment, not at the value already in the field.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.vibrate(false);

        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    private void showTimeDialog() {

        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false
        );

        tpd.vibrate(false);

        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
    }

    @Override
    public void onTimeSet(TimePickerDialog timePickerDialog, int hour, int minute, int second) {
        // Converts 24-hour parts to 12-hour text. For example, hour 14, minute 5, second 0 gives
        // "02:05 PM".
        selectedTime = Helper.getFormatedDate(hour + ":" + minute + ":" + second, "HH:mm:ss", "hh:mm a", new Locale("en"));

        // A null active field means the call came from setReminderOption, so every time row gets
        // the same default.
        if (etActiveTime == null) {
            if (dateTimeList != null && dateTimeList.size() > 1) {
                for (int x = 1; x < dateTimeList.size(); x++) {
                    dateTimeList.get(x).setText(selectedTime);
                }
            }
        } else {
            etActiveTime.setText(selectedTime);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker and Calendar use 0-based months, so index 0 becomes 1 before the text is
        // parsed as "d/M/yyyy". It is stored as "dd MMMM yyyy" with English month names, which
        // getReminderList parses back with the same pattern.
        month = month + 1;
        String date = "You picked the following date: " + day + "/" + month + "/" + year;

        selectedDate = Helper.getFormatedDate(day + "/" + month + "/" + year, "d/M/yyyy",
                "dd MMMM yyyy", new Locale("en"));

        if (etActiveDate == null) {
            if (dateTimeList != null && dateTimeList.size() > 0) {
                dateTimeList.get(0).setText(selectedDate);
            }
        } else {
            etActiveDate.setText(selectedDate);
        }
    }

    /**
     * Adds a shifted copy of every stored reminder for each row with a usable offset code. For
     * example, 6 reminders and one row with code 2 give 6 extra dates, each 30 × 60000 ms (30
     * minutes) earlier. A null code or a code outside 1–3 adds nothing.
     */
    private ArrayList<Date> getOtherReminderList() {
        ArrayList<Date> dateList = new ArrayList<>();
        for (Date reminder : AddMedicineActivity.medicineDetail.getReminders()) {
            for (Integer span : otherReminderSpan) {
                if (span != null && getReminderSpan(span) != 0) {
                    dateList.add(new Date(reminder.getTime() + getReminderSpan(span) * 60000L));
                }
            }
        }
        return dateList;
    }

    /**
     * Walks from the start date for `period` cycles, advancing getDaySpan() days after each cycle.
     * In each cycle it emits one date per time row. For example, with period 3, a day span of 2
     * and two time rows, you get 6 dates on days D, D+2 and D+4. A bad time row is skipped on its
     * own. A non-numeric period or an unparsable start date throws to the outer catch and yields
     * an empty list, and a period of 0 also yields an empty list.
     */
    private ArrayList<Date> getReminderList() {
        ArrayList<Date> dateList = new ArrayList<>();
        try {
            if (AddMedicineActivity.medicineDetail.getFrequency() != null
                    && AddMedicineActivity.medicineDetail.getFrequency().getTimeFrequency() > 0) {

                if (dateTimeList != null) {
                    Calendar calendar = Calendar.getInstance();


                    Debuger.e(TAG, "Reminder start date: " + dateTimeList.get(0).getText().toString());
                    calendar.setTime(Helper.getDateFromString("dd MMMM yyyy", dateTimeList.get(0).getText().toString()));

                    //period
                    int period = Integer.parseInt(AddMedicineActivity.medicineDetail.getPeriod());
                    int span = getDaySpan();

                    for (int days = 0; days < period; days++) {
                        for (int x = 1; x < dateTimeList.size(); x++) {
                            try {
                                // Converts "hh:mm a" text back to 24-hour parts so that
                                // HOUR_OF_DAY can be set. For example, "08:30 PM" becomes 20 and
                                // 30.
                                String[] time = Helper.getFormatedDate(dateTimeList.get(x).getText().toString(), "hh:mm a",
                                        "HH:mm:ss", new Locale("en")).split(":");
                                if (time != null) {
                                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                                    calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                                }

                                Debuger.e(TAG, Helper.printDate(calendar.getTime()));
                                // getTime() returns a new Date each call, so the later
                                // calendar.set and add calls do not change dates already in the
                                // list.
                                dateList.add(calendar.getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        calendar.add(Calendar.DATE, span);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateList;
    }

    /**
     * Maps an offset code to minutes relative to the reminder: 1 gives -10, 2 gives -30, 3 gives
     * -60, and any other code gives 0, which callers treat as "no extra reminder".
     */
    private int getReminderSpan(int reminderSpan) {
        int span = 0;

        switch (reminderSpan) {
            case 1:
                span = -10;
                break;
            case 2:
                span = -30;
                break;
            case 3:
                span = -60;
                break;
        }

        return span;
    }

    /**
     * Days between reminder cycles, chosen by the frequency's English name (case-insensitive).
     * Every other day gives 2, once a week gives 7, once a month gives 30, and any other name,
     * listed or not, gives 1.
     */
    private int getDaySpan() {
        AppSimpleData frequency = AddMedicineActivity.medicineDetail.getFrequency();
        if (frequency.getName().equalsIgnoreCase("Evening")) {
            return 1;
        } else if (frequency.getName().equalsIgnoreCase("Every other Day")) {
            return 2;
        } else if (frequency.getName().equalsIgnoreCase("Five Time/ Day")) {
            return 1;
        } else if (frequency.getName().equalsIgnoreCase("Four times / Day")) {
            return 1;
        } else if (frequency.getName().equalsIgnoreCase("In the morning")) {
            return 1;
        } else if (frequency.getName().equalsIgnoreCase("Once / Month")) {
            return 30;
        } else if (frequency.getName().equalsIgnoreCase("Once / Week")) {
            return 7;
        } else if (frequency.getName().equalsIgnoreCase("Once a Day OD")) {
            return 1;
        } else if (frequency.getName().equalsIgnoreCase("Three times/ Day TDS")) {
            return 1;
        } else if (frequency.getName().equalsIgnoreCase("Twice / Day BD")) {
            return 1;
        } else {
            return 1;
        }
    }

}
