/*
 * Carries an event through the app as an int type, plus an optional Bundle and an optional
 * BaseModel. The static ints below are the values compared against eventType. They are plain ints,
 * so any other number can also be set.
 */
package com.telvano.www.model;

import android.os.Bundle;

public class MessageEvent {

    /**
     * The values 1 to 8 run in sequence, and the chart-data request uses 51, apart from them.
     */
    public static int EVENT_TYPE_UPDATE_GENERIC_NAME = 1;
    public static int EVENT_TYPE_UPDATE_COMMERCIAL_NAME = 2;
    public static int EVENT_TYPE_REFRESH = 3;
    public static int EVENT_TYPE_UPDATE_MEDICINE = 4;
    public static int EVENT_TYPE_UPDATE_CHART = 5;
    public static final int EVENT_TYPE_REMINDER_TIME = 6;
    public static int EVENT_TYPE_UPDATE_CALENDER = 7;
    public static int EVENT_TYPE_DELETE_MEDICINE = 8;
    public static int EVENT_TYPE_GET_CHART_DATA = 51;

    /**
     * Defaults to 0, which matches none of the constants until setEventType is called.
     */
    private int eventType;
    Bundle bundle;
    BaseModel baseData;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public BaseModel getBaseData() {
        return baseData;
    }

    public void setBaseData(BaseModel baseData) {
        this.baseData = baseData;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
