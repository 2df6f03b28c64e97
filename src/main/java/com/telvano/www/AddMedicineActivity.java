/*
 * Runs a three-step wizard that fills one shared MedicineDetail, prefilled from a Drugs JSON extra
 * when editing, and then sends it to the server as multipart fields. The step fragments sit in a
 * pager that cannot be swiped. For non-English layouts the list is reversed, so step 1 sits at the
 * last pager index and every navigation helper moves the other way. On step 1, Next first asks the
 * server whether the chosen medicine already exists, and may show a warning before moving on.
 * After a successful add or update, reminders are scheduled as jobs tagged with a timestamp, an
 * event is posted on EventBus and the activity finishes.
 */
package com.telvano.www;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.adapter.AddMedicinePagerAdapter;
import com.telvano.www.asyncjob.CalenderSyncJob;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.fragment.AddMedicineStep1Fragment;
import com.telvano.www.fragment.AddMedicineStep2Fragment;
import com.telvano.www.fragment.AddMedicineStep3Fragment;
import com.telvano.www.fragment.BaseFragment;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.NonSwipeableViewPager;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.AppSimpleData;
import com.telvano.www.model.Drugs;
import com.telvano.www.model.Medicine;
import com.telvano.www.model.MedicineDetail;
import com.telvano.www.model.MessageEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class AddMedicineActivity extends BaseActivity implements BaseFragment.FragmentComm {

    private static final String TAG = "AddMedicineActivity";

    /**
     * Static, so it is reset to false at the start of every onCreate; otherwise an earlier edit
     * session would make a plain add look like an edit.
     */
    public static boolean isEdit;
    TextView btnNext, btnBack, tvTitle;
    AddMedicinePagerAdapter mMedicinePagerAdapter;
    NonSwipeableViewPager mViewPager;
    /**
     * Static and replaced with a fresh object in every onCreate, so it only ever holds the data of
     * the wizard opened most recently.
     */
    public static MedicineDetail medicineDetail;
    /**
     * Set only in edit mode, from the intent JSON; updateMedicine and updateDrugObject read it
     * without a null check, so those paths depend on isEdit being true.
     */
    Drugs existingDrug;
    /**
     * Millisecond timestamp made at each submit; it is sent to the server, used as the tag of
     * every reminder job and saved on existingDrug so a later edit can cancel those jobs.
     */
    String tempTimeString = "";

    /**
     * List order matches pager index; after the non-English reversal, index 0 holds step 3.
     */
    ArrayList<Fragment> pagerFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medicine);
        mContext = this;

        medicineDetail = new MedicineDetail();

        isEdit = false;

        setHeader();

        try {
            /**
             * check if going for edit
             */
            Bundle bundle = getIntent().getExtras();
            // With no extras, or no "is_edit" key, the wizard stays in add mode with an empty
            // MedicineDetail.
            if (bundle != null && bundle.containsKey("is_edit")) {
                isEdit = bundle.getBoolean("is_edit");
            }
            if (isEdit) {
                String dataJson = bundle.getString("telvano_data");
                existingDrug = (new Gson()).fromJson(dataJson, Drugs.class);

                // Only the first element of each list field (conditions, type, medicine,
                // frequency) is copied into the form.
                medicineDetail.setId(existingDrug.getId());
                if (existingDrug.getConditions() != null && existingDrug.getConditions().size() > 0) {
                    medicineDetail.setCondition(existingDrug.getConditions().get(0));
                }
                if (existingDrug.getOtherCondition() != null && !existingDrug.getOtherCondition().isEmpty()) {
                    medicineDetail.setOtherCondition(existingDrug.getOtherCondition());
                }
                if (existingDrug.getType() != null && existingDrug.getType().size() > 0) {
                    medicineDetail.setType(existingDrug.getType().get(0));
                }
                if (existingDrug.getMedicine() != null && existingDrug.getMedicine().size() > 0) {
                    Medicine medicine = new Medicine(existingDrug.getMedicine().get(0).getName());
                    medicine.setId(existingDrug.getMedicine().get(0).getId());
                    medicine.setTitleAr(existingDrug.getMedicine().get(0).getNameAr());
                    medicineDetail.setMedicine(medicine);
                }
                if (existingDrug.getOtherMedicine() != null && !existingDrug.getOtherMedicine().isEmpty()) {
                    medicineDetail.setOtherMedicine(existingDrug.getOtherMedicine());
                }
                if (existingDrug.getFrequency() != null && existingDrug.getFrequency().size() > 0) {
                    medicineDetail.setFrequency(existingDrug.getFrequency().get(0));
                }
                // getTotalPeriod and getDosage are dereferenced directly; if either is null, the
                // catch below stops the prefill, and comments and description stay unset.
                medicineDetail.setPeriod(existingDrug.getTotalPeriod().toString());
                medicineDetail.setDosage(existingDrug.getDosage().toString());
                medicineDetail.setComments(existingDrug.getComments());
                medicineDetail.setDescription(existingDrug.getDescription());
            }
        } catch (Exception e) {
            // Any failure while parsing or copying is only logged; the wizard still opens with
            // whatever fields were set before the exception.
            e.printStackTrace();
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        mViewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        pagerFragmentList = new ArrayList<>();

        pagerFragmentList.add(AddMedicineStep1Fragment.newInstance(0));
        pagerFragmentList.add(AddMedicineStep2Fragment.newInstance(0));
        pagerFragmentList.add(AddMedicineStep3Fragment.newInstance(0));

        /*
        swipe view for arabic in reverse order
         */
        if (isEnglish) {
            mMedicinePagerAdapter = new AddMedicinePagerAdapter(getSupportFragmentManager(), pagerFragmentList);
            mViewPager.setAdapter(mMedicinePagerAdapter);
            mViewPager.setCurrentItem(0);
        } else {
            // Reversal lets the steps read right to left; with 3 steps the pager starts at index
            // 2, which now holds step 1.
            Collections.reverse(pagerFragmentList);
            mMedicinePagerAdapter = new AddMedicinePagerAdapter(getSupportFragmentManager(), pagerFragmentList);
            mViewPager.setAdapter(mMedicinePagerAdapter);
            mViewPager.setCurrentItem(pagerFragmentList.size() - 1);
        }
    }

    /**
     * No-op; it exists only to satisfy BaseFragment.FragmentComm.
     */
    @Override
    public void onFragmentMessage(View view, int position) {

    }

    private void setHeader() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.Medicine));

        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving any step by Back can never leave the user on the final step, so the
                // label goes back to "next".
                btnNext.setText(getString(R.string.next));
                if (isFirstStep()) {
                    onBackPressed();
                } else {
                    movePreviousStep();
                }
            }
        });

        btnNext = (TextView) findViewById(R.id.btnNext);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.next));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server check runs only when step 1 is valid; in every other case next() runs
                // and validates again, so an invalid step simply stays put.
                if (isValidated(mViewPager.getCurrentItem()) && isFirstStep()) {
                    checkMedicine();
                } else {
                    next();
                }
            }
        });
    }

    /**
     * Validates the current page; on the last step it submits, and otherwise it advances and sets
     * the label to "done" only if the new page is the last.
     */
    private void next() {
        if (isValidated(mViewPager.getCurrentItem())) {
            if (isLastStep()) {
                addMedicine();
            } else {
                moveNextStep();
                if (isLastStep()) {
                    btnNext.setText(getString(R.string.done));
                } else {
                    btnNext.setText(getString(R.string.next));
                }
            }
        }
    }

    /**
     * call add medicine API
     */
    void addMedicine() {
        Debuger.e(TAG, "medicineDetail: " + medicineDetail.toString());
        Helper.hideKeyboard(this);
        showLoader();

        HashMap<String, RequestBody> bodyPart = new HashMap<>();
        bodyPart.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        // Condition is optional and is left out when null; type, medicine and frequency below are
        // read without null checks, so the steps' validation is expected to have set them.
        if (medicineDetail.getCondition() != null) {
            bodyPart.put("condition", APIHelper.createPartFromString(String.valueOf(medicineDetail.getCondition() == null ? 0 : medicineDetail.getCondition().getId())));
        }
        bodyPart.put("type", APIHelper.createPartFromString(String.valueOf(medicineDetail.getType().getId())));
        bodyPart.put("medicine", APIHelper.createPartFromString(String.valueOf(medicineDetail.getMedicine().getId())));
        bodyPart.put("frequency", APIHelper.createPartFromString(String.valueOf(medicineDetail.getFrequency().getId())));
        bodyPart.put("period", APIHelper.createPartFromString(Helper.arabicToDecimal(medicineDetail.getPeriod())));
        bodyPart.put("dosage", APIHelper.createPartFromString(Helper.arabicToDecimal(medicineDetail.getDosage())));
        bodyPart.put("comments", APIHelper.createPartFromString(medicineDetail.getComments()));
        bodyPart.put("description", APIHelper.createPartFromString(medicineDetail.getDescription()));
        bodyPart.put("other_medicine", APIHelper.createPartFromString(medicineDetail.getOtherMedicine()));
        bodyPart.put("other_condition", APIHelper.createPartFromString(medicineDetail.getOtherCondition()));

        // A new tag for each submit; registerReminders and updateDrugObject both read this field,
        // so it must be set before the request is sent.
        tempTimeString = String.valueOf(Calendar.getInstance().getTimeInMillis());
        bodyPart.put("tempTimeString", APIHelper.createPartFromString(tempTimeString));

        // Edits add the record id and go to the update endpoint; new entries go to the add
        // endpoint.
        if (isEdit) {
            bodyPart.put("id", APIHelper.createPartFromString(String.valueOf(medicineDetail.getId())));
            updateMedicine(bodyPart);
        } else {
            addToServer(bodyPart);
        }
    }

    private void updateMedicine(HashMap<String, RequestBody> bodyPart) {
        APIController.getInstance(mContext).updateMedicine(bodyPart, new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.getStatus()) {
                    // Jobs tagged with the old timestamp are cancelled before updateDrugObject
                    // overwrites that tag with tempTimeString; reversing the order would cancel
                    // nothing and leave the old reminders firing.
                    CalenderSyncJob.cancelJobByTag(existingDrug.getTempTimeString());
                    updateDrugObject();
                    processResponse();
                } else {
                    Helper.showToast(mContext, response.getMessage());
                }
                // Runs after both branches; on success processResponse has already called finish.
                hideLoader();
            }

            @Override
            public void onFailure(int error) {
                // Failures are only logged, with no message shown; hiding the loader lets the user
                // press Done again.
                Debuger.e(TAG, "errorCode: " + error);
                hideLoader();
            }
        });
    }

    /**
     * Copies the edited form back onto existingDrug so the posted event carries the updated
     * record; each list is cleared and refilled with exactly one element, and the current period
     * restarts at "0".
     */
    private void updateDrugObject() {
        existingDrug.getConditions().clear();
        existingDrug.getConditions().add(medicineDetail.getCondition());
        existingDrug.getType().clear();
        existingDrug.getType().add(medicineDetail.getType());
        existingDrug.getMedicine().clear();
        existingDrug.getMedicine().add(new AppSimpleData(medicineDetail.getMedicine().getId(), medicineDetail.getMedicine().getTitle(), medicineDetail.getMedicine().getTitleAr()));
        existingDrug.getFrequency().clear();
        existingDrug.getFrequency().add(medicineDetail.getFrequency());
        existingDrug.setTotalPeriod(medicineDetail.getPeriod());
        existingDrug.setCurrentPeriod("0");
        existingDrug.setDosage(medicineDetail.getDosage().toString());
        existingDrug.setComments(medicineDetail.getComments());
        existingDrug.setDescription(medicineDetail.getDescription());
        existingDrug.setOtherMedicine(medicineDetail.getOtherMedicine());
        existingDrug.setOtherCondition(medicineDetail.getOtherCondition());
        // Stores the new job tag, so the next edit of this drug cancels the reminders scheduled in
        // registerReminders.
        existingDrug.setTempTimeString(tempTimeString);
    }

    private void addToServer(HashMap<String, RequestBody> bodyPart) {
        APIController.getInstance(mContext).addMedicine(bodyPart, new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.getStatus()) {
                    processResponse();
                } else {
                    Helper.showToast(mContext, response.getMessage());
                }
                hideLoader();
            }

            @Override
            public void onFailure(int error) {
                // A failed add shows nothing to the user; the activity stays open with the form
                // intact.
                hideLoader();
            }
        });
    }

    /**
     * Schedules reminders, notifies listeners and closes; only successful server responses reach
     * here.
     */
    private void processResponse() {
        registerReminders();

        MessageEvent eventData = new MessageEvent();
        eventData.setEventType(MessageEvent.EVENT_TYPE_UPDATE_MEDICINE);
        // Only edits attach the updated drug as JSON under "telvano_data"; an add posts the bare
        // event type.
        if (isEdit) {
            Bundle bundle = new Bundle();
            bundle.putString("telvano_data", (new Gson()).toJson(existingDrug));
            eventData.setBundle(bundle);
        }
        EventBus.getDefault().post(eventData);
        finish();
    }

    /**
     * Merges the regular and other reminder times and schedules one exact job per time still in
     * the future, each carrying the form JSON and tagged with tempTimeString.
     */
    private void registerReminders() {
        ArrayList<Date> reminderList = new ArrayList<>(medicineDetail.getReminders());
        reminderList.addAll(medicineDetail.getOtherReminders());

        if (reminderList != null && reminderList.size() > 0) {
            for (int i = 0; i < reminderList.size(); i++) {
                // Milliseconds from now to the reminder; for example, a 10:30 reminder at 10:00
                // gives 1,800,000, while a 9:00 reminder gives a negative value and is skipped.
                long delay = reminderList.get(i).getTime() - Calendar.getInstance().getTime().getTime();
                Helper.printRemainingTimeLog(mContext, delay);
                if (delay > 0) {
                    CalenderSyncJob.scheduleExactJob(delay, "reminder_medicine", (new Gson()).toJson(medicineDetail), tempTimeString);
                }
            }
        }
    }

    /**
     * check for existing medicine
     */
    private void checkMedicine() {
        // With no medicine selected it returns before showing the loader, so Next does nothing.
        if (medicineDetail.getMedicine() == null) {
            return;
        }

        Helper.hideKeyboard(this);
        showLoader();

        HashMap<String, RequestBody> bodyPart = new HashMap<>();
        bodyPart.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        bodyPart.put("medicine", APIHelper.createPartFromString(String.valueOf(medicineDetail.getMedicine().getId())));

        APIController.getInstance(mContext).checkMedicine(bodyPart, new OnAPIResponseObject<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                // A true status lets the wizard go on; false opens the conflict warning, where
                // "yes" still moves on and "no" stays on step 1.
                if (response.getStatus()) {
                    next();
                } else {
                    showWarningDialog();
                }
                hideLoader();
            }

            @Override
            public void onFailure(int error) {
                Debuger.e(TAG, "errorCode: " + error);
                hideLoader();
            }
        });
    }

    private void showWarningDialog() {
        String text = getString(R.string.warning);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        Spannable dialogTitle = new SpannableStringBuilder(text);
        // Colours the whole title red by spanning the full string length.
        dialogTitle.setSpan(fcsRed, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder;
        // On API 21 and above the platform Material alert theme is used; older versions use the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setTitle(dialogTitle)
                .setMessage(getString(R.string.medicin_conflect_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        next();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * check fragment validation
     */
    boolean isValidated(int position) {
        // Picks the fragment by pager index, and the cast follows list order: in English index 0
        // is step 1, after reversal index 0 is step 3. For example, a non-English pager at index 2
        // validates step 1 and records step 1. As a side effect it records the logical step number
        // on medicineDetail; an index outside 0 to 2 returns false.
        boolean isValidated = false;

        if (isEnglish) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    isValidated = ((AddMedicineStep1Fragment) pagerFragmentList.get(position)).validate();
                    medicineDetail.setCurrentStep(1);
                    break;
                case 1:
                    isValidated = ((AddMedicineStep2Fragment) pagerFragmentList.get(position)).validate();
                    medicineDetail.setCurrentStep(2);
                    break;
                case 2:
                    isValidated = ((AddMedicineStep3Fragment) pagerFragmentList.get(position)).validate();
                    medicineDetail.setCurrentStep(3);
                    break;
            }
        } else {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    isValidated = ((AddMedicineStep3Fragment) pagerFragmentList.get(position)).validate();
                    medicineDetail.setCurrentStep(3);
                    break;
                case 1:
                    isValidated = ((AddMedicineStep2Fragment) pagerFragmentList.get(position)).validate();
                    medicineDetail.setCurrentStep(2);
                    break;
                case 2:
                    isValidated = ((AddMedicineStep1Fragment) pagerFragmentList.get(position)).validate();
                    medicineDetail.setCurrentStep(1);
                    break;
            }
        }
        return isValidated;
    }

    /**
     * move to next step
     */
    private void moveNextStep() {
        // "Next" means a higher index in English and a lower index in the reversed layout.
        if (isEnglish) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    /**
     * move to previous step
     */
    private void movePreviousStep() {
        if (isEnglish) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }

        // Moving back can land on the last index only in edge cases, so the label is recomputed
        // rather than forced.
        if (isLastStep()) {
            btnNext.setText(getString(R.string.done));
        } else {
            btnNext.setText(getString(R.string.next));
        }
    }

    /**
     * return is current step is first step
     */
    public boolean isFirstStep() {
        // In the reversed layout step 1 is the last index; any exception, such as the adapter not
        // yet being set, counts as the first step, so Back then leaves the activity.
        try {
            if (isEnglish) {
                return mViewPager.getCurrentItem() == 0;
            } else {
                return mViewPager.getCurrentItem() == mMedicinePagerAdapter.getCount() - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * return is current step is last step
     */
    public boolean isLastStep() {
        // Mirror of isFirstStep: the last step is index 0 in the reversed layout.
        if (isEnglish) {
            return mViewPager.getCurrentItem() == mMedicinePagerAdapter.getCount() - 1;
        } else {
            return mViewPager.getCurrentItem() == 0;
        }
    }

    @Override
    public void onBackPressed() {
        // The system Back key moves back through the steps and leaves the activity only from step
        // 1.
        if (isFirstStep()) {
            super.onBackPressed();
        } else {
            movePreviousStep();
        }
    }

}
