/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.telvano.www;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.telvano.www.permission.C2D_MESSAGE";
    }
}
