/*
 * Wraps every Realm access in static methods that open the default instance, run one query or
 * transaction, and close the instance in a finally block. Writes replace whole tables with server
 * data for BP readings, BS readings and videos. Reminders are added one at a time with ids counted
 * upward. Reads copy each managed row into a plain model object before closing, because Realm
 * objects cannot be used once their instance is closed. setConfiguration must run before any other
 * method, so that the default instance uses the named file, the schema version and the migration.
 */
package com.telvano.www.model.realmmodel;

import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.ChartDataResponse;
import com.telvano.www.model.EducationalVideo;
import com.telvano.www.model.EducationalVideoResponse;
import com.telvano.www.model.Reminder;
import com.telvano.www.model.UserBP;
import com.telvano.www.model.UserBS;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RealmManager {

    private static final String TAG = "RealmManager";

    /**
     * Version 4 must equal the highest version RealmMigrations can reach. A file at version 1, 2
     * or 3 is upgraded by that migration when it is opened.
     */
    public static void setConfiguration(){
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name("telvano.realm")
                .schemaVersion(4L)
                .migration(new RealmMigrations())
                .build();
        Realm.setDefaultConfiguration(configuration);
    }

    /**
     * Each call returns an instance that the caller must close, and every method here does so in
     * finally.
     */
    private static Realm getInstance() {
        return Realm.getDefaultInstance();
    }

    /**
     * A null response, or one whose status is false, returns at once and leaves the stored data as
     * it is.
     */
    public static void insertChartData(final ChartDataResponse cdr){

        if (cdr == null || !cdr.getStatus()) return;

        Realm realm = getInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // Each list is handled only when present. A null BP list leaves the old BP
                    // rows in place, while a present list, even an empty one, deletes them all
                    // first.
                    if (cdr.getChartBP() != null){
                        realm.delete(UserBPRealm.class);
                        Debuger.e(TAG,"BPReadings Inserting BP data: " + cdr.getChartBP().size());
                        for (int i = 0; i < cdr.getChartBP().size(); i++) {
                            UserBPRealm bpRealm = new UserBPRealm(cdr.getChartBP().get(i));
                            // formattedDate is parsed from the day string with the pattern
                            // yyyy-MM-dd, so range queries and sorting can use a Date field
                            // instead of text.
                            bpRealm.setFormattedDate(Helper.getDateFromString("yyyy-MM-dd",bpRealm.getDate()));
                            realm.insert(bpRealm);
                        }
                    }

                    if (cdr.getChartBS() != null){
                        realm.delete(UserBSRealm.class);
                        Debuger.e(TAG,"Inserting BS data: " + cdr.getChartBS().size());
                        for (int i = 0; i < cdr.getChartBS().size(); i++) {
                            UserBSRealm bsRealm = new UserBSRealm(cdr.getChartBS().get(i));
                            bsRealm.setFormattedDate(Helper.getDateFromString("yyyy-MM-dd",bsRealm.getDate()));
                            realm.insert(bsRealm);
                        }
                    }
                }
            });
        }
        finally {
            if (realm != null) {
                realm.close();
            }
        }

    }

    /**
     * Matches the stored day string exactly, so localDate must be in the same yyyy-MM-dd form that
     * insertChartData parses.
     */
    public static ArrayList<UserBS> getBSByDate(String localDate){
        Realm realm = getInstance();
        ArrayList<UserBS> readings = new ArrayList<>();
        try{
            RealmResults<UserBSRealm> realmResults = realm.where(UserBSRealm.class).equalTo("date",localDate).findAll();
            if (realmResults != null){
                for (int i = 0; i < realmResults.size(); i++) {
                    // Each row is copied into a UserBS before finally closes the instance, because
                    // the managed row cannot be read after that.
                    readings.add(new UserBS(realmResults.get(i)));
                }
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return readings;
    }

    /**
     * Returns an empty list, never null, when no rows exist.
     */
    public static ArrayList<UserBS> getAllBS(){
        Realm realm = getInstance();
        ArrayList<UserBS> readings = new ArrayList<>();
        try{
            RealmResults<UserBSRealm> realmResults = realm.where(UserBSRealm.class).findAll();
            if (realmResults != null){
                for (int i = 0; i < realmResults.size(); i++) {
                    readings.add(new UserBS(realmResults.get(i)));
                }
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return readings;
    }

    public static ArrayList<UserBP> getBPByDate(String localDate){
        Realm realm = getInstance();
        ArrayList<UserBP> readings = new ArrayList<>();
        try{
            RealmResults<UserBPRealm> realmResults = realm.where(UserBPRealm.class).equalTo("date",localDate).findAll();
            if (realmResults != null){
                for (int i = 0; i < realmResults.size(); i++) {
                    readings.add(new UserBP(realmResults.get(i)));
                }
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return readings;
    }

    public static ArrayList<UserBP> getAllBP(){
        Realm realm = getInstance();
        ArrayList<UserBP> readings = new ArrayList<>();
        try{
            RealmResults<UserBPRealm> realmResults = realm.where(UserBPRealm.class).findAll();
            if (realmResults != null){
                for (int i = 0; i < realmResults.size(); i++) {
                    readings.add(new UserBP(realmResults.get(i)));
                }
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return readings;
    }


    /**
     * Matches rows whose formattedDate lies between the two dates, inclusive, or whose day string
     * equals the day of either end. The extra matches keep the boundary days. If startDate carries
     * a time such as 10:00, a reading on that day parsed to an earlier formattedDate falls outside
     * between, yet still matches on its yyyy-MM-dd string.
     */
    public static ArrayList<UserBS> getBSByDateRange(Date startDate, Date endDate){
        Realm realm = getInstance();
        ArrayList<UserBS> readings = new ArrayList<>();
        try{

            // A new SimpleDateFormat is built for each end, and Locale.ENGLISH keeps the digits in
            // the same form as the stored strings.
            RealmResults<UserBSRealm> realmResults = realm.where(UserBSRealm.class)
                    .beginGroup()
                    .between("formattedDate",startDate,endDate)
                    .or()
                    .equalTo("date", (new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)).format(startDate))
                    .or()
                    .equalTo("date", (new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)).format(endDate))
                    .endGroup()
                    .findAll();
            if (realmResults != null){
                for (int i = 0; i < realmResults.size(); i++) {
                    readings.add(new UserBS(realmResults.get(i)));
                }
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return readings;
    }

    /**
     * Runs the same query as getBSByDateRange, on BP rows.
     */
    public static ArrayList<UserBP> getBPByDateRange(Date startDate, Date endDate){
        Realm realm = getInstance();
        ArrayList<UserBP> readings = new ArrayList<>();
        try{
            RealmResults<UserBPRealm> realmResults = realm.where(UserBPRealm.class)
                    .beginGroup()
                    .between("formattedDate", startDate, endDate)
                    .or()
                    .equalTo("date", (new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)).format(startDate))
                    .or()
                    .equalTo("date", (new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)).format(endDate))
                    .endGroup()
                    .findAll();
            if (realmResults != null){
                for (int i = 0; i < realmResults.size(); i++) {
                    readings.add(new UserBP(realmResults.get(i)));
                }
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return readings;
    }

    /**
     * Returns the row with the latest formattedDate, or null when the table is empty. Rows from
     * the same day share one formattedDate, so this sort does not decide which of them comes
     * first.
     */
    public static UserBS getBSLastReading(){
        Realm realm = getInstance();
        try{
            RealmResults<UserBSRealm> realmResults = realm.where(UserBSRealm.class).findAllSorted("formattedDate",Sort.DESCENDING);
            if (realmResults != null && realmResults.size() > 0){
                // The UserBS is built before finally closes the instance, so the returned copy
                // stays readable.
                return new UserBS(realmResults.first());
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return null;
    }

    /**
     * Works like getBSLastReading for BP rows and returns null in the same way for an empty table.
     */
    public static UserBP getBPLastReading(){
        Realm realm = getInstance();
        try{
            RealmResults<UserBPRealm> realmResults = realm.where(UserBPRealm.class).findAllSorted("formattedDate",Sort.DESCENDING);
            if (realmResults != null && realmResults.size() > 0){
                return new UserBP(realmResults.first());
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return null;
    }

    /**
     * A null or failed response returns without opening an instance.
     */
    public static void insertEducationalVideo(final EducationalVideoResponse evResponse) {
        if (evResponse == null || !evResponse.getStatus()) return;
        Realm realm = getInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // A null or empty video list returns before the delete, so the videos already
                    // stored stay in place.
                    if (evResponse.getVideos() == null || evResponse.getVideos().size() == 0)
                        return;
                    realm.delete(EducationalVideoRealm.class);
                    for (int i = 0; i < evResponse.getVideos().size(); i++) {
                        EducationalVideoRealm evRealm = new EducationalVideoRealm(evResponse.getVideos().get(i));
                        realm.insert(evRealm);
                    }
                }
            });
        }
        finally {
            if (realm != null) {
                realm.close();
            }
        }

    }

    public static ArrayList<EducationalVideo> getEducationalVideo(){
        Realm realm = getInstance();
        ArrayList<EducationalVideo> videos = new ArrayList<>();
        try{
            RealmResults<EducationalVideoRealm> realmResults = realm.where(EducationalVideoRealm.class).findAll();
            if (realmResults != null){
                for (int i = 0; i < realmResults.size(); i++) {
                    videos.add(new EducationalVideo(realmResults.get(i)));
                }
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return videos;
    }

    /**
     * Gives the reminder the next id and stores it.
     */
    public static void insertReminder(final Reminder reminder){
        Realm realm = getInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Reading the max and inserting inside one write transaction keeps two writers
                    // from taking the same id. With ids 1, 2 and 5 stored, the max is 5 and the
                    // new id is 6. An empty table gives null, and the id starts at 1.
                    Number lastId = realm.where(ReminderRealm.class).max("id");
                    int nextId = 1;
                    if (lastId != null) {
                        nextId = lastId.intValue() + 1;
                    }
                    // The id is also written onto the caller's Reminder, so the caller sees the
                    // assigned id after this method returns.
                    reminder.setId(nextId);
                    realm.insert(new ReminderRealm(reminder));
                }
            });
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
    }

    /**
     * Returns every stored reminder with no sort applied, and an empty list when there are none.
     */
    public static ArrayList<Reminder> getReminders(){
        Realm realm = getInstance();
        ArrayList<Reminder> reminders = new ArrayList<>();
        try{
            RealmResults<ReminderRealm> realmResults = realm.where(ReminderRealm.class).findAll();
            if (realmResults != null){
                for (int i = 0; i < realmResults.size(); i++) {
                    reminders.add(new Reminder(realmResults.get(i)));
                }
            }
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
        return reminders;
    }

    /**
     * Removes every ReminderRealm row in one transaction, so the next insertReminder starts ids at
     * 1 again.
     */
    public static void deleteAllReminders(){
        Realm realm = getInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(ReminderRealm.class);
                }
            });
        }
        finally {
            if (realm != null){
                realm.close();
            }
        }
    }

}
