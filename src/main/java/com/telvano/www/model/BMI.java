/*
 * One earlier weight reading: the date added, the weight in two units, and the BMI value with its
 * English and Arabic labels, all kept as the strings the JSON supplies. AddWeightResponse.previous
 * holds a list of these.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

public class BMI {

    @SerializedName(value = "added_date")
    String addedDate;

    String weight;
    @SerializedName(value = "weight_lbs")
    String weightlbs;

    @SerializedName(value = "bmi_text")
    String bmiText;

    @SerializedName(value = "bmi_text_ar")
    String bmiTextAr;
    /**
     * Kept as a string, so any arithmetic on it needs parsing first.
     */
    String bmi;


    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public String getBmiText() {
        return bmiText;
    }

    public void setBmiText(String bmiText) {
        this.bmiText = bmiText;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }


    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getWeightlbs() {
        return weightlbs;
    }

    public void setWeightlbs(String weightlbs) {
        this.weightlbs = weightlbs;
    }

    public String getBmiTextAr() {
        return bmiTextAr;
    }

    public void setBmiTextAr(String bmiTextAr) {
        this.bmiTextAr = bmiTextAr;
    }

    /**
     * bmiTextAr is left out of this string.
     */
    @Override
    public String toString() {
        return "BMI{" +
                "addedDate='" + addedDate + '\'' +
                ", weight='" + weight + '\'' +
                ", weightlbs='" + weightlbs + '\'' +
                ", bmiText='" + bmiText + '\'' +
                ", bmi='" + bmi + '\'' +
                '}';
    }
}
