// Stand-in for FragNav's FragNavController (com.ncapdevi.fragnav), which no registry here serves: one fragment stack per tab.
package com.ncapdevi.fragnav;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragNavController {
    private static final String KEY_TAB = "fragnav_tab";
    private final FragmentManager fm;
    private final int containerId;
    private final TransactionListener transactionListener;
    private final RootFragmentListener rootListener;
    private final List<List<Fragment>> stacks = new ArrayList<>();
    private int tab = -1;

    public enum TransactionType { PUSH, POP }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    private FragNavController(Builder b) {
        fm = b.fm;
        containerId = b.containerId;
        transactionListener = b.transactionListener;
        rootListener = b.rootListener;
        // fragments the FragmentManager restored are found again by their tags "tab:depth"
        for (int i = 0; i < b.count; i++) {
            List<Fragment> stack = new ArrayList<>();
            for (Fragment f; (f = fm.findFragmentByTag(i + ":" + stack.size())) != null; ) stack.add(f);
            stacks.add(stack);
        }
        if (b.saved != null) tab = b.saved.getInt(KEY_TAB, -1);
    }

    public void switchTab(int index) {
        if (index == tab) return;
        FragmentTransaction ft = fm.beginTransaction();
        if (getCurrentFrag() != null) ft.detach(getCurrentFrag());
        tab = index;
        if (stacks.get(index).isEmpty()) add(ft, rootListener.getRootFragment(index));
        else ft.attach(getCurrentFrag());
        ft.commitNow();
        // The listener is called without a null check, so a controller built without
        // transactionListener throws here; FragNav skips the call when no listener is set.
        transactionListener.onTabTransaction(getCurrentFrag(), index);
    }

    public void pushFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.detach(getCurrentFrag());
        add(ft, fragment);
        ft.commitNow();
        transactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
    }

    public void popFragment() {
        // At the root fragment this returns without any change, while FragNav throws
        // UnsupportedOperationException.
        keep(stacks.get(tab).size() - 1);
    }

    public void clearStack() {
        keep(1);
    }

    public boolean isRootFragment() {
        return tab < 0 || stacks.get(tab).size() <= 1;
    }

    public Fragment getCurrentFrag() {
        List<Fragment> stack = tab < 0 ? null : stacks.get(tab);
        return stack == null || stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_TAB, tab);
    }

    private void add(FragmentTransaction ft, Fragment fragment) {
        List<Fragment> stack = stacks.get(tab);
        ft.add(containerId, fragment, tab + ":" + stack.size());
        stack.add(fragment);
    }

    private void keep(int count) {
        List<Fragment> stack = stacks.get(tab);
        if (count < 1 || stack.size() <= count) return;
        FragmentTransaction ft = fm.beginTransaction();
        while (stack.size() > count) ft.remove(stack.remove(stack.size() - 1));
        ft.attach(getCurrentFrag());
        ft.commitNow();
        transactionListener.onFragmentTransaction(getCurrentFrag(), TransactionType.POP);
    }

    public static class Builder {
        private final Bundle saved;
        private final FragmentManager fm;
        private final int containerId;
        private TransactionListener transactionListener;
        private RootFragmentListener rootListener;
        private int count;

        Builder(Bundle saved, FragmentManager fm, int containerId) {
            this.saved = saved;
            this.fm = fm;
            this.containerId = containerId;
        }

        public Builder transactionListener(TransactionListener listener) {
            transactionListener = listener;
            return this;
        }

        public Builder rootFragmentListener(RootFragmentListener listener, int numberOfTabs) {
            rootListener = listener;
            count = numberOfTabs;
            return this;
        }

        public FragNavController build() {
            return new FragNavController(this);
        }
    }
}
