/*
 * Lets the user pick Arabic or English and then moves on. A first-time user goes to IntroActivity,
 * while a language change made from inside the app restarts MainActivity in the new locale. A
 * returning user who opens this screen without extras skips it and goes straight to MainActivity.
 */
package com.telvano.www;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;

public class ChoseLanguage extends BaseActivity implements View.OnClickListener {

    private String TAG = "ChoseLanguage";


    Button btnArabic, btnEnglish;
    Bundle extra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No extras plus the "sahatiisVisited" flag means a normal launch by someone who has
        // already finished setup, so the picker is bypassed.
        if (getIntent().getExtras() == null && sessionManager.getSPManager().getBoolean("sahatiisVisited")) {
            Helper.startActivity(this, new Intent(mContext, MainActivity.class), true);
            return;
        }
        setContentView(R.layout.activity_chose_language);
        btnEnglish = (Button) findViewById(R.id.btnEnglish);
        btnEnglish.setOnClickListener(this);
        extra = getIntent().getExtras();
        btnArabic = (Button) findViewById(R.id.btnArabic);
        btnArabic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnArabic:
                openIntroActivity("ar");
                break;
            case R.id.btnEnglish:
                openIntroActivity("en");
                break;
        }
    }

    void openIntroActivity(String language) {
        // The old language is read before setLocale so that a real change can be told apart from
        // re-selecting the current language.
        String oldLang = LocaleHelper.getLocale(mContext).getLanguage();
        LocaleHelper.setLocale(mContext, language);
        isEnglish = LocaleHelper.isEnglish(mContext);
        if (extra == null) {
            Intent introIntent = new Intent(mContext, IntroActivity.class);
            introIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent
                    .FLAG_ACTIVITY_NEW_TASK);
            Helper.startActivity(ChoseLanguage.this, introIntent, true);
        } else {
            // If the language is unchanged, the screen just closes with the reverse transition. A
            // new language clears the task and rebuilds MainActivity, so every screen is recreated
            // under the new locale.
            if (oldLang.equals(language)) {
                Helper.runReverseAnimation(ChoseLanguage.this);
                finish();
            } else {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                Helper.startActivity(ChoseLanguage.this, mainIntent, true);
            }

        }
    }
}
