/*
 * Bundles the lookup lists the app reads from the server (countries, areas, conditions, dosage
 * units, frequencies, medicines) together with the user profile and a prescription list, each
 * bound to its JSON key by @SerializedName. AppDataManager stores one instance as JSON through
 * SPManager and returns it later. getMedicinesStrings turns the medicine list into display labels
 * in either language.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppData {
    @SerializedName(value = "country")
    ArrayList<AppCountry> countries;
    @SerializedName(value = "area")
    ArrayList<AppArea> areas;
    @SerializedName(value = "conditions")
    ArrayList<AppSimpleData> conditions;
    @SerializedName(value = "dosage_unit")
    ArrayList<AppSimpleData> dosageUnits;
    @SerializedName(value = "frequency")
    ArrayList<AppSimpleData> frequency;
    @SerializedName(value = "medicine")
    ArrayList<Medicine> medicines;
    @SerializedName(value = "profile")
    User user;
    /**
     * Bound to the key spelled "presciption"; changing that string would leave this list unfilled
     * by Gson.
     */
    @SerializedName(value = "presciption")
    ArrayList<Drugs> presciption;

    public ArrayList<AppCountry> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<AppCountry> countries) {
        this.countries = countries;
    }

    public ArrayList<AppArea> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<AppArea> areas) {
        this.areas = areas;
    }

    public ArrayList<AppSimpleData> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<AppSimpleData> conditions) {
        this.conditions = conditions;
    }

    public ArrayList<AppSimpleData> getDosageUnits() {
        return dosageUnits;
    }

    public void setDosageUnits(ArrayList<AppSimpleData> dosageUnits) {
        this.dosageUnits = dosageUnits;
    }

    public ArrayList<AppSimpleData> getFrequency() {
        return frequency;
    }

    public void setFrequency(ArrayList<AppSimpleData> frequency) {
        this.frequency = frequency;
    }

    public ArrayList<Medicine> getMedicines() {
        return medicines;
    }

    /**
     * Returns an empty array when medicines is null or empty; otherwise the array is one longer
     * than the list and starts with a blank entry. With two medicines the result is ["", title0,
     * title1], so label k maps to medicines.get(k - 1).
     */
    public String[] getMedicinesStrings(boolean isEnglish) {
        String[] data = new String[0];
        if (medicines != null && medicines.size() > 0) {
            data = new String[medicines.size() + 1];
            data[0] = "";
            for (int i = 0; i < medicines.size(); i++) {
                // isEnglish picks getTitle, otherwise getTitleAr is used.
                data[i + 1] = (isEnglish ? medicines.get(i).getTitle() : medicines.get(i).getTitleAr());
            }
        }
        return data;
    }

    public void setMedicines(ArrayList<Medicine> medicines) {
        this.medicines = medicines;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<Drugs> getPresciption() {
        return presciption;
    }

    public void setPresciption(ArrayList<Drugs> presciption) {
        this.presciption = presciption;
    }

    /**
     * The prescription list is not included here.
     */
    @Override
    public String toString() {
        return "AppData{" +
                "countries=" + countries +
                ", areas=" + areas +
                ", conditions=" + conditions +
                ", dosageUnits=" + dosageUnits +
                ", frequency=" + frequency +
                ", medicines=" + medicines +
                ", user=" + user +
                '}';
    }
}
