// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which no registry here serves: keeps data and axes, draws nothing, reports taps.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class LineChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private OnChartGestureListener gestureListener;
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each ACTION_UP, even one that ends a drag, is reported as a single tap, while
        // MPAndroidChart reports only taps that its gesture detector recognises.
        if (event.getAction() == MotionEvent.ACTION_UP && gestureListener != null) {
            gestureListener.onChartSingleTapped(event);
        }
        return true;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
    }

    /**
     * Empty, like the next two; MPAndroidChart draws the borders and runs the animation.
     */
    public void setDrawBorders(boolean draw) {
    }

    public void setNoDataTextColor(int color) {
    }

    public void animateX(int durationMillis) {
    }
}
