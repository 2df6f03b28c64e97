/*
 * A user profile whose fields map to short data names through the annotations, for example
 * firstName to "fname", mobileNumber to "mobile" and countryId to "nationality". Location fields
 * hold only int ids. Fields marked transient hold the password and the selected country and area
 * objects, which stay local because serialization skips them. Numeric ids absent from the data
 * stay 0.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

/**
 * userId has only a getter, so it is set only when the object is filled from data.
 */
public class User {
    @SerializedName(value = "id")
    int userId;
    @SerializedName(value = "fname")
    String firstName;
    @SerializedName(value = "lname")
    String lastName;
    String email;
    @SerializedName(value = "civilid")
    String civilId;
    @SerializedName(value = "mobile")
    String mobileNumber;
    String dob;
    String gender;
    /**
     * Height and age are kept as strings, not numbers.
     */
    String height;
    String age;
    @SerializedName(value = "nationality")
    int countryId;
    @SerializedName(value = "country_of_residence")
    int countryOfResidence;
    /**
     * Note the spelling "governate" in both the data name and the field names.
     */
    @SerializedName(value = "governate")
    int governateId;
    @SerializedName(value = "area")
    int areaId;
    /**
     * Password is transient, so serializing a User leaves it out.
     */
    transient String password;
    /**
     * These four object fields have setters but no getters in this class.
     */
    transient AppCountry country;
    transient AppCountry selectedCountryOfResidence;
    transient AppArea governate;
    transient AppArea area;

    public int getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCivilId() {
        return civilId;
    }

    public void setCivilId(String civilId) {
        this.civilId = civilId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getCountryOfResidence() {
        return countryOfResidence;
    }

    public void setCountryOfResidence(int countryOfResidence) {
        this.countryOfResidence = countryOfResidence;
    }

    public int getGovernateId() {
        return governateId;
    }

    public void setGovernateId(int governateId) {
        this.governateId = governateId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets only the country object; countryId is not updated by this call.
     */
    public void setCountry(AppCountry country) {
        this.country = country;
    }

    public void setSelectedCountryOfResidence(AppCountry selectedCountryOfResidence) {
        this.selectedCountryOfResidence = selectedCountryOfResidence;
    }

    public void setGovernate(AppArea governate) {
        this.governate = governate;
    }

    public void setArea(AppArea area) {
        this.area = area;
    }
}
