// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting), which no registry here serves: keeps entries and label, styling is ignored.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> values;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /**
     * A null values list stays null here, whereas MPAndroidChart's DataSet replaces a null list
     * with an empty one.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public List<Entry> getValues() {
        return values;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setValueTypeface(Typeface typeface) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean draw) {
    }

    public void setValueTextColor(int color) {
    }

    public void setColor(int color) {
    }

    public void setHighLightColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setDrawHighlightIndicators(boolean draw) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean draw) {
    }
}
