// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting), which no registry here serves.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /**
     * Only LEFT here; MPAndroidChart also has RIGHT.
     */
    public enum AxisDependency { LEFT }
}
