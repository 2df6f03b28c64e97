// Stand-in for roughike BottomBar's TabSelectionInterceptor (com.roughike.bottombar), which no registry here serves.
package com.roughike.bottombar;

public interface TabSelectionInterceptor {
    boolean shouldInterceptTabSelection(int oldTabId, int newTabId);
}
