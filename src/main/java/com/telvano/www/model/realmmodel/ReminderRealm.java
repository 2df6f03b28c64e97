/*
 * Stores one reminder in Realm, copied field by field from a Reminder, with its dates kept as
 * strings except eventDate. RealmManager.insertReminder assigns the id before building this
 * object, and getReminders turns rows back into Reminder objects. otherReminderDate is the field
 * that RealmMigrations adds to files from schema versions 1 to 3.
 */
package com.telvano.www.model.realmmodel;

import com.telvano.www.model.Reminder;

import io.realm.RealmObject;

import java.util.Date;

public class ReminderRealm extends RealmObject {

    /**
     * Not marked as a primary key, so unique ids depend on insertReminder taking the max plus one.
     */
    int id;
    String title;
    String description;
    String reminderDate;
    String otherReminderDate;
    Date eventDate;

    /**
     * Realm needs this no-argument constructor to create objects when it reads rows.
     */
    public ReminderRealm(){}

    /**
     * Copies all six fields, including the id already set by insertReminder.
     */
    public ReminderRealm(Reminder reminder){
        this.setId(reminder.getId());
        this.setTitle(reminder.getTitle());
        this.setDescription(reminder.getDescription());
        this.setReminderDate(reminder.getReminderDate());
        this.setOtherReminderDate(reminder.getOtherReminderDate());
        this.setEventDate(reminder.getEventDate());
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

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public String getOtherReminderDate() {
        return otherReminderDate;
    }

    public void setOtherReminderDate(String otherReminderDate) {
        this.otherReminderDate = otherReminderDate;
    }

    @Override
    public String toString() {
        return "ReminderRealm{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", reminderDate='" + reminderDate + '\'' +
                ", otherReminderDate='" + otherReminderDate + '\'' +
                ", eventDate=" + eventDate +
                '}';
    }
}
