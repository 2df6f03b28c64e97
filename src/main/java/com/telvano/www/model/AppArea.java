/*
 * Extends AppSimpleData with child areas read from the JSON key "area", so nested places parse
 * into a tree of AppArea objects.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppArea extends AppSimpleData {
    @SerializedName(value = "area")
    ArrayList<AppArea> place;

    public AppArea(int id,String name,String nameAr) {
        super(id,name,nameAr);
    }

    public ArrayList<AppArea> getPlace() {
        return place;
    }

    public void setPlace(ArrayList<AppArea> place) {
        this.place = place;
    }

    /**
     * Prints only the child list, not the inherited id or names.
     */
    @Override
    public String toString() {
        return "AppArea{" +
                "place=" + place +
                '}';
    }
}
