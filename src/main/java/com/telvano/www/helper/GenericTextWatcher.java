/*
 * A TextWatcher whose constructor keeps neither argument and whose three callbacks all have empty
 * bodies, so attaching it leaves the text and the field unchanged.
 */
package com.telvano.www.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class GenericTextWatcher implements TextWatcher {

    public GenericTextWatcher(EditText editText, Context context) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
