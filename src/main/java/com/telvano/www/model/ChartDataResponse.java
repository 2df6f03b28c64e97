/*
 * Carries a year string and two lists: UserBP items from "chart_bp" and UserBS items from
 * "chart_bs", on top of APIResponse's status fields.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChartDataResponse extends APIResponse {
    /**
     * Kept as the string the server sends, with no number parsing.
     */
    String year;
    @SerializedName(value = "chart_bp")
    ArrayList<UserBP> chartBP;
    @SerializedName(value = "chart_bs")
    ArrayList<UserBS> chartBS;

    public ChartDataResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public ArrayList<UserBP> getChartBP() {
        return chartBP;
    }

    public void setChartBP(ArrayList<UserBP> chartBP) {
        this.chartBP = chartBP;
    }

    public ArrayList<UserBS> getChartBS() {
        return chartBS;
    }

    public void setChartBS(ArrayList<UserBS> chartBS) {
        this.chartBS = chartBS;
    }

    /**
     * Lists the year and both chart lists, but not the status fields of APIResponse.
     */
    @Override
    public String toString() {
        return "ChartDataResponse{" +
                "year='" + year + '\'' +
                ", chartBP=" + chartBP +
                ", chartBS=" + chartBS +
                '}';
    }
}
