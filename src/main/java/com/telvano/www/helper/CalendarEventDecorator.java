/*
 * Marks calendar days that appear in a given collection with a small dot in a fixed color. The
 * calendar view asks shouldDecorate for each day and applies decorate to the days that pass.
 */
package com.telvano.www.helper;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;

public class CalendarEventDecorator implements DayViewDecorator {

    private final int color;
    private final Collection<CalendarDay> dates;

    public CalendarEventDecorator(Context context, @ColorRes int colorRes, Collection<CalendarDay> dates) {
        // The color resource is resolved to an actual color once, at construction.
        this.color = ContextCompat.getColor(context, colorRes);
        this.dates = dates;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Membership uses CalendarDay equality; the collection is held as given, not copied.
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Dot of radius 5 drawn in the resolved color.
        view.addSpan(new DotSpan(5, color));
    }
}
