// Stand-in for roughike BottomBar's OnTabReselectListener (com.roughike.bottombar), which no registry here serves.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
