/*
 * A mutable reminder record with an id, a title, a description, two reminder dates kept as strings
 * and an event date kept as a Date. It is built either empty, to be filled through setters, or by
 * copying each value from a ReminderRealm.
 */
package com.telvano.www.model;

import com.telvano.www.model.realmmodel.ReminderRealm;

import java.util.Date;

public class Reminder {
    int id;
    String title;
    String description;
    /**
     * reminderDate and otherReminderDate are kept as strings and are not parsed here, unlike
     * eventDate.
     */
    String reminderDate;
    String otherReminderDate;
    Date eventDate;

    /**
     * Leaves id at 0 and every other field null.
     */
    public Reminder() {
    }

    /**
     * Copies the six values once; later changes to the source are not seen by this object.
     */
    public Reminder(ReminderRealm reminder) {
        this.id = reminder.getId();
        this.title = reminder.getTitle();
        this.description = reminder.getDescription();
        this.reminderDate = reminder.getReminderDate();
        this.otherReminderDate = reminder.getOtherReminderDate();
        this.eventDate = reminder.getEventDate();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public String getOtherReminderDate() {
        return otherReminderDate;
    }

    public void setOtherReminderDate(String otherReminderDate) {
        this.otherReminderDate = otherReminderDate;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }
}
