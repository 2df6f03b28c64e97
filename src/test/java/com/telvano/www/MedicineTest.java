/*
 * Drives the main tabs and the add-medicine wizard of AddMedicineActivity through Robolectric. It
 * checks what the home, history and detail screens show, and which JobManager reminder jobs exist
 * afterwards. The private helpers idle the main looper between UI steps, read and tap list rows,
 * and select spinner items. They also read wizard state: the pager page, and whether Next is
 * enabled, judged by its text colour. addLipitor walks all three pages with fixed choices and
 * returns the start date, from which every expected job time is computed. jobs and ids read
 * JobManager, so job sets captured before an edit or delete can be compared with those after it.
 */
package com.telvano.www;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.API.APIHelper;
import com.telvano.www.fragment.TabAccountBMIFragment;
import com.telvano.www.fragment.TabAccountFragment;
import com.telvano.www.fragment.TabCalendarFragment;
import com.telvano.www.fragment.TabConditionFragment;
import com.telvano.www.fragment.TabDrugsFragment;
import com.telvano.www.fragment.TabHomeFragment;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.Drugs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MedicineTest extends AppTestBase {

    /**
     * Running the main looper 50 ms ahead lets posted work and short delays finish; every list
     * read and row tap goes through it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static List<String> list(Activity activity) {
        idle();
        // The texts of the whole RecyclerView come back as one flat list, so a single medicine row
        // adds several entries, such as name, progress and frequency.
        return texts(activity.findViewById(R.id.recycler_view));
    }

    /** Taps a row of the screen's list. */
    private static void row(Activity activity, int position) {
        idle();
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void pick(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        idle();
    }

    private static int page(AddMedicineActivity add) {
        return ((ViewPager) add.findViewById(R.id.pager)).getCurrentItem();
    }

    /**
     * The enabled state is read from Next's text colour: colorPrimaryDark counts as enabled, and
     * any other colour as disabled.
     */
    private static boolean nextEnabled(AddMedicineActivity add) {
        return ((TextView) add.findViewById(R.id.btnNext)).getCurrentTextColor() == ContextCompat.getColor(add, R.color.colorPrimaryDark);
    }

    /** Chooses a medicine by commercial name through the search screen. */
    private static void medicine(AddMedicineActivity add, String search) throws Exception {
        click(add, R.id.etName);
        Activity names = next(add);
        type(names, R.id.etSearchText, search);
        // The search must narrow to exactly one row, and tapping it must finish the search screen,
        // handing the choice back to the wizard.
        assertEquals(1, list(names).size());
        row(names, 0);
        assertTrue(names.isFinishing());
    }

    private static Set<JobRequest> jobs(String tempTimeString) {
        // Reminder jobs are tagged with job_calender_tag_ plus the medicine's tempTimeString, so
        // this returns every job of one medicine.
        return JobManager.instance().getAllJobRequestsForTag("job_calender_tag_" + tempTimeString);
    }

    /** The medicine a list row opens, as the detail screen receives it. */
    private static Drugs opened(MainActivity main) {
        // Peeks rather than takes the started intent, so next(main) can still return the detail
        // screen afterwards; the medicine travels as JSON under telvano_data.
        return new Gson().fromJson(shadowOf(main).peekNextStartedActivity().getStringExtra("telvano_data"), Drugs.class);
    }

    /**
     * A snapshot of every scheduled job id, used to tell jobs added by an edit from those that
     * existed before it.
     */
    private static Set<Integer> ids() {
        Set<Integer> ids = new HashSet<>();
        for (JobRequest job : JobManager.instance().getAllJobRequests()) ids.add(job.getJobId());
        return ids;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Hypertension, Capsule, Lipitor, twice a day for 3 days from tomorrow at 08:00 and 20:00, another reminder 30 minutes before. */
    private static LocalDate addLipitor(MainActivity main) throws Exception {
        click(main, R.id.fabMedicine);
        AddMedicineActivity add = (AddMedicineActivity) next(main);
        click(add, R.id.etCondition);
        Activity conditions = next(add);
        row(conditions, 1);
        assertEquals("Hypertension", text(add, R.id.etCondition));
        // Pressing Next before a type and medicine are chosen must keep page 0 and leave the
        // button showing as disabled.
        click(add, R.id.btnNext);
        assertEquals(0, page(add));
        assertFalse(nextEnabled(add));
        pick(add, R.id.spType, 2);
        medicine(add, "lip");
        assertTrue(nextEnabled(add));
        click(add, R.id.btnNext);
        await(() -> page(add) == 1);

        pick(add, R.id.spFrequency, 2);
        type(add, R.id.etPeriod, "3");
        // Dosage is still empty here, so Next must stay on page 1.
        click(add, R.id.btnNext);
        assertEquals(1, page(add));
        type(add, R.id.etDosage, "1");
        type(add, R.id.etComment, "after food");
        ViewGroup rows = (ViewGroup) add.findViewById(R.id.llReminderContainer);
        // Twice a day gives a start-date row followed by one reminder row per dose; the child at
        // index 3 holds the extra-reminder control used below.
        assertEquals(Arrays.asList("Start date", "Reminder", "Reminder"), Arrays.asList(label(rows, 0), label(rows, 1), label(rows, 2)));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        rows.getChildAt(0).findViewById(R.id.etDateTime).performClick();
        idle();
        // The date and time listeners are called directly on the picker fragments found by tag,
        // instead of clicking through the pickers' own views.
        DatePickerDialog date = (DatePickerDialog) add.getFragmentManager().findFragmentByTag("Datepickerdialog");
        date.getOnDateSetListener().onDateSet(date, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        for (int i = 1; i <= 2; i++) {
            rows.getChildAt(i).findViewById(R.id.etDateTime).performClick();
            idle();
            TimePickerDialog time = (TimePickerDialog) add.getFragmentManager().findFragmentByTag("Timepickerdialog");
            // Reminder row 1 gets 08:00 and row 2 gets 20:00.
            time.getOnTimeSetListener().onTimeSet(time, i == 1 ? 8 : 20, 0, 0);
        }
        rows.getChildAt(3).findViewById(R.id.tvAnotherAdd).performClick();
        CalendarTest.tap((RecyclerView) next(add).findViewById(R.id.recycler_view), "30 minutes before");
        assertEquals("30 minutes before", text(rows.getChildAt(3), R.id.tvAnotherReminderString));
        click(add, R.id.btnNext);
        assertEquals(2, page(add));
        assertEquals(add.getString(R.string.done), text(add, R.id.btnNext));
        type(add, R.id.etDescription, "for cholesterol");
        click(add, R.id.btnNext);
        await(add::isFinishing);
        // Calendar months start at 0 and LocalDate months at 1, so Calendar MONTH 0 becomes
        // January with the added one.
        return LocalDate.of(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
    }

    private static String label(ViewGroup rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.lbl)).getText().toString();
    }

    /**
     * Reselecting the account tab while BMI is shown must return to the account root. Back from
     * BMI only pops, while back on the home root finishes the activity.
     */
    @Test
    public void tabsSwitchReselectReturnsToRootAndBackPopsBeforeClosing() throws Exception {
        signIn(newUser());
        MainActivity main = start(MainActivity.class);
        assertTrue(shown(main) instanceof TabHomeFragment);
        click(main, R.id.tab_calender);
        assertTrue(shown(main) instanceof TabCalendarFragment);
        click(main, R.id.tab_history);
        assertTrue(shown(main) instanceof TabDrugsFragment);
        click(main, R.id.tab_conditions);
        assertTrue(shown(main) instanceof TabConditionFragment);
        click(main, R.id.tab_account);
        assertTrue(shown(main) instanceof TabAccountFragment);

        click(main, R.id.tvBMI);
        assertTrue(shown(main) instanceof TabAccountBMIFragment);
        click(main, R.id.tab_account);
        assertTrue(shown(main) instanceof TabAccountFragment);

        click(main, R.id.tvBMI);
        main.onBackPressed();
        assertTrue(shown(main) instanceof TabAccountFragment);
        assertFalse(main.isFinishing());
        click(main, R.id.tab_home);
        assertTrue(shown(main) instanceof TabHomeFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void addedMedicineShowsOnHomeAndHistoryWithItsRemindersScheduled() throws Exception {
        signIn(newUser());
        MainActivity main = start(MainActivity.class);
        LocalDate first = addLipitor(main);
        await(() -> list(main).contains("Lipitor"));
        // The flattened home row is name, progress "1/3" (day one of the three-day period) and
        // frequency label.
        assertEquals(Arrays.asList("Lipitor", "1/3", "Twice / Day BD"), list(main));

        click(main, R.id.tab_history);
        await(() -> list(main).contains("Lipitor"));
        row(main, 0);
        Drugs drug = opened(main);
        assertEquals("3", drug.getTotalPeriod());
        Set<JobRequest> jobs = jobs(drug.getTempTimeString());
        // Twelve jobs are expected: 3 days times 2 doses, each dose with its own job and one fired
        // 30 minutes earlier.
        assertEquals(12, jobs.size());
        Set<LocalDateTime> times = new HashSet<>();
        for (JobRequest job : jobs) {
            assertEquals("reminder_medicine", job.getExtras().getString("key", null));
            // Every job must carry the same data extra as the first job the iterator returns.
            assertEquals(jobs.iterator().next().getExtras().getString("data", null), job.getExtras().getString("data", null));
            // A job's fire time is scheduledAt plus startMs, read in the system zone and cut to
            // whole minutes so seconds left over from scheduling do not break the comparison.
            times.add(LocalDateTime.ofInstant(Instant.ofEpochMilli(job.getScheduledAt() + job.getStartMs()), ZoneId.systemDefault())
                    .truncatedTo(ChronoUnit.MINUTES));
        }
        // For example, day 0 expects jobs at 08:00 and 07:30, and at 20:00 and 19:30, all on the
        // returned start date.
        for (int day = 0; day < 3; day++) {
            for (LocalTime dose : Arrays.asList(LocalTime.of(8, 0), LocalTime.of(20, 0))) {
                assertTrue(times.contains(first.plusDays(day).atTime(dose)));
                assertTrue(times.contains(first.plusDays(day).atTime(dose.minusMinutes(30))));
            }
        }
    }

    @Test
    public void changedFrequencyRebuildsTheReminderRowsWithoutTheOldChoices() throws Exception {
        signIn(newUser());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.fabMedicine);
        AddMedicineActivity add = (AddMedicineActivity) next(main);
        pick(add, R.id.spType, 2);
        medicine(add, "lip");
        click(add, R.id.btnNext);
        await(() -> page(add) == 1);
        pick(add, R.id.spFrequency, 2);
        type(add, R.id.etPeriod, "3");
        type(add, R.id.etDosage, "1");
        ViewGroup rows = (ViewGroup) add.findViewById(R.id.llReminderContainer);
        rows.getChildAt(1).findViewById(R.id.etDateTime).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) add.getFragmentManager().findFragmentByTag("Timepickerdialog");
        time.getOnTimeSetListener().onTimeSet(time, 8, 0, 0);
        rows.getChildAt(3).findViewById(R.id.tvAnotherAdd).performClick();
        CalendarTest.tap((RecyclerView) next(add).findViewById(R.id.recycler_view), "30 minutes before");

        // Switching frequency from position 2 to 1 rebuilds the rows to start date, one reminder
        // and the extra-reminder row. The first time stays set, but the 30-minute choice is
        // cleared.
        pick(add, R.id.spFrequency, 1);
        assertEquals(3, rows.getChildCount());
        assertFalse(text(rows.getChildAt(1), R.id.etDateTime).isEmpty());
        assertEquals("", text(rows.getChildAt(2), R.id.tvAnotherReminderString));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        rows.getChildAt(0).findViewById(R.id.etDateTime).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) add.getFragmentManager().findFragmentByTag("Datepickerdialog");
        date.getOnDateSetListener().onDateSet(date, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        click(add, R.id.btnNext);
        click(add, R.id.btnNext);
        await(add::isFinishing);
        // With one time a day for 3 days and no extra reminder left, exactly three jobs remain.
        assertEquals(3, JobManager.instance().getAllJobRequests().size());
    }

    @Test
    public void allergicMedicineWarnsButMayGoOnAndOtherNeedsItsName() throws Exception {
        signIn(newUser());
        // An allergy to medicine 5 is stored first; the test relies on the aspirin search
        // selecting that medicine, so that Next raises the conflict dialog.
        HashMap<String, RequestBody> allergy = new HashMap<>();
        allergy.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUserId())));
        allergy.put("medicine1", APIHelper.createPartFromString("5"));
        allergy.put("medicine_count", APIHelper.createPartFromString("1"));
        final boolean[] saved = new boolean[1];
        APIController.getInstance(RuntimeEnvironment.getApplication()).addAllergy(allergy, new Answer<APIResponse>() {
            @Override
            public void onSuccess(APIResponse response) {
                saved[0] = response.getStatus();
            }
        });
        await(() -> saved[0]);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.fabMedicine);
        AddMedicineActivity add = (AddMedicineActivity) next(main);
        pick(add, R.id.spType, 1);
        medicine(add, "aspirin");
        click(add, R.id.btnNext);
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals(add.getString(R.string.medicin_conflect_message), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The negative button must keep page 0, and the positive one must let the wizard go on to
        // page 1.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, page(add));
        click(add, R.id.btnNext);
        await(() -> dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, page(add));

        // Choosing the other entry reveals the free-text name field, and Next stays on page 0
        // until a name is typed.
        click(add, R.id.btnBack);
        medicine(add, "other");
        assertEquals(View.VISIBLE, add.findViewById(R.id.llOtherMedicine).getVisibility());
        click(add, R.id.btnNext);
        assertEquals(0, page(add));
        type(add, R.id.etOtherMedicine, "Herbal tea");
        click(add, R.id.btnNext);
        await(() -> page(add) == 1);
        pick(add, R.id.spFrequency, 1);
        type(add, R.id.etPeriod, "2");
        type(add, R.id.etDosage, "1");
        // Two Next clicks move to the last page and then submit the new medicine.
        click(add, R.id.btnNext);
        click(add, R.id.btnNext);
        await(add::isFinishing);
        await(() -> list(main).contains("Herbal tea"));

        row(main, 0);
        MedicineDetailActivity detail = (MedicineDetailActivity) next(main);
        click(detail, R.id.btnEdit);
        AddMedicineActivity edit = (AddMedicineActivity) next(detail);
        // Editing only the free-text name must change the detail screen that is still open once
        // the edit screen finishes.
        type(edit, R.id.etOtherMedicine, "Ginger tea");
        click(edit, R.id.btnNext);
        await(() -> page(edit) == 1);
        click(edit, R.id.btnNext);
        click(edit, R.id.btnNext);
        await(edit::isFinishing);
        assertEquals("Ginger tea", text(detail, R.id.tvMedicineName));
    }

    @Test
    public void medicineDetailEditsAndDeletesItWithItsReminders() throws Exception {
        signIn(newUser());
        MainActivity main = start(MainActivity.class);
        addLipitor(main);
        await(() -> list(main).contains("Lipitor"));
        row(main, 0);
        MedicineDetailActivity detail = (MedicineDetailActivity) next(main);
        assertEquals(Arrays.asList("Hypertension", "Capsule", "Lipitor", "Twice / Day BD", "3", "1", "for cholesterol"),
                Arrays.asList(text(detail, R.id.tvCondition), text(detail, R.id.tvType), text(detail, R.id.tvMedicineName),
                        text(detail, R.id.tvFrequency), text(detail, R.id.tvPeriod), text(detail, R.id.tvDosage), text(detail, R.id.tvDesc)));
        detail.onBackPressed();

        click(main, R.id.tab_history);
        await(() -> list(main).contains("Lipitor"));
        row(main, 0);
        // The tempTimeString of the medicine before editing is kept so that its old reminder jobs
        // can be checked to be gone afterwards.
        String added = opened(main).getTempTimeString();
        detail = (MedicineDetailActivity) next(main);
        Set<Integer> before = ids();
        click(detail, R.id.btnEdit);
        AddMedicineActivity edit = (AddMedicineActivity) next(detail);
        assertEquals("Hypertension", text(edit, R.id.etCondition));
        assertEquals("Lipitor", text(edit, R.id.etName));
        assertTrue(nextEnabled(edit));
        click(edit, R.id.btnNext);
        await(() -> page(edit) == 1);
        assertEquals("3", text(edit, R.id.etPeriod));
        type(edit, R.id.etPeriod, "5");
        type(edit, R.id.etDosage, "2");
        click(edit, R.id.btnNext);
        assertEquals("for cholesterol", text(edit, R.id.etDescription));
        click(edit, R.id.btnNext);
        await(edit::isFinishing);
        assertEquals("5", text(detail, R.id.tvPeriod));
        assertEquals("2", text(detail, R.id.tvDosage));
        // Period 5 turns the home progress into "1/5". The old tag must then have no jobs left,
        // and at least one job id must be new compared with the snapshot taken before editing.
        await(() -> list(main).contains("1/5"));
        assertEquals(0, jobs(added).size());
        Set<Integer> scheduled = ids();
        scheduled.removeAll(before);
        assertFalse(scheduled.isEmpty());

        click(detail, R.id.btnDelete);
        assertEquals(detail.getString(R.string.delete_medicine), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        assertFalse(list(main).contains("Lipitor"));
        // Deleting must also cancel every job that the edit had scheduled.
        assertTrue(Collections.disjoint(scheduled, ids()));
        click(main, R.id.tab_home);
        await(() -> !list(main).contains("Lipitor"));
    }
}
