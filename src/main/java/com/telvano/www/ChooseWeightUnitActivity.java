/*
 * Shows the weight unit choice layout; it only sets the content view and adds no behaviour of its
 * own.
 */
package com.telvano.www;

import android.os.Bundle;

public class ChooseWeightUnitActivity extends BaseActivity {

    private String TAG = "ChooseWeightUnitActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_weight_unit);
    }
}
