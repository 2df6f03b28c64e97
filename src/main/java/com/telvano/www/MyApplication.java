/*
 * Sets up process-wide services when the app starts: it registers a job creator with the job
 * manager, initializes Realm and then its configuration through RealmManager, applies the locale
 * through LocaleHelper, sets the default Calligraphy font and installs LeakCanary. onCreate stores
 * a static reference to the running instance. getProxy builds one HttpProxyCacheServer per
 * application object on the first request. The locale is applied again when the base context is
 * attached and on every configuration change.
 */
package com.telvano.www;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.danikula.videocache.HttpProxyCacheServer;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.JobLogger;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.helper.TelvanoJobCreator;
import com.telvano.www.model.realmmodel.RealmManager;
import com.squareup.leakcanary.LeakCanary;

import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    private static MyApplication mInstance;

    /**
     * Built lazily by getProxy on the first call, then reused for the life of the application
     * object.
     */
    private HttpProxyCacheServer proxy;

    public static MyApplication getInstance() {
        if (mInstance == null) {
            mInstance = new MyApplication();
        }
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set the instance
        mInstance = this;

        JobManager jobManager = JobManager.create(this);
        jobManager.addJobCreator(new TelvanoJobCreator());

        // initialize the Realm
        Realm.init(this);
        // Realm.init must run first, because Realm configurations cannot be built before it.
        RealmManager.setConfiguration();

        LocaleHelper.onCreate(getApplicationContext(), "en");

        // Initialize the calligraphy settings.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.app_font))
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Add leak canary for memory leak
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        // Everything above this check also runs in the analyzer process; only this install is
        // skipped there.
        LeakCanary.install(this);
    }

    /**
     * Works from any Context of this app, because it goes through getApplicationContext and casts
     * the result to this class.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }


    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.setLocale(getApplicationContext(), LocaleHelper.getLanguage(getApplicationContext()));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LocaleHelper.setLocale(base);
    }

    public class MyLogger implements JobLogger {

        @Override
        public void log(int priority, @NonNull String tag, @NonNull String message, @Nullable Throwable t) {
            Debuger.e(TAG, "MyLogger: " + message);
        }
    }
}
