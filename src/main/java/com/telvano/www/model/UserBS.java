/*
 * Holds a fixed copy of one reading's id, reading value, fasting flag, date and time, taken from a
 * UserBSRealm record; there are no setters, and UserBSRealm has a matching constructor that copies
 * the same five values back.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;
import com.telvano.www.model.realmmodel.UserBSRealm;

public class UserBS {
    int id;
    String reading;
    /**
     * Gson reads and writes this field under the JSON key is_fasting rather than the field name.
     */
    @SerializedName(value = "is_fasting")
    String isFasting;
    String date;
    String time;

    public UserBS(UserBSRealm bs) {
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
}
