/*
 * Realm-stored form of a UserBS entry, with the same id, reading, fasting flag, date and time,
 * plus formattedDate, a Date that only setFormattedDate fills and that has no getter. Realm uses
 * the no-argument constructor, while the UserBS constructor copies the five shared values and
 * leaves formattedDate null until setFormattedDate is called.
 */
package com.telvano.www.model.realmmodel;

import com.telvano.www.model.UserBS;

import io.realm.RealmObject;

import java.util.Date;

public class UserBSRealm extends RealmObject {

    int id;
    String reading;
    String isFasting;
    String date;
    String time;
    Date formattedDate;

    public UserBSRealm(){}

    public UserBSRealm(UserBS bs){
        this.id = bs.getId();
        this.reading = bs.getReading();
        this.isFasting = bs.getIsFasting();
        this.date = bs.getDate();
        this.time = bs.getTime();
    }

    public int getId() {
        return id;
    }

    public String getReading() {
        return reading;
    }

    public String getIsFasting() {
        return isFasting;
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
