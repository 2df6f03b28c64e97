/*
 * Turns a scheduled job's extras into a notification, and offers static helpers that schedule or
 * cancel such jobs. The schedulers store a type string under "key" and JSON under "data". onRunJob
 * reads those back, checks the session's notification setting, parses the JSON with Gson and
 * builds the tap intent and message text. Jobs scheduled with an extra tag are tagged TAG + "_" +
 * tag, which cancelJobByTag relies on; the other jobs all share the bare TAG. Text uses either the
 * default resources or their _ar variants, chosen by one locale check.
 */
package com.telvano.www.asyncjob;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.gson.Gson;
import com.telvano.www.MainActivity;
import com.telvano.www.R;
import com.telvano.www.ReminderDetailActivity;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.NotificationUtils;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.MedicineDetail;
import com.telvano.www.model.Reminder;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CalenderSyncJob extends Job {
    /**
     * Tag shared by jobs scheduled without an extra tag, and the prefix of the per-item tags used
     * by scheduleExactJob and cancelJobByTag.
     */
    public static final String TAG = "job_calender_tag";
    public static final String TAG_MEDICINE_REMINDOR = "m_tag";

    @Override
    @NonNull
    protected Result onRunJob(Params params) {

        // Read once so the title, message and medicine name all take the same language branch.
        boolean isEnglish = LocaleHelper.isEnglish(getContext());

        PersistableBundleCompat extras = params.getExtras();
        String strReminder = extras.getString("key", null);
        Debuger.e(TAG, "strReminder : " + strReminder);
        Debuger.e(TAG, "isAllowNotification : " + SessionManager.getInstance(getContext()).isAllowNotification());

        // With notifications disabled the job still returns SUCCESS, so the extras are simply
        // dropped.
        if (!SessionManager.getInstance(getContext()).isAllowNotification()) {
            return Result.SUCCESS;
        }

        if (strReminder != null) {

            // Defaults: MainActivity with an empty message, used when the key matches neither type
            // or the JSON parses to null.
            Intent intent = new Intent(getContext(), MainActivity.class);
            String message = "";
            Reminder currentReminder;
            MedicineDetail medicineDetail;


            if (strReminder.equalsIgnoreCase("reminder_calender")) {
                String jSonData = extras.getString("data", null);
                // Gson yields null for a null "data" string, which leaves the default intent in
                // place.
                currentReminder = new Gson().fromJson(jSonData, Reminder.class);
                if (currentReminder != null) {
                    intent = new Intent(getContext(), ReminderDetailActivity.class);
                    // The raw JSON string is forwarded, not the parsed object.
                    intent.putExtra("data", jSonData);
                    intent.putExtra("fromNotification", true);
                    message = currentReminder.getTitle();
                }

            } else if (strReminder.equalsIgnoreCase("reminder_medicine")) {
                String jSonData = extras.getString("data", null);
                medicineDetail = new Gson().fromJson(jSonData, MedicineDetail.class);
                if (medicineDetail != null) {
                    intent = new Intent(getContext(), MainActivity.class);
                    // The medicine JSON is attached under both "data" and, further down,
                    // "telvano_data", along with an ACTION_TYPE marker.
                    intent.putExtra("ACTION_TYPE", "reminder_medicine");
                    intent.putExtra("data", jSonData);
                    intent.putExtra("fromNotification", true);

                    // Name rules: an "other" entry uses the free-text other medicine; in English
                    // the title is used; otherwise the _ar title if present, else the title. Each
                    // result is wrapped in parentheses, e.g. title Aspirin in English gives
                    // "(Aspirin)".
                    String sMedicine = medicineDetail.getMedicine().getTitle();

                    // If anything in this block throws, the stack trace is printed and sMedicine
                    // keeps the unwrapped title set above.
                    try {

                        if (Helper.isOther(medicineDetail.getMedicine().getTitle())) {
                            sMedicine = "(" + medicineDetail.getOtherMedicine() + ")";
                        } else {
                            if (isEnglish) {
                                sMedicine = "(" + medicineDetail.getMedicine().getTitle() + ")";
                            } else {
                                if (medicineDetail.getMedicine().getTitleAr() != null)
                                    sMedicine = "(" + medicineDetail.getMedicine().getTitleAr() + ")";
                                else
                                    sMedicine = "(" + medicineDetail.getMedicine().getTitle() + ")";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // The chosen name is the format argument of the language-specific
                    // medicine_time string.
                    message = getContext().getString(isEnglish ? R.string.medicine_time : R.string.medicine_time_ar, sMedicine);

                    intent.putExtra("telvano_data",jSonData);
                }
            }

            if (intent != null) {
                showNotificationMessage(getContext(), getContext().getString(isEnglish ? R.string.telvano_reminder_message : R.string.telvano_reminder_message_ar), message, intent);
            }

        } else {
            Debuger.e(TAG, "strReminder is null");
        }

        return Result.SUCCESS;
    }

    /**
     * setExact in this library takes a delay in milliseconds from now, not a wall-clock time.
     */
    public static void scheduleExactJob(long time, String tag, String data) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("key", tag);
        extras.putString("data", data);
        new JobRequest.Builder(TAG)
                .setExtras(extras)
                .setExact(time)
                .build()
                .schedule();
    }

    /**
     * The per-item tag lets cancelJobByTag(otherTag) find this job, e.g. otherTag "42" gives
     * "job_calender_tag_42".
     */
    public static void scheduleExactJob(long time, String tag, String data, String otherTag) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("key", tag);
        extras.putString("data", data);
        int jobId = new JobRequest.Builder(TAG + "_" + otherTag)
                .setExtras(extras)
                .setExact(time)
                .build()
                .schedule();

        Debuger.e(TAG, "jobId: " + jobId);
    }

    /**
     * With no "data" extra, neither parse yields an object, so the notification opens MainActivity
     * with an empty message.
     */
    public static void scheduleExactJob(long time, String tag) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("key", tag);
        new JobRequest.Builder(TAG)
                .setExtras(extras)
                .setExact(time)
                .build()
                .schedule();
    }

    /**
     * Runs 30 to 40 seconds from now, only while charging and connected, with exponential backoff
     * from 5 seconds; setUpdateCurrent replaces a pending job under the same tag.
     */
    private void scheduleAdvancedJob() {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("key", "Hello world");

        new JobRequest.Builder(TAG)
                .setExecutionWindow(30_000L, 40_000L)
                .setBackoffCriteria(5_000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setRequiresCharging(true)
                .setRequiresDeviceIdle(false)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setExtras(extras)
                .setRequirementsEnforced(true)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    private void schedulePeriodicJob() {
        // Repeats every 15 minutes with a 5-minute flex window.
        new JobRequest.Builder(TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .build()
                .schedule();
    }

    private void runJobImmediately() {
        new JobRequest.Builder(TAG)
                .startNow()
                .build()
                .schedule();
    }

    private void cancelJob(int jobId) {
        JobManager.instance().cancel(jobId);
    }

    /**
     * Matches only jobs from the four-argument scheduleExactJob; jobs under the bare TAG are left
     * alone.
     */
    public static void cancelJobByTag(String tag) {
        Debuger.e(TAG, "cancelledJobCount: " + TAG + "_" + tag);
        int cancelledJobCount = JobManager.instance().cancelAllForTag(TAG + "_" + tag);
        Debuger.e(TAG, "cancelledJobCount: " + cancelledJobCount);
    }

    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        NotificationUtils notificationUtils = new NotificationUtils(context);
        // NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TASK
        // makes the tap start a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The current epoch time in milliseconds is passed as a string.
        notificationUtils.showNotificationMessage(title, message, String.valueOf(Calendar.getInstance().getTime().getTime()), intent);
    }
}
