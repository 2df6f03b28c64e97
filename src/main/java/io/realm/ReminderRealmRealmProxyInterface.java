/*
 * Declares a getter and setter for each of six fields of a reminder record, so the record's values
 * are read and written through these accessors.
 */
package io.realm;

import java.util.Date;

public interface ReminderRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$otherReminderDate();
    public void realmSet$otherReminderDate(String value);
    /**
     * The event date is typed as a Date, while both reminder dates are kept as strings.
     */
    public Date realmGet$eventDate();
    public void realmSet$eventDate(Date value);
    public String realmGet$reminderDate();
    public void realmSet$reminderDate(String value);
}
