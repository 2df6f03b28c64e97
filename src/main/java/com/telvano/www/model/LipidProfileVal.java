package com.telvano.www.model;

/**
 * Holds four string values in the order they were passed; this class gives them no further
 * meaning.
 */
public class LipidProfileVal {
    String val1;
    String val2;
    String val3;
    String val4;

    public LipidProfileVal(String val1, String val2, String val3, String val4) {
        this.val1 = val1;
        this.val2 = val2;
        this.val3 = val3;
        this.val4 = val4;
    }

    public String getVal1() {
        return val1;
    }

    public String getVal2() {
        return val2;
    }

    public String getVal3() {
        return val3;
    }

    public String getVal4() {
        return val4;
    }
}
