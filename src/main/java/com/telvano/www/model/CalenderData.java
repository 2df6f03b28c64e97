package com.telvano.www.model;

/**
 * Holds a single string, data, that has only a getter and stays null until something fills the
 * field.
 */
public class CalenderData {
    String data;

    public String getData() {
        return data;
    }
}
