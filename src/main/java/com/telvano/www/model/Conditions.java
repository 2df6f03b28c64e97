/*
 * AppSimpleData subtype for conditions.
 */
package com.telvano.www.model;

public class Conditions extends AppSimpleData {
    public Conditions(int id, String name, String nameAr) {
        super(id, name, nameAr);
    }

    /**
     * Copies the one name into both name and nameAr, so both languages show the same text; id is
     * left to AppSimpleData's no-argument constructor.
     */
    public Conditions(String name) {
        setName(name);
        setNameAr(name);
    }

}
