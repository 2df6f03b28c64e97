/*
 * Base for the app's activities. It wraps the context for Calligraphy fonts and applies the stored
 * locale before creation, then caches the locale flag and the shared singletons in onCreate. It
 * also provides the shared toolbar setup, a back animation whose direction depends on the
 * language, and progress-bar show and hide. showLoader and hideLoader do nothing visible until a
 * subclass sets progressBar, either through initToolBar or its own lookup.
 */
package com.telvano.www;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.AppDataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    public Context mContext;
    ProgressBar progressBar;
    SessionManager sessionManager;
    public MyApplication myAppApplication;
    /**
     * Read once in onCreate, so a language change takes effect only in activities created
     * afterwards.
     */
    boolean isEnglish;

    AppDataManager appDataManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        // The locale is applied to the incoming context after the Calligraphy wrapping is
        // attached.
        LocaleHelper.setLocale(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isEnglish = LocaleHelper.isEnglish(mContext);
        sessionManager = SessionManager.getInstance(getApplicationContext());
        myAppApplication = MyApplication.getInstance();
        appDataManager = AppDataManager.getInstance(mContext);
    }

    public void initToolBar(String title) {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The null and empty checks let layouts without a title view work; an empty title leaves
        // the view's visibility as the layout set it.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        TextView tvBack = (TextView) findViewById(R.id.btnBack);
        if (tvBack != null) {
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Hides the keyboard before leaving; onBackPressed then hides it again after
                    // the activity finishes.
                    Helper.hideKeyboard(BaseActivity.this);
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Helper.hideKeyboard(this);
        // English uses the left-in and right-out slides; every other language uses the mirrored
        // pair. This is decided per call, not from the cached isEnglish.
        if (LocaleHelper.isEnglish(mContext))
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        else
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so repeated resumes never add
        // duplicate listeners.
        getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
    }

    private final FragmentManager.OnBackStackChangedListener mBackStackChangedListener =
            new FragmentManager.OnBackStackChangedListener() {
                public void onBackStackChanged() {
                    updateDrawerToggle();
                }
            };

    /**
     * Called on every back-stack change while the activity is resumed; it is protected so
     * subclasses can override it.
     */
    protected void updateDrawerToggle() {
        getFragmentManager().getBackStackEntryCount();
    }


    /**
     * Needs progressBar to be assigned first; otherwise it only logs that the view is missing.
     */
    public void showLoader() {
        if (progressBar != null) {
            Debuger.e(TAG, "showLoader !=null");
            progressBar.setVisibility(View.VISIBLE);
        } else {
            Debuger.e(TAG, "showLoader is null");
        }
    }

    public void hideLoader() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the text with surrounding whitespace trimmed, so text that is only spaces gives "".
     */
    public String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

}
