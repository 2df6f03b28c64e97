/*
 * Static helpers shared by the app's screens: starting activities with a slide direction chosen by
 * the language, keyboard and toast shortcuts, and conversion of digits, dates, images and locales.
 * Dates move between the yyyy-MM-dd HH:mm:ss form and display patterns. Each date method builds a
 * new SimpleDateFormat per call and returns null when parsing fails, and callers such as
 * getFormatedDate and setSystemReminder check for that null. It also schedules exact reminder jobs
 * through android-job.
 */
package com.telvano.www.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evernote.android.job.JobManager;
import com.google.gson.Gson;
import com.telvano.www.R;
import com.telvano.www.SignInActivity;
import com.telvano.www.asyncjob.CalenderSyncJob;
import com.telvano.www.model.Reminder;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class Helper {

    private static final String TAG = "Helper";
    private static final String MYSQL_DATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * Opens the next screen sliding forward: in from the right when the language is English and
     * from the left otherwise, so the motion follows the reading direction.
     * overridePendingTransition takes effect only when called right after startActivity. With
     * finish set to true, the caller is closed after the transition is set.
     */
    public static void startActivity(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (LocaleHelper.isEnglish(activity))
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        else
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        if (finish) activity.finish();
    }

    public static void startActivityReverse(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        runReverseAnimation(activity);
        if (finish) activity.finish();
    }

    public static void runReverseAnimation(Activity activity) {
        if (LocaleHelper.isEnglish(activity))
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        else
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Returns true when a session exists. Otherwise it opens the sign-in screen on top of the
     * current one, which stays open, and returns false. The context must be an Activity, or the
     * cast throws ClassCastException.
     */
    public static boolean isLoggedIn(Context context) {
        if (SessionManager.getInstance(context).isLoggedIn()) return true;
        startActivity((Activity) context, new Intent(context, SignInActivity.class), false);
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) hideSoftKeybord(activity, view);
    }

    public static void hideSoftKeybord(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A null message shows no toast.
     */
    public static void showToast(Context context, String message) {
        if (message != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void noNetworkMessage(Context context) {
        showToast(context, context.getString(R.string.no_network_message));
    }

    public static void invalidServerResponse(Context context) {
        showToast(context, context.getString(R.string.invalid_server_response));
    }

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Maps Arabic-Indic digits U+0660 to U+0669 and extended digits U+06F0 to U+06F9 to ASCII by
     * their offset from the block start, and maps the Arabic decimal separator U+066B to a dot.
     * Example: U+0661 U+0667 U+066B U+0665 becomes "17.5". A null input throws
     * NullPointerException.
     */
    public static String arabicToDecimal(String number) {
        char[] chars = number.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= '\u0660' && c <= '\u0669') chars[i] = (char) (c - '\u0660' + '0');
            else if (c >= '\u06F0' && c <= '\u06F9') chars[i] = (char) (c - '\u06F0' + '0');
            else if (c == '\u066B') chars[i] = '.';
        }
        return new String(chars);
    }

    public static Typeface getTypeFace(Context context, String fontPath) {
        return TypefaceUtils.load(context.getAssets(), fontPath);
    }

    /**
     * Parses with English month and day names whatever the device locale. Any failure, including a
     * null value or an invalid pattern, yields null instead of an exception.
     */
    public static Date getDateFromString(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The input is parsed with English names and the output is formatted in the given locale. For
     * example, "2024-03-10" with yyyy-MM-dd into dd MMM yyyy gives "10 Mar 2024".
     */
    public static String getFormatedDate(String date, String inPattern, String outPattern, Locale locale) {
        Date parsed = getDateFromString(inPattern, date);
        return parsed == null ? null : new SimpleDateFormat(outPattern, locale).format(parsed);
    }

    public static String getFormatedDate(String date, String inPattern, String outPattern) {
        return getFormatedDate(date, inPattern, outPattern, Locale.ENGLISH);
    }

    /**
     * A null locale falls back to English. For example, 10 March 2024 at 08:00 gives "2024-03-10
     * 08:00:00".
     */
    public static String getDateToMSQLDate(Calendar calendar, Locale locale) {
        return new SimpleDateFormat(MYSQL_DATE, locale == null ? Locale.ENGLISH : locale).format(calendar.getTime());
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static String printDate(Date date) {
        return String.valueOf(date);
    }

    /**
     * Logs whole minutes and the leftover seconds: 125000 ms logs as "2 min 5 s".
     */
    public static void printRemainingTimeLog(Context context, long millis) {
        Debuger.e(TAG, "Remaining time: " + millis / 60000 + " min " + millis / 1000 % 60 + " s");
    }

    public static CharSequence getUnderlineText(String text) {
        SpannableString underlined = new SpannableString(text);
        underlined.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return underlined;
    }

    /**
     * Quality 100 is the highest JPEG setting, and Base64.DEFAULT wraps the encoded text with line
     * breaks.
     */
    public static String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static boolean isOther(String name) {
        return "other".equalsIgnoreCase(name) || "others".equalsIgnoreCase(name);
    }

    /**
     * Changes a copy of the current configuration, then applies it to this context's Resources.
     * From API 17 it calls setLocale; older releases only have the public locale field.
     */
    public static void setLocale(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) config.setLocale(locale);
        else config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    // One exact job per reminder time still ahead; the tag keeps repeated calls from scheduling twice.
    public static void setSystemReminder(Context context, Reminder reminder) {
        String data = new Gson().toJson(reminder);
        for (String time : new String[]{reminder.getReminderDate(), reminder.getOtherReminderDate()}) {
            // A null or unparsable time gives null and is skipped, so a reminder with only one
            // valid time schedules one job.
            Date date = getDateFromString(MYSQL_DATE, time);
            if (date == null) continue;
            long delay = date.getTime() - System.currentTimeMillis();
            // The tag joins the event time in seconds, this reminder time in milliseconds and the
            // title's hash, so each time of each event gets its own tag. A null title hashes as
            // the text "null".
            String tag = "reminder_" + reminder.getEventDate().getTime() / 1000 + "_" + date.getTime()
                    + "_" + String.valueOf(reminder.getTitle()).hashCode();
            // Times already past give a delay of zero or less and are dropped. A time that already
            // has a request under this tag is not scheduled again.
            if (delay > 0 && JobManager.instance().getAllJobRequestsForTag(CalenderSyncJob.TAG + "_" + tag).isEmpty()) {
                CalenderSyncJob.scheduleExactJob(delay, "reminder_calender", data, tag);
            }
        }
    }
}
