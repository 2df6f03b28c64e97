/*
 * Carries the server's reply to a weight entry: the stored weight in two units, a BMI value with
 * English and Arabic labels, and a list of earlier readings. Gson fills the fields from JSON,
 * using the @SerializedName key where one is given and the field name otherwise, while the success
 * flag and message go to APIResponse.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddWeightResponse extends APIResponse {

    String weight;
    String bmi;
    @SerializedName(value = "bmi_text")
    String bmiText;
    @SerializedName(value = "bmi_text_ar")
    String bmiTextAr;

    /**
     * Read from "weight_lbs" and kept as a string next to weight; nothing here converts one into
     * the other.
     */
    @SerializedName(value = "weight_lbs")
    String weightlbs;

    public AddWeightResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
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

    public String getBmiText() {
        return bmiText;
    }

    public void setBmiText(String bmiText) {
        this.bmiText = bmiText;
    }

    /**
     * Earlier readings, each a BMI object with its own added date; stays null when the reply has
     * no "previous" key.
     */
    ArrayList<BMI> previous;

    public ArrayList<BMI> getPrevious() {
        return previous;
    }

    public void setPrevious(ArrayList<BMI> previous) {
        this.previous = previous;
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
     * The Arabic label bmiTextAr is left out of this string.
     */
    @Override
    public String toString() {
        return "AddWeightResponse{" +
                "weight='" + weight + '\'' +
                ", weightlbs='" + weightlbs + '\'' +
                ", bmi='" + bmi + '\'' +
                ", bmiText='" + bmiText + '\'' +
                ", previous=" + previous +
                '}';
    }
}
