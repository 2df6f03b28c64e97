/*
 * Holds one medicine entry as the user fills it in: the chosen condition, type, medicine and
 * frequency, free-text period, dosage and notes, and two lists of reminder times. getObjDrug
 * copies these values into a Drugs object, wrapping each single choice in a one-element list and
 * passing currentStep as the current period. Both reminder lists start empty. Three of the text
 * getters turn null into an empty string, so callers can read them without null checks.
 */
package com.telvano.www.model;

import com.telvano.www.helper.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MedicineDetail {

    int user;
    /**
     * Stays 0 until setId is called, and getObjDrug copies it unchanged into the Drugs id.
     */
    int id = 0;
    /**
     * Starts at 0 and is sent to Drugs as text by getObjDrug, so a step of 2 becomes "2".
     */
    int currentStep = 0;
    AppSimpleData condition;
    AppSimpleData type;
    Medicine medicine;
    AppSimpleData frequency;
    String period;
    String dosage;
    String comments;
    String description;
    String other_medicine;
    String other_condition;
    /**
     * Both lists start empty, so their getters return a non-null list unless a setter was given
     * null.
     */
    ArrayList<Date> reminders = new ArrayList<>();
    ArrayList<Date> otherReminders = new ArrayList<>();

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public AppSimpleData getCondition() {
        return condition;
    }

    public void setCondition(AppSimpleData condition) {
        this.condition = condition;
    }

    public AppSimpleData getType() {
        return type;
    }

    public void setType(AppSimpleData type) {
        this.type = type;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    public AppSimpleData getFrequency() {
        return frequency;
    }

    public void setFrequency(AppSimpleData frequency) {
        this.frequency = frequency;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDescription() {
        // Turns null into "", so getObjDrug never passes a null description to Drugs; the two
        // other-fields getters below work the same way.
        return description==null?"":description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public ArrayList<Date> getReminders() {
        return reminders;
    }

    public void setReminders(ArrayList<Date> reminders) {
        this.reminders = reminders;
    }

    public ArrayList<Date> getOtherReminders() {
        return otherReminders;
    }

    public void setOtherReminders(ArrayList<Date> otherReminders) {
        this.otherReminders = otherReminders;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOtherMedicine() {
        return other_medicine==null?"":other_medicine;
    }

    public void setOtherMedicine(String other_medicine) {
        this.other_medicine = other_medicine;
    }

    public String getOtherCondition() {
        return other_condition==null?"":other_condition;
    }

    public void setOtherCondition(String other_condition) {
        this.other_condition = other_condition;
    }

    @Override
    public String toString() {
        return "MedicineDetail{" +
                "user=" + user +
                ", id=" + id +
                ", currentStep=" + currentStep +
                ", condition=" + condition +
                ", type=" + type +
                ", medicine=" + medicine +
                ", frequency=" + frequency +
                ", period='" + period + '\'' +
                ", dosage='" + dosage + '\'' +
                ", comments='" + comments + '\'' +
                ", description='" + description + '\'' +
                ", other_medicine='" + other_medicine + '\'' +
                ", other_condition='" + other_condition + '\'' +
                ", reminders=" + reminders +
                '}';
    }

    /**
     * Builds a Drugs from this entry. Condition, type and frequency are each put alone into a new
     * list, and a null choice becomes one null element. The medicine must be set before this call,
     * because its id, title and titleAr are read directly to build a new AppSimpleData. The period
     * becomes the total period. The description and the two other-fields pass through getters that
     * replace null with "".
     */
    public Drugs getObjDrug() {
        Drugs drug = new Drugs();
        drug.setId(this.getId());
        drug.setCurrentPeriod(String.valueOf(currentStep));
        ArrayList<AppSimpleData> cond = new ArrayList<>();
        cond.add(this.getCondition());
        drug.setConditions(cond);
        ArrayList<AppSimpleData> type = new ArrayList<>();
        type.add(this.getType());
        drug.setType(type);
        ArrayList<AppSimpleData> med = new ArrayList<>();
        med.add(new AppSimpleData(this.getMedicine().id, this.getMedicine().title, this.getMedicine().titleAr));
        drug.setMedicine(med);
        ArrayList<AppSimpleData> freq = new ArrayList<>();
        freq.add(this.getFrequency());
        drug.setFrequency(freq);
        drug.setTotalPeriod(this.getPeriod());
        drug.setDosage(this.getDosage());
        drug.setComments(this.getComments());
        drug.setDescription(this.getDescription());
        drug.setOtherCondition(this.getOtherCondition());
        drug.setOtherMedicine(this.getOtherMedicine());
        return drug;
    }

    /**
     * A null reminders list skips the loop entirely.
     */
    public String getRemindersDates() {
        ArrayList<Date> reminders = this.getReminders();
        ArrayList<String> arrDate = new ArrayList<>();
        if (reminders!=null) {
            // One Calendar serves every reminder and is reset with setTime on each pass instead of
            // being created per item.
            Calendar cal = Calendar.getInstance();
            for (int i = 0; i < reminders.size(); i++) {
                cal.setTime(reminders.get(i));
                arrDate.add(Helper.getDateToMSQLDate(cal, null));
            }
        }
        return "";
    }
}
