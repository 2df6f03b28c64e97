package com.telvano.www.model;

/**
 * A country entry that exposes the inherited name and nameAr under country-specific getters.
 */
public class AppCountry extends AppSimpleData {

    public String getCountryName() {
        return name;
    }

    public String getCountryNameAr() {
        return nameAr;
    }
}
