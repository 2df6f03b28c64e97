// Stand-in for roughike BottomBar (com.roughike.bottombar), which no registry here serves: its child views are the tabs.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout implements View.OnClickListener {
    private int current;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;
    private TabSelectionInterceptor interceptor;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        showSelection(current);
    }

    @Override
    public void onClick(View tab) {
        if (interceptor == null || !interceptor.shouldInterceptTabSelection(getChildAt(current).getId(), tab.getId())) {
            selectTabAtPosition(indexOfChild(tab));
        }
    }

    private void showSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }

    public void selectTabAtPosition(int position) {
        showSelection(position);
        int id = getChildAt(position).getId();
        if (position != current) {
            current = position;
            if (selectListener != null) selectListener.onTabSelected(id);
        } else if (reselectListener != null) {
            reselectListener.onTabReSelected(id);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        if (listener != null) listener.onTabSelected(getChildAt(current).getId());
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
