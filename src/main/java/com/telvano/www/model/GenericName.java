package com.telvano.www.model;

/**
 * Holds one name string with only a getter.
 */
public class GenericName {
    String name;

    public String getName() {
        return name;
    }
}
