// Stand-in for MPAndroidChart's ChartTouchListener (com.github.mikephil.charting), which no registry here serves.
package com.github.mikephil.charting.listener;

public class ChartTouchListener {
    /**
     * Only SINGLE_TAP here; MPAndroidChart's enum has more gestures.
     */
    public enum ChartGesture { SINGLE_TAP }
}
