/*
 * One dated set of lab results, with every measurement kept as the string the JSON supplies under
 * a key equal to the field name, except "added_date". getProfileVal picks a group of up to four of
 * these values by a numeric profile type and packs them into a LipidProfileVal. Unused slots are
 * padded with empty strings. Each of the twenty measurements belongs to exactly one group.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

public class LipidProfileDetail {

    /**
     * Bound to "added_date"; the date stays a string, with no parsing here.
     */
    @SerializedName(value = "added_date")
    String addedDate;
    /**
     * Each measurement below is a raw string with no unit or range handling, and is null when its
     * key is missing from the reply.
     */
    String cholesterol;
    String triglycerides;
    String hdl;
    String ldl;
    String tsh;
    String t3;
    String t4;
    String hemoglobin;
    String mcv;
    String mch;
    String ferritin;
    String vitamin;
    String urea;
    String creatinine;
    String ast;
    String alt;
    String alp;
    String ggt;
    String uric;
    String hba1c;

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public String getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(String cholesterol) {
        this.cholesterol = cholesterol;
    }

    public String getTriglycerides() {
        return triglycerides;
    }

    public void setTriglycerides(String triglycerides) {
        this.triglycerides = triglycerides;
    }

    public String getHdl() {
        return hdl;
    }

    public void setHdl(String hdl) {
        this.hdl = hdl;
    }

    public String getLdl() {
        return ldl;
    }

    public void setLdl(String ldl) {
        this.ldl = ldl;
    }

    public String getTsh() {
        return tsh;
    }

    public void setTsh(String tsh) {
        this.tsh = tsh;
    }

    public String getT3() {
        return t3;
    }

    public void setT3(String t3) {
        this.t3 = t3;
    }

    public String getT4() {
        return t4;
    }

    public void setT4(String t4) {
        this.t4 = t4;
    }

    public String getHemoglobin() {
        return hemoglobin;
    }

    public void setHemoglobin(String hemoglobin) {
        this.hemoglobin = hemoglobin;
    }

    public String getMcv() {
        return mcv;
    }

    public void setMcv(String mcv) {
        this.mcv = mcv;
    }

    public String getMch() {
        return mch;
    }

    public void setMch(String mch) {
        this.mch = mch;
    }

    public String getFerritin() {
        return ferritin;
    }

    public void setFerritin(String ferritin) {
        this.ferritin = ferritin;
    }

    public String getVitamin() {
        return vitamin;
    }

    public void setVitamin(String vitamin) {
        this.vitamin = vitamin;
    }

    public String getUrea() {
        return urea;
    }

    public void setUrea(String urea) {
        this.urea = urea;
    }

    public String getCreatinine() {
        return creatinine;
    }

    public void setCreatinine(String creatinine) {
        this.creatinine = creatinine;
    }

    public String getAst() {
        return ast;
    }

    public void setAst(String ast) {
        this.ast = ast;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getAlp() {
        return alp;
    }

    public void setAlp(String alp) {
        this.alp = alp;
    }

    public String getGgt() {
        return ggt;
    }

    public void setGgt(String ggt) {
        this.ggt = ggt;
    }

    public String getUric() {
        return uric;
    }

    public void setUric(String uric) {
        this.uric = uric;
    }

    public String getHba1c() {
        return hba1c;
    }

    public void setHba1c(String hba1c) {
        this.hba1c = hba1c;
    }

    @Override
    public String toString() {
        return "LipidProfileDetail{" +
                "addedDate='" + addedDate + '\'' +
                ", cholesterol='" + cholesterol + '\'' +
                ", triglycerides='" + triglycerides + '\'' +
                ", hdl='" + hdl + '\'' +
                ", ldl='" + ldl + '\'' +
                ", tsh='" + tsh + '\'' +
                ", t3='" + t3 + '\'' +
                ", t4='" + t4 + '\'' +
                ", hemoglobin='" + hemoglobin + '\'' +
                ", mcv='" + mcv + '\'' +
                ", mch='" + mch + '\'' +
                ", ferritin='" + ferritin + '\'' +
                ", vitamin='" + vitamin + '\'' +
                ", urea='" + urea + '\'' +
                ", creatinine='" + creatinine + '\'' +
                ", ast='" + ast + '\'' +
                ", alt='" + alt + '\'' +
                ", alp='" + alp + '\'' +
                ", ggt='" + ggt + '\'' +
                ", uric='" + uric + '\'' +
                ", hba1c='" + hba1c + '\'' +
                '}';
    }

    /**
     * Maps profileType 1 to 8 onto a fixed group of fields, in the order they are passed to
     * LipidProfileVal. Any other value, such as 0 or 9, matches no case and returns null, so
     * callers must handle null. For example, type 2 yields (tsh, t3, t4, "") and type 5 yields
     * (urea, creatinine, "", "").
     */
    public LipidProfileVal getProfileVal(int profileType) {

        LipidProfileVal item = null;
        switch (profileType) {
            // The only groups that fill all four slots are types 1, 3 and 6.
            case 1:
                item = new LipidProfileVal(getCholesterol(), getTriglycerides(), getHdl(), getLdl());
                break;
            case 2:
                // Three values, with the fourth slot left blank.
                item = new LipidProfileVal(getTsh(), getT3(), getT4(), "");
                break;
            case 3:
                item = new LipidProfileVal(getHemoglobin(), getMcv(), getMch(), getFerritin());
                break;
            case 4:
                // Types 4, 7 and 8 each carry a single value in the first slot and blank the other
                // three.
                item = new LipidProfileVal(getVitamin(), "", "", "");
                break;
            case 5:
                // Two values, with the last two slots left blank.
                item = new LipidProfileVal(getUrea(), getCreatinine(), "", "");
                break;
            case 6:
                item = new LipidProfileVal(getAst(), getAlt(), getAlp(), getGgt());
                break;
            case 7:
                item = new LipidProfileVal(getUric(), "", "", "");
                break;
            case 8:
                item = new LipidProfileVal(getHba1c(), "", "", "");
                break;
        }
        return item;
    }
}
