/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.telvano.www.chartfragments;

public class ChartValueFormatter {
}
