// Stand-in for toptoche's SearchableSpinner (com.toptoche.searchablespinnerlibrary), which no registry here serves: a plain Spinner.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {
    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** As on a device: the listener hears of the selection after layout, not inside this call (as Robolectric's shadow does). */
    @Override
    public void setSelection(int position) {
        setSelection(position, false);
    }

    public void setTitle(String title) {
        setPrompt(title);
    }

    public void setPositiveButton(String text) {
    }
}
