/*
 * Declares a getter and setter for each of six fields of a record holding a reading, a fasting
 * value, and its date and time.
 */
package io.realm;

import java.util.Date;

public interface UserBSRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$reading();
    public void realmSet$reading(String value);
    /**
     * isFasting is typed as a String rather than a boolean, so its setter accepts any text.
     */
    public String realmGet$isFasting();
    public void realmSet$isFasting(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
    public Date realmGet$formattedDate();
    public void realmSet$formattedDate(Date value);
}
