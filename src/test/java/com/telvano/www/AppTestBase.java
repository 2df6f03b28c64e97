package com.telvano.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;
import com.telvano.server.ApiServer;
import com.telvano.www.API.APIController;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.TelvanoJobCreator;
import com.telvano.www.model.AppData;
import com.telvano.www.model.AppDataManager;
import com.telvano.www.model.SignupResponse;
import com.telvano.www.model.User;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in, waiting for the app's network callbacks, screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * One server per JVM, shared by all tests; its base URL goes out in a system property.
     */
    static ApiServer server;
    /**
     * Counts accounts so mobile numbers stay distinct across tests.
     */
    private static int users;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("telvano.api.url", server.getBaseUrl());
        }
        // Each test is a fresh app start: the app's statics must not keep an earlier test's screens or data.
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(AppDataManager.class, "appData");
        clearStatic(AppDataManager.class, "ourInstance");
        // android-job keeps its manager and its schedulers in statics: start it again on this test's application.
        clearStatic(JobManager.class, "instance");
        // Cached scheduler proxies still point at an earlier application until they are
        // invalidated.
        for (JobApi api : JobApi.values()) api.invalidateCachedProxy();
        JobManager.create(RuntimeEnvironment.getApplication()).addJobCreator(new TelvanoJobCreator());
    }

    /**
     * Renaming one of these fields makes this throw NoSuchFieldException in every test.
     */
    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep wait about 10 s. The final check turns a timeout into a
        // failed assertion rather than a silent return.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts, as Android would, the activity that the given one started last. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The activity is built with the started intent so its extras are seen. The starting
        // activity is not paused.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets posted work and fragment transactions finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The fragment that MainActivity's tab container shows. */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Chooses the day in the open date picker and taps OK. */
    static void pickDate(Activity activity, Calendar date) {
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the clock of the open time picker and taps OK. */
    static void pickTime(Activity activity, int hour, int minute) {
        // OK is pressed in every open time picker.
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof TimePickerDialog) {
                View dialog = ((TimePickerDialog) f).getDialog().getWindow().getDecorView();
                ((RadialPickerLayout) dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                        .setTime(new Timepoint(hour, minute, 0));
                dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a view tree. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Subtrees that are gone or invisible add nothing. Order is depth-first in child order,
        // which the list assertions rely on.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A new verified account on the server stand-in, made through the app's own API calls. */
    static User newUser() throws Exception {
        User user = new User();
        users++;
        user.setFirstName("Sara");
        user.setLastName("Test");
        // The counter and nanoTime keep emails unique even against a server that outlives one run.
        user.setEmail("user" + users + "." + System.nanoTime() + "@example.com");
        user.setCivilId("");
        user.setPassword("secret1");
        // 50000001, 50000002 and so on.
        user.setMobileNumber(String.valueOf(50000000 + users));
        user.setDob("1990-5-20");
        user.setGender("2");
        user.setHeight("165");
        user.setCountryId(1);
        user.setCountryOfResidence(1);
        user.setGovernateId(1);
        user.setAreaId(101);
        return register(user);
    }

    /** Registers the account and verifies it with the code sent by SMS, through the app's own API calls. */
    static User register(User user) throws Exception {
        final SignupResponse[] signup = new SignupResponse[1];
        final boolean[] verified = new boolean[1];
        APIController api = APIController.getInstance(RuntimeEnvironment.getApplication());
        api.registerUser(user, new Answer<SignupResponse>() {
            @Override
            public void onSuccess(SignupResponse response) {
                signup[0] = response;
            }
        });
        await(() -> signup[0] != null);
        // The code is the one the server last issued for this signup id, the same one the SMS
        // would carry.
        api.verifyUser(signup[0].getId(), server.getLastCode(signup[0].getId()), new Answer<AppData>() {
            @Override
            public void onSuccess(AppData response) {
                verified[0] = true;
            }
        });
        await(() -> verified[0]);
        return user;
    }

    /** Signs the user in through APIController.signin, which keeps the session and the app data. */
    static User signIn(User user) throws Exception {
        final boolean[] done = new boolean[1];
        APIController.getInstance(RuntimeEnvironment.getApplication()).signin(user, new Answer<AppData>() {
            @Override
            public void onSuccess(AppData response) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return user;
    }

    /**
     * Any failure callback fails the test, so subclasses only supply onSuccess.
     */
    abstract static class Answer<T> implements OnAPIResponseObject<T> {
        @Override
        public void onFailure(int errorCode) {
            throw new AssertionError("API call failed: " + errorCode);
        }
    }
}
