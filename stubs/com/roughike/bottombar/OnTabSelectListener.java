// Stand-in for roughike BottomBar's OnTabSelectListener (com.roughike.bottombar), which no registry here serves.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
