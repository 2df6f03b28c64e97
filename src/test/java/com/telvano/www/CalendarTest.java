/*
 * Drives the calendar tab and the medicine wizard through Robolectric, then checks what the app
 * stores, shows and schedules. Events added on AddReminderActivity must appear under a dotted
 * calendar day and come back from the server after the local Realm copy is wiped. Reminders become
 * android-job requests; runJobs fires their alarms and runs the job service so the posted
 * notifications can be tapped through open. Lists are driven by tap and find, and the calendar's
 * day cells are located with day and collectDays.
 */
package com.telvano.www;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.roughike.bottombar.BottomBar;
import com.telvano.www.model.realmmodel.RealmManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarTest extends AppTestBase {

    @Test
    public void addedEventIsSavedShownAndComesBackFromServer() throws Exception {
        signIn(newUser());
        MainActivity main = openCalendar();
        click(main, R.id.btnAddDetail);
        AddReminderActivity add = (AddReminderActivity) next(main);
        Calendar event = Calendar.getInstance();
        event.add(Calendar.DATE, 1);
        // Same pattern as the date field shows, for an event one day ahead.
        String day = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(event.getTime());
        click(add, R.id.tvDate);
        pickDate(add, event);
        click(add, R.id.tvTime);
        pickTime(add, 10, 5);
        type(add, R.id.etTitle, "Dentist");
        type(add, R.id.etDescription, "Bring the x-ray");
        assertEquals(Arrays.asList(day, "10:05 AM"), Arrays.asList(text(add, R.id.tvDate), text(add, R.id.tvTime)));
        click(add, R.id.btnNext); // no reminder chosen yet: nothing is saved and the screen stays
        assertFalse(add.isFinishing());
        assertEquals(View.GONE, add.findViewById(R.id.progressBar).getVisibility());

        click(add, R.id.tvAdd);
        // The reminder options open as their own list screen; tapping a row closes it and fills
        // the first reminder field.
        tap(next(add), "1 hour before");
        assertEquals("1 hour before", text(add, R.id.tvReminderString));
        click(add, R.id.tvAnotherAdd);
        Activity options = next(add);
        // A custom time after the event, 11:00 against 10:05, gets one toast and a time already
        // past, today at 00:00, another; the options screen stays open, so Custom is tapped again
        // for each try.
        tap(options, "Custom");
        pickDate(options, event);
        pickTime(options, 11, 0);
        assertEquals(add.getString(R.string.reminder_time_error), ShadowToast.getTextOfLatestToast());
        tap(options, "Custom");
        pickDate(options, Calendar.getInstance());
        pickTime(options, 0, 0);
        assertEquals(add.getString(R.string.reminder_time_should), ShadowToast.getTextOfLatestToast());
        tap(options, "Custom");
        pickDate(options, event);
        pickTime(options, 9, 15);
        // A valid custom reminder shows as the event date followed by the 24-hour time.
        assertEquals(day + " 09:15", text(add, R.id.tvAnotherReminderString));

        click(add, R.id.btnNext);
        await(add::isFinishing);
        // One job request per reminder: the preset one and the custom one.
        assertEquals(2, JobManager.instance().getAllJobRequests().size());
        List<String> shown = Arrays.asList("Dentist", day, "10:05", "Bring the x-ray");
        assertTrue(texts(openDay(main, event).getWindow().getDecorView()).containsAll(shown));

        // Wiping the local reminders makes the reopened calendar rebuild its dots from the server;
        // the day text turning Spanned shows the dot has been drawn.
        RealmManager.deleteAllReminders();
        MainActivity again = openCalendar();
        await(() -> ((TextView) day(again, event)).getText() instanceof Spanned);
        assertTrue(texts(openDay(again, event).getWindow().getDecorView()).containsAll(shown));
        // Reloading from the server must not add scheduling for reminders already set.
        assertEquals(2, JobManager.instance().getAllJobRequests().size());
    }

    @Test
    public void remindersOpenTheirScreens() throws Exception {
        signIn(newUser());
        MainActivity main = openCalendar();
        click(main, R.id.btnAddDetail);
        AddReminderActivity add = (AddReminderActivity) next(main);
        Calendar event = Calendar.getInstance();
        event.add(Calendar.DATE, 1);
        click(add, R.id.tvDate);
        pickDate(add, event);
        type(add, R.id.etTitle, "Dentist");
        click(add, R.id.tvAdd);
        tap(next(add), "At time of event");
        click(add, R.id.btnNext);
        await(add::isFinishing);

        click(main, R.id.fabMedicine);
        AddMedicineActivity wizard = (AddMedicineActivity) next(main);
        ((Spinner) wizard.findViewById(R.id.spType)).setSelection(1);
        click(wizard, R.id.etName);
        tap(next(wizard), "Glucophage");
        click(wizard, R.id.btnNext);
        // The frequency field belongs to the wizard's next step, which shows up only after the
        // first Next.
        await(() -> wizard.findViewById(R.id.spFrequency) != null);
        ((Spinner) wizard.findViewById(R.id.spFrequency)).setSelection(1);
        // Lets the frequency selection's listener run before the period and dosage are typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(wizard, R.id.etPeriod, "2");
        type(wizard, R.id.etDosage, "1");
        click(wizard, R.id.btnNext);
        // The second of these taps finishes the wizard and saves the medicine.
        click(wizard, R.id.btnNext);
        await(wizard::isFinishing);

        List<Notification> notes = runJobs();
        // One notification for the medicine and one for the dentist reminder.
        assertEquals(2, notes.size());
        Activity home = open(notes, "It's time to take your medicine (Glucophage)");
        // The medicine notification opens MainActivity, which itself starts the medicine's detail
        // screen.
        assertEquals(MainActivity.class, home.getClass());
        Activity detail = next(home);
        assertEquals(MedicineDetailActivity.class, detail.getClass());
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Glucophage", "Tablet", "Once a Day OD", "2")));

        Activity shown = open(notes, "Dentist");
        assertEquals(ReminderDetailActivity.class, shown.getClass());
        assertTrue(texts(shown.getWindow().getDecorView()).containsAll(Arrays.asList("Dentist",
                new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(event.getTime()))));
        // Back from a reminder opened by notification leads to MainActivity.
        click(shown, R.id.btnBack);
        assertEquals(MainActivity.class, next(shown).getClass());
    }

    /** Fires each alarm android-job set, as the device would at its time, and runs the service it starts. */
    private static List<Notification> runJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        final ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The alarm list is copied so that alarms set while firing do not disturb the loop.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            final int before = notes.size();
            alarms.fireAlarm(alarm);
            // Idling delivers the alarm, which starts android-job's exact-alarm service;
            // Robolectric only records that start, so the service is built from that intent and
            // run by hand.
            shadowOf(Looper.getMainLooper()).idle();
            Robolectric.buildService(PlatformAlarmServiceExact.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // Each alarm must post at least one new notification before the next is fired.
            await(() -> notes.size() > before);
        }
        return notes.getAllNotifications();
    }

    /** Taps the reminder notification with that text: starts the activity its intent names. */
    private static Activity open(List<Notification> notes, String text) throws Exception {
        for (Notification n : notes) {
            // String.valueOf turns a missing text into the string null instead of throwing.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                assertEquals("Telvano reminder", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
                // The content intent's saved Intent names the activity; building it with that
                // Intent stands in for the tap.
                Intent intent = shadowOf(n.contentIntent).getSavedIntent();
                return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            }
        }
        throw new AssertionError("no notification " + text);
    }

    private static MainActivity openCalendar() {
        // Child 1 of the bottom bar is the second tab, the calendar, and idling lets its fragment
        // load.
        MainActivity main = start(MainActivity.class);
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the row of a list that shows the given text, scrolling to it as a user would. */
    static void tap(RecyclerView list, String text) {
        View view = find(list, text);
        // If the text is not on screen, the list is scrolled one position at a time, allowing 20
        // ms for each layout, until a row shows it or every position is tried; the text must
        // appear in some row.
        for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view = find(list, text);
        }
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, String text) {
        tap((RecyclerView) activity.findViewById(R.id.recycler_view), text);
    }

    private static View find(View view, String text) {
        // Depth-first, so the first TextView whose whole text equals the given one is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the event's day on the calendar (it must carry a dot) and follows to the event's screen. */
    private static Activity openDay(MainActivity main, Calendar date) throws Exception {
        TextView day = (TextView) day(main, date);
        // A DotSpan on the day text marks a day that has events.
        assertTrue(((Spanned) day.getText()).getSpans(0, day.length(), DotSpan.class).length > 0);
        day.performClick();
        return next(main);
    }

    /** The calendar's visible day view of that date, after paging to its month. */
    private static View day(MainActivity main, Calendar date) throws Exception {
        MaterialCalendarView calendar = (MaterialCalendarView) main.findViewById(R.id.calendarView);
        // Pages the calendar to the date's month and lets it settle before searching.
        calendar.setCurrentDate(date);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> days = new ArrayList<>();
        collectDays(calendar, CalendarDay.from(date), days);
        // Exactly one visible cell may carry the date, so no cell of a neighbouring month can be
        // picked.
        assertEquals(1, days.size());
        return days.get(0);
    }

    private static void collectDays(View view, CalendarDay date, List<View> days) throws Exception {
        // Hidden subtrees, such as pages out of view, are skipped whole.
        if (view.getVisibility() != View.VISIBLE) return;
        // Cells are matched by simple class name and read through reflection on their getDate
        // method, so the cell class is never named in code.
        if (view.getClass().getSimpleName().equals("DayView")) {
            java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (date.equals(getDate.invoke(view))) days.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectDays(((ViewGroup) view).getChildAt(i), date, days);
        }
    }
}
