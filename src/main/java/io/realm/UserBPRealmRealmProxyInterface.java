/*
 * Declares a getter and setter for each of six fields of a record holding systolic and diastolic
 * values with their date and time.
 */
package io.realm;

import java.util.Date;

public interface UserBPRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$systolic();
    public void realmSet$systolic(String value);
    public String realmGet$diastolic();
    public void realmSet$diastolic(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
    /**
     * Only formattedDate is a Date; the readings, date and time are all kept as strings.
     */
    public Date realmGet$formattedDate();
    public void realmSet$formattedDate(Date value);
}
