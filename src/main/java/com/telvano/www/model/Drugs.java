/*
 * One prescription entry parsed from JSON: a date, dosage, free text, two period strings, and four
 * lists of AppSimpleData for medicine, frequency, conditions and type. The get*Title methods join
 * each list into one display string in English or Arabic. The medicine and condition versions
 * substitute the free-text otherMedicine or otherCondition for any entry whose name Helper.isOther
 * flags.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;
import com.telvano.www.helper.Helper;

import java.util.ArrayList;

public class Drugs {
    int id;
    String date;
    String dosage;
    String comments;
    String description;

    @SerializedName(value = "other_medicine")
    String otherMedicine;
    @SerializedName(value = "other_condition")
    String otherCondition;


    /**
     * Both period fields come from snake_case keys and stay strings; nothing here compares or
     * counts them.
     */
    @SerializedName(value = "total_period")
    String totalPeriod;
    @SerializedName(value = "current_period")
    String currentPeriod;
    /**
     * The lists start out empty, so an object built in code has no null lists. The title methods
     * still check for null because the setters accept null.
     */
    ArrayList<AppSimpleData> medicine = new ArrayList<>();
    ArrayList<AppSimpleData> frequency = new ArrayList<>();
    ArrayList<AppSimpleData> conditions = new ArrayList<>();
    ArrayList<AppSimpleData> type = new ArrayList<>();
    String tempTimeString;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(String totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public String getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public ArrayList<AppSimpleData> getMedicine() {
        return medicine;
    }

    public void setMedicine(ArrayList<AppSimpleData> medicine) {
        this.medicine = medicine;
    }

    public ArrayList<AppSimpleData> getFrequency() {
        return frequency;
    }

    public void setFrequency(ArrayList<AppSimpleData> frequency) {
        this.frequency = frequency;
    }

    public ArrayList<AppSimpleData> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<AppSimpleData> conditions) {
        this.conditions = conditions;
    }

    public ArrayList<AppSimpleData> getType() {
        return type;
    }

    public void setType(ArrayList<AppSimpleData> type) {
        this.type = type;
    }

    public String getOtherMedicine() {
        return otherMedicine;
    }

    public void setOtherMedicine(String otherMedicine) {
        this.otherMedicine = otherMedicine;
    }

    public String getOtherCondition() {
        return otherCondition;
    }

    public void setOtherCondition(String otherCondition) {
        this.otherCondition = otherCondition;
    }

    public String getTempTimeString() {
        return tempTimeString;
    }

    public void setTempTimeString(String tempTimeString) {
        this.tempTimeString = tempTimeString;
    }

    @Override
    public String toString() {
        return "Drugs{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", dosage='" + dosage + '\'' +
                ", comments='" + comments + '\'' +
                ", description='" + description + '\'' +
                ", otherMedicine='" + otherMedicine + '\'' +
                ", otherCondition='" + otherCondition + '\'' +
                ", totalPeriod='" + totalPeriod + '\'' +
                ", currentPeriod='" + currentPeriod + '\'' +
                ", medicine=" + medicine +
                ", frequency=" + frequency +
                ", conditions=" + conditions +
                ", type=" + type +
                ", tempTimeString='" + tempTimeString + '\'' +
                '}';
    }

    /**
     * Joins every medicine with no separator between entries. An entry flagged by Helper.isOther
     * contributes otherMedicine instead of its own name. In Arabic mode each other entry gives
     * nameAr followed by the English name in brackets. For example, name "Med" with nameAr "M-ar"
     * gives "Med" in English and "M-ar (Med)" in Arabic.
     */
    public String getMedicineTitle(boolean isEnglish) {
        StringBuilder title = new StringBuilder("");
        if (getMedicine() != null)
            for (int j = 0; j < getMedicine().size(); j++) {
                if (Helper.isOther(getMedicine().get(j).getName())) {
                    title.append(getOtherMedicine());
                } else {
                    title.append(isEnglish ? getMedicine().get(j).getName() : getMedicine().get(j).getNameAr());
                    // The bracketed English name is added only in Arabic mode and only when that
                    // name is non-empty.
                    if (!isEnglish && !getMedicine().get(j).getName().isEmpty()) {
                        title.append(" ");
                        title.append("(");
                        title.append(getMedicine().get(j).getName());
                        title.append(")");
                    }
                }
            }
        return title.toString();
    }

    /**
     * Like getMedicineTitle, but null entries are skipped, flagged entries use otherCondition, and
     * no bracketed English name is added. Two conditions named "A" and "B" give "AB" in English
     * mode.
     */
    public String getConditionTitle(boolean isEnglish) {

        StringBuilder title = new StringBuilder("");
        if (getConditions() != null)
            for (int j = 0; j < getConditions().size(); j++) {
                if (getConditions().get(j) != null) {
                    if (Helper.isOther(getConditions().get(j).getName())) {
                        title.append(otherCondition);
                    } else {
                        title.append(isEnglish ? getConditions().get(j).getName() : getConditions().get(j).getNameAr());
                        title.append("");
                    }
                }
            }

        return title.toString();
    }

    /**
     * Concatenates every type's name, or nameAr, with no separator and no check for other entries
     * or null entries.
     */
    public String getTypeTitle(boolean isEnglish) {
        StringBuilder title = new StringBuilder("");
        if (getType() != null)
            for (int j = 0; j < getType().size(); j++) {
                title.append(isEnglish ? getType().get(j).getName() : getType().get(j).getNameAr());
                title.append("");
            }
        return title.toString();
    }

    /**
     * Concatenates every frequency's name, or nameAr, with no separator and no check for other
     * entries or null entries.
     */
    public String getFrequencyTitle(boolean isEnglish) {
        StringBuilder title = new StringBuilder("");
        if (getFrequency() != null)
            for (int j = 0; j < getFrequency().size(); j++) {
                title.append(isEnglish ? getFrequency().get(j).getName() : getFrequency().get(j).getNameAr());
                title.append("");
            }

        return title.toString();
    }
}
