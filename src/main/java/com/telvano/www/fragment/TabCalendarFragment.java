/*
 * Shows a month calendar that marks days with locally stored reminders, and replaces those
 * reminders with data from the server. onCreateView registers with EventBus, sets locale-aware
 * title and day formatters, draws the stored reminders with updateEvents and then calls
 * getCalenderData. A successful fetch replaces the stored reminders with the future "calendar"
 * entries, schedules a system reminder for each and redraws. Tapping a marked day opens
 * ReminderDetailActivity with that day's reminder as JSON. The add button opens
 * AddReminderActivity for the selected day, and an EVENT_TYPE_UPDATE_CALENDER message redraws from
 * storage.
 */
package com.telvano.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.DayFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.telvano.www.API.APIController;
import com.telvano.www.AddReminderActivity;
import com.telvano.www.R;
import com.telvano.www.ReminderDetailActivity;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.helper.CalendarEventDecorator;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.model.CalenderData;
import com.telvano.www.model.CalenderDataResponse;
import com.telvano.www.model.Drugs;
import com.telvano.www.model.MessageEvent;
import com.telvano.www.model.NotificationData;
import com.telvano.www.model.Reminder;
import com.telvano.www.model.realmmodel.RealmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabCalendarFragment extends BaseFragment implements OnItemClickListener, OnDateSelectedListener {
    private static final String TAG = "TabCalendarFragment";
    Button btnAddDetail;
    private static final String ARG_DATA = "position";
    MaterialCalendarView mCalendarView;
    ArrayList<Drugs> medicineList;
    /**
     * Days that hold at least one reminder; this set is given to the decorator and checked in
     * onDateSelected.
     */
    HashSet<CalendarDay> events = new HashSet<>();
    /**
     * One reminder per day: when two reminders fall on the same day, the one later in the list
     * replaces the earlier one.
     */
    Map<CalendarDay, Reminder> calendarMap = new HashMap<>();
    /**
     * Copy of RealmManager.getReminders, refilled by each updateEvents call.
     */
    ArrayList<Reminder> reminders = new ArrayList<>();

    public static TabCalendarFragment newInstance(int position) {
        TabCalendarFragment fragment = new TabCalendarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, position);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.tab_calendar_fragment,
                container, false);
        getArguments().getInt(ARG_DATA);
        // EventBus throws if a subscriber registers twice, so this check lets the view be
        // re-created while the fragment instance survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHeader();
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        btnAddDetail = (Button) v.findViewById(R.id.btnAddDetail);
        btnAddDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selection at click time; setSelectedDate below selects today, so a
                // date exists before any tap.
                CalendarDay day = mCalendarView.getSelectedDate();
                Intent intent = new Intent(getActivity(), AddReminderActivity.class);
                intent.putExtra("day", day.getDay());
                intent.putExtra("month", day.getMonth());
                intent.putExtra("year", day.getYear());
                Helper.startActivity(getActivity(), intent, false);
            }
        });


        // The add button's listener reads mCalendarView only when clicked, so assigning it after
        // that listener is fine.
        mCalendarView = (MaterialCalendarView) v.findViewById(R.id.calendarView);
        mCalendarView.setSelectedDate(Calendar.getInstance().getTime());

        mCalendarView.setOnDateChangedListener(this);
        // Arrows are swapped for right-to-left languages
        if (isEnglish) {
            mCalendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.left_arrow2));
            mCalendarView.setRightArrowMask(getResources().getDrawable(R.drawable.right_arrow2));
        } else {
            mCalendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.right_arrow2));
            mCalendarView.setRightArrowMask(getResources().getDrawable(R.drawable.left_arrow2));
        }

        mCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // "LLLL yyyy" gives the stand-alone month name and four-digit year in the app
                // locale.
                SimpleDateFormat sdf = new SimpleDateFormat("LLLL yyyy", LocaleHelper.getLocale(getActivity()));
                return sdf.format(day.getDate());
            }
        });

        mCalendarView.setDayFormatter(new DayFormatter() {
            @NonNull
            @Override
            public String format(@NonNull CalendarDay day) {
                // "d" prints the day without padding, so day 5 shows as "5", not "05".
                SimpleDateFormat sdf = new SimpleDateFormat("d", LocaleHelper.getLocale(getActivity()));
                return sdf.format(day.getDate());
            }
        });

        // Draws stored reminders straight away so the calendar is marked before the network reply
        // arrives.
        updateEvents();

        getCalenderData();

        return v;
    }

    /**
     * Clears all three collections before refilling from storage, so days of deleted reminders
     * lose their mark in events and calendarMap. The decorator gets the events set itself.
     */
    private void updateEvents() {
        reminders.clear();
        events.clear();
        calendarMap.clear();
        reminders.addAll(RealmManager.getReminders());

        for (int i = 0; i < reminders.size(); i++) {
            // CalendarDay.from drops the time of day, so two reminders on the same date give one
            // marked day.
            CalendarDay day = CalendarDay.from(reminders.get(i).getEventDate());
            events.add(day);
            calendarMap.put(day, reminders.get(i));
        }
        mCalendarView.addDecorators(new CalendarEventDecorator(getActivity(), R.color.colorAccent, events));
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Debuger.e(TAG, "onViewStateRestored");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on llContainer items navigate; the item at that position in medicineList is
        // turned into JSON with Gson for the detail fragment.
        switch (view.getId()) {
            case R.id.llContainer:
                if (mFragmentNavigation != null)
                    mFragmentNavigation.pushFragment(TabHomeMedicineDetailFragment.
                            newInstance(0, new Gson().toJson(medicineList.get(position))));
                break;
        }
    }

    /**
     * The calendar tab shows no header buttons, so both are hidden and their listeners cleared.
     */
    private void setHeader() {
        initHeader();
        if (btnNext != null) {
            btnNext.setVisibility(View.GONE);
            btnNext.setOnClickListener(null);
        }
        if (btnBack != null) {
            btnBack.setVisibility(View.GONE);
            btnBack.setOnClickListener(null);
        }

    }

    /**
     * Opens details only for a marked day that has a mapped reminder. Any other tap just moves the
     * selection, which btnAddDetail reads later.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (events.contains(date)) {
            Reminder reminder = calendarMap.get(date);
            if (reminder != null) {
                Intent intent = new Intent(getActivity(), ReminderDetailActivity.class);
                intent.putExtra("data", new Gson().toJson(reminder));
                Helper.startActivity(getActivity(), intent, false);
            }

        }
    }

    /**
     * Returns the position of the date in the events iterator, or -1 if it is absent. Positions
     * follow HashSet iteration order, not date order.
     */
    public int getIndex(CalendarDay date) {
        try {
            int i = 0;
            Iterator<CalendarDay> iterator = events.iterator();
            while (iterator.hasNext()) {
                CalendarDay day = iterator.next();
                if (day.equals(date))
                    return i;
                i++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView so no events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets updateEvents touch the calendar view safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getEventType() == MessageEvent.EVENT_TYPE_UPDATE_CALENDER) {
            updateEvents();
        }

    }


    void getCalenderData() {

        Helper.hideKeyboard(getActivity());

        showLoader();
        APIController.getInstance(getActivity()).getCalendar(new OnAPIResponseObject<CalenderDataResponse>() {
            @Override
            public void onSuccess(CalenderDataResponse response) {
                // Requires a true status and a non-empty list; otherwise stored reminders stay as
                // they are and only the loader is hidden.
                if (response != null && response.getStatus() && response.getDataList().size() > 0) {

                    ArrayList<CalenderData> dataList = response.getDataList();
                    // Only the first entry is used; its data string holds a JSON array that Gson
                    // parses into NotificationData objects.
                    String json = dataList.get(0).getData();
                    Gson gson = new Gson();
                    List<NotificationData> calenderList = gson.fromJson(json, new TypeToken<List<NotificationData>>() {
                    }.getType());

                    // Local reminders are rebuilt from the upcoming calendar entries
                    RealmManager.deleteAllReminders();
                    // The deletion above runs before any filtering, so if no entry qualifies,
                    // storage ends up with no reminders.
                    Debuger.e(TAG, "Notifications Size: " + calenderList.size());
                    for (int i = 0; i < calenderList.size(); i++) {
                        // Keeps only entries whose type is "calendar", ignoring case.
                        if (calenderList.get(i).getType().equalsIgnoreCase("calendar")) {

                            Date eventDate = Helper.getDateFromString("yyyy-MM-dd HH:mm:ss", calenderList.get(i).getDataTime());
                            // Only future events are kept: one an hour ahead is stored, and one a
                            // minute past is dropped.
                            if (eventDate.after(Calendar.getInstance().getTime())) {

                                Debuger.e(TAG, calenderList.get(i).toString());
                                Reminder reminder = new Reminder();
                                reminder.setTitle(calenderList.get(i).getPayload().getTitle());
                                reminder.setDescription(calenderList.get(i).getPayload().getDescripion());
                                reminder.setEventDate(eventDate);
                                reminder.setReminderDate(calenderList.get(i).getPayload().getDateTime());
                                // The other reminder date is optional; if reading it throws, the
                                // trace is printed and the reminder is stored without it.
                                try {
                                    reminder.setOtherReminderDate(calenderList.get(i).getPayload().getOtherReminderDateTime());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                RealmManager.insertReminder(reminder);

                                // Schedules the device reminder right after the reminder is
                                // stored, one for each kept entry.
                                Helper.setSystemReminder(getActivity(), reminder);
                            }
                        }
                    }
                    // Redraws once after all inserts, so the calendar matches the new contents of
                    // storage.
                    updateEvents();
                }

                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure, stored reminders and calendar marks are left unchanged.
                hideLoader();
            }
        });
    }


}
