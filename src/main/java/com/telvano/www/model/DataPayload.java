package com.telvano.www.model;

/**
 * Holds the two reminder date-times, the title and the description as plain strings; nothing here
 * parses the dates.
 */
public class DataPayload {
    String dateTime;
    String otherReminderDateTime;
    String title;
    String description;

    public DataPayload(String dateTime, String otherReminderDateTime, String title, String description) {
        this.dateTime = dateTime;
        this.otherReminderDateTime = otherReminderDateTime;
        this.title = title;
        this.description = description;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getOtherReminderDateTime() {
        return otherReminderDateTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns description despite the spelling of the getter's name.
     */
    public String getDescripion() {
        return description;
    }
}
