/*
 * Click callback that receives the clicked view and its position index.
 */
package com.telvano.www.calback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
