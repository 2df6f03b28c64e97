/*
 * Holds a notification's type string, a time string and a DataPayload. They are set together
 * through the constructor or one at a time through the setters, and toString prints all three for
 * logging.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

public class NotificationData {

    String type;
    String dataTime;
    /**
     * Gson reads and writes this field under the JSON key "payload", while type and dataTime use
     * their field names as keys.
     */
    @SerializedName("payload")
    DataPayload payload;

    /**
     * This is the only constructor, so every instance starts with all three values supplied, any
     * of which may be null.
     */
    public NotificationData(String type, String dataTime, DataPayload payload){
        this.type = type;
        this.dataTime = dataTime;
        this.payload = payload;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public DataPayload getPayload() {
        return payload;
    }

    public void setPayload(DataPayload payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "NotificationData{" +
                "type='" + type + '\'' +
                ", dataTime='" + dataTime + '\'' +
                ", payload=" + payload +
                '}';
    }

}
