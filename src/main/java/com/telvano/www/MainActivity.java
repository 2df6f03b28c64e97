/*
 * Hosts the main screen: five tab stacks managed by FragNavController behind a bottom bar, plus a
 * floating action menu that opens the add-record screens. A tab-selection interceptor blocks four
 * tabs for logged-out users and hides or shows the menu. The select listener maps tab ids to
 * controller indices, and the controller builds each tab root through getRootFragment.
 * Notification intents are routed through checkIntent, both at first creation and when a new
 * intent arrives. A refresh MessageEvent is posted on the default EventBus on every resume and
 * after a confirmed logout.
 */
package com.telvano.www;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.ncapdevi.fragnav.FragNavController;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.roughike.bottombar.TabSelectionInterceptor;
import com.telvano.www.calback.AppFragmentListener;
import com.telvano.www.fragment.BaseFragment;
import com.telvano.www.fragment.TabAccountFragment;
import com.telvano.www.fragment.TabCalendarFragment;
import com.telvano.www.fragment.TabConditionFragment;
import com.telvano.www.fragment.TabDrugsFragment;
import com.telvano.www.fragment.TabHomeFragment;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.MedicineDetail;
import com.telvano.www.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;


public class MainActivity extends BaseActivity implements
        AppFragmentListener, BaseFragment.FragmentNavigation,
        FragNavController.TransactionListener,
        FragNavController.RootFragmentListener, BaseFragment.FragmentComm, View.OnClickListener {
    private static final String TAG = "MainActivity";
    private static final String FRAGMENT_TAG = "com.telvano.www.fragment";


    /**
     * Tab indices 0 to 4 must match both the switch in getRootFragment and the tab count of 5
     * passed to rootFragmentListener.
     */
    private final int INDEX_CALENDER = 1;
    private final int INDEX_DRUGS = 2;
    private final int INDEX_CONDITIONS = 3;
    private final int INDEX_ACCOUNT = 4;
    private final int INDEX_HOME = 0;
    private String[] arcTitles;
    private FragNavController mNavController;
    FloatingActionMenu floatingMenu;

    private static final int[] ITEM_DRAWABLES = {R.drawable.home_add_medicine,
            R.drawable.home_add_allergies, R.drawable.home_blood_glocuse,
            R.drawable.home_blood_pressure_allergies, R.drawable.home_weight, R.drawable.home_lipid_profile};
    BottomBar mBottomBar;
    RelativeLayout arcMenuBG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Set App Is Visited to TRUE
        sessionManager.getSPManager().put("sahatiisVisited", true);
        /**
         * Intent redirection from Local Notifications.
         */
        if (savedInstanceState == null) checkIntent(getIntent());

        // Runs before the bottom-bar listeners are attached, because the interceptor and the
        // logout handler both use floatingMenu.
        initFloatingMenu();

        mBottomBar = (BottomBar) findViewById(R.id.bottomBar);

        mBottomBar.selectTabAtPosition(INDEX_HOME);

        // Passing savedInstanceState lets the controller restore each tab's fragment stack after
        // recreation; the 5 is the number of root indices getRootFragment must resolve.
        mNavController = FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.container)
                .transactionListener(this)
                .rootFragmentListener(this, 5)
                .build();

        // Returning true cancels the tab change, so the old tab stays selected and onTabSelected
        // is not called. Account, history, calendar and conditions all need a login. When one of
        // them is allowed, the floating menu is hidden. Home always passes and shows the menu
        // again, and any other tab id passes without changing the menu.
        mBottomBar.setTabSelectionInterceptor(new TabSelectionInterceptor() {
            @Override public boolean shouldInterceptTabSelection(@IdRes int oldTabId, @IdRes int newTabId) {
                switch (newTabId) {
                    case R.id.tab_account:
                    case R.id.tab_history:
                    case R.id.tab_calender:
                    case R.id.tab_conditions:
                        // The check happens on every selection, so a user who logs out is blocked
                        // again the next time they tap one of these tabs.
                        if (!Helper.isLoggedIn(mContext)) {
                            /**
                             * Screen Not allowed to be Visible, User needs to login to access these screens.
                             */
                            return true;
                        }
                        floatingMenu.setVisibility(View.GONE);
                        break;
                    case R.id.tab_home:
                        floatingMenu.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });

        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab_home:
                        mNavController.switchTab(INDEX_HOME);
                        break;
                    case R.id.tab_calender:
                        mNavController.switchTab(INDEX_CALENDER);
                        break;
                    // The history tab opens the drugs stack at index 2.
                    case R.id.tab_history:
                        mNavController.switchTab(INDEX_DRUGS);
                        break;
                    case R.id.tab_conditions:
                        mNavController.switchTab(INDEX_CONDITIONS);
                        break;
                    case R.id.tab_account:
                        mNavController.switchTab(INDEX_ACCOUNT);
                        break;
                }
            }
        });

        mBottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                // Reselecting the current tab clears that tab's stack back to its root fragment,
                // whichever tab it is.
                mNavController.clearStack();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles intents delivered to an instance that already exists, so notification taps are
        // routed here as well as at first creation.
        checkIntent(intent);
    }

    private void checkIntent(Intent intent) {
        Bundle extra = intent.getExtras();
        Debuger.e(TAG, "Intent received");
        // Only intents with a fromNotification key are handled; any other intent, or one with no
        // extras, is only logged.
        if (extra != null && extra.containsKey("fromNotification")) {
            Debuger.e(TAG, extra.toString());
            /**
             * Check Action Type first
             */
            String ACTION_TYPE = "ACTION_TYPE";
            // The action type is compared ignoring case, so "REMINDER_MEDICINE" also matches; any
            // other action type is ignored.
            if (extra.containsKey(ACTION_TYPE) && extra.getString(ACTION_TYPE).equalsIgnoreCase("reminder_medicine")) {
                String dataObj = extra.getString("data", null);
                if (dataObj != null) {
                    // The notification payload is a full MedicineDetail JSON, but only its drug
                    // object is re-serialised under telvano_data, which is the key and type
                    // MedicineDetailActivity parses.
                    MedicineDetail medicine = new Gson().fromJson(dataObj, MedicineDetail.class);

                    Intent detailIntent = new Intent(mContext, MedicineDetailActivity.class);
                    detailIntent.putExtra("telvano_data", new Gson().toJson(medicine.getObjDrug()));
                    Helper.startActivity(this, detailIntent, false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MessageEvent msg = new MessageEvent();
        msg.setEventType(MessageEvent.EVENT_TYPE_REFRESH);
        // Posted on every return to the foreground, including the first resume after onCreate, so
        // subscribers on the default bus can reload their data.
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onBackPressed() {
        Helper.hideKeyboard(this);
        // Back first pops within the current tab's stack; only when that tab is at its root does
        // the activity handle back normally.
        if (!mNavController.isRootFragment()) {
            mNavController.popFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the tab stacks into the same bundle that the builder in onCreate reads them back
        // from.
        if (mNavController != null) {
            mNavController.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onItemSelected(MediaBrowserCompat.MediaItem item) {
        navigateToBrowser(null);
    }

    /**
     * A null fragment does nothing. Otherwise the container is replaced directly with slide
     * animations under FRAGMENT_TAG, outside the FragNavController stacks.
     */
    private void navigateToBrowser(Fragment f) {
        if (f != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.replace(R.id.container, f, FRAGMENT_TAG);
            transaction.commit();
        }
    }

    @Override
    public void onFragmentMessage(final View view, final int msgType) {
        switch (msgType) {
            /**
             * Logout Message.
             */
            case 1000:
                AlertDialog.Builder builder;
                // On API 21 and above the dialog uses the platform Material alert theme; older
                // versions use the default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(mContext);
                }
                builder.setTitle(getString(R.string.signout))
                        .setMessage(getString(R.string.logout_message))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The session is cleared first, so the home tab selected next and
                                // the refresh event that follows both see a logged-out state.
                                SessionManager.getInstance(mContext).clearSession();
                                mNavController.clearStack();
                                // Home is the one tab the interceptor never blocks for logged-out
                                // users, so this selection always goes through.
                                mBottomBar.selectTabAtPosition(INDEX_HOME);
                                floatingMenu.setVisibility(View.VISIBLE);

                                // Send event to Home Fragment to Get Data from API
                                MessageEvent msg = new MessageEvent();
                                msg.setEventType(MessageEvent.EVENT_TYPE_REFRESH);
                                EventBus.getDefault().post(msg);
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                break;
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        if (mNavController != null) {
            // Pushes onto the stack of whichever tab is current.
            mNavController.pushFragment(fragment);
        }
    }

    @Override
    public void onTabTransaction(Fragment fragment, int index) {
        // If we have a backstack, show the back button
        if (getSupportActionBar() != null && mNavController != null) {
            // The up arrow shows only while the current tab's stack is deeper than its root.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mNavController.isRootFragment());
        }
    }

    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {
        // If we have a backstack, show the back button
        if (getSupportActionBar() != null && mNavController != null) {
            // Applies the same up-arrow rule after pushes and pops inside a tab.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mNavController.isRootFragment());
        }
    }

    @Override
    public Fragment getRootFragment(int index) {
        // Each root is created with argument 0. Any index outside 0 to 4 throws, so the tab count
        // given to the controller must stay at 5.
        switch (index) {
            case INDEX_HOME:
                return TabHomeFragment.newInstance(0);
            case INDEX_CALENDER:
                return TabCalendarFragment.newInstance(0);
            case INDEX_DRUGS:
                return TabDrugsFragment.newInstance(0);
            case INDEX_CONDITIONS:
                return TabConditionFragment.newInstance(0);
            case INDEX_ACCOUNT:
                return TabAccountFragment.newInstance(0);
        }
        throw new IllegalStateException("Need to send an index that we know");
    }

    @Override
    public void setToolbarTitle(CharSequence title) {

    }

    private void initFloatingMenu() {
        arcMenuBG = (RelativeLayout) findViewById(R.id.arcMenuBG);
        // The dim background layer is shown while the menu is open and hidden after it closes.
        floatingMenu = (FloatingActionMenu) findViewById(R.id.floating_menu);

        FloatingActionButton fabMedicine = (FloatingActionButton) findViewById(R.id.fabMedicine);
        fabMedicine.setOnClickListener(this);
        FloatingActionButton fabAllergies = (FloatingActionButton) findViewById(R.id.fabAllergies);
        fabAllergies.setOnClickListener(this);
        FloatingActionButton fabBloodSugar = (FloatingActionButton) findViewById(R.id.fabBloodSugar);
        fabBloodSugar.setOnClickListener(this);
        FloatingActionButton fabBloodPressure = (FloatingActionButton) findViewById(R.id.fabBloodPressure);
        fabBloodPressure.setOnClickListener(this);
        FloatingActionButton fabWeight = (FloatingActionButton) findViewById(R.id.fabWeight);
        fabWeight.setOnClickListener(this);
        FloatingActionButton fabLipidProfile = (FloatingActionButton) findViewById(R.id.fabLipidProfile);
        fabLipidProfile.setOnClickListener(this);

        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                Debuger.e(TAG, "opened : " + opened);
                if (opened) {
                    arcMenuBG.setVisibility(View.VISIBLE);
                } else {
                    // The background is hidden after the close animation, 200 ms later. The
                    // isOpened check keeps it visible if the menu was reopened within that delay.
                    arcMenuBG.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!floatingMenu.isOpened()) arcMenuBG.setVisibility(View.GONE);
                        }
                    }, acrMenuAnimationDuration);
                }

            }
        });
    }

    /**
     * Delay in milliseconds before the menu background is hidden, read by the postDelayed call in
     * initFloatingMenu.
     */
    int acrMenuAnimationDuration = 200;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Debuger.e(TAG, "onConfigurationChanged " + isEnglish);
        // Re-applies the app's stored language after a configuration change, so the app's own
        // language choice stays in effect.
        LocaleHelper.setLocale(mContext, LocaleHelper.getLanguage(mContext));
    }

    @Override
    public void onClick(View view) {
        /**
         * Only logged-in users can open these screens.
         */
        if (!Helper.isLoggedIn(mContext)) {
            // Returning early also skips the close call below, so for a logged-out user the menu
            // stays open after a tap.
            return;
        }

        switch (view.getId()) {
            case R.id.fabMedicine:
                Helper.startActivity(this, new Intent(mContext, AddMedicineActivity.class), false);
                break;
            case R.id.fabAllergies:
                Helper.startActivity(this, new Intent(mContext, AddAllergyActivity.class), false);
                break;
            case R.id.fabBloodSugar:
                Helper.startActivity(this, new Intent(mContext, AddBloodSugarActivity.class), false);
                break;
            case R.id.fabBloodPressure:
                Helper.startActivity(this, new Intent(mContext, AddBloodPressureActivity.class), false);
                break;
            case R.id.fabWeight:
                Helper.startActivity(this, new Intent(mContext, AddWeightActivity.class), false);
                break;
            case R.id.fabLipidProfile:
                Helper.startActivity(this, new Intent(mContext, AddInvestigationActivity.class), false);
                break;
        }
        // Closes the menu with animation after any handled click, including ids that match no
        // case.
        floatingMenu.close(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debuger.e(TAG, "onActivityResult");
        // Forwards the result to the top fragment of the current tab, which the activity would not
        // otherwise pass on.
        mNavController.getCurrentFrag().onActivityResult(requestCode, resultCode, data);
    }
}
