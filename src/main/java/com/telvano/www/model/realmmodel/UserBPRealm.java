/*
 * Realm-stored form of a UserBP entry, with the same id, systolic, diastolic, date and time, plus
 * formattedDate, a Date that only setFormattedDate fills and that has no getter. Realm uses the
 * no-argument constructor, while the UserBP constructor copies the five shared values and leaves
 * formattedDate null until setFormattedDate is called.
 */
package com.telvano.www.model.realmmodel;

import com.telvano.www.model.UserBP;

import io.realm.RealmObject;

import java.util.Date;

public class UserBPRealm extends RealmObject {

    int id;
    String systolic;
    String diastolic;
    String date;
    String time;
    Date formattedDate;

    public UserBPRealm(){}

    public UserBPRealm(UserBP bp){
        this.id = bp.getId();
        this.systolic = bp.getSystolic();
        this.diastolic = bp.getDiastolic();
        this.date = bp.getDate();
        this.time = bp.getTime();
    }

    public int getId() {
        return id;
    }

    public String getSystolic() {
        return systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public void setFormattedDate(Date formattedDate) {
        this.formattedDate = formattedDate;
    }
}
