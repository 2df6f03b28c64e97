/*
 * Holds a fixed copy of one reading's id, systolic and diastolic strings, date and time, taken
 * from a UserBPRealm record; there are no setters, and UserBPRealm has a matching constructor that
 * copies the same five values back.
 */
package com.telvano.www.model;

import com.telvano.www.model.realmmodel.UserBPRealm;

public class UserBP {
    int id;
    String systolic;
    String diastolic;
    String date;
    String time;

    public UserBP(UserBPRealm bp) {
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
}
