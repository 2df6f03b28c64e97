/*
 * Collects a new account's details on a sign-up form, checks them locally, registers the user
 * through APIController, and then opens SMS verification with the id the server returns. Lookup
 * data for countries, governorates and their places comes from appDataManager, and is fetched over
 * the network first when no copy is held. Nationality, country of residence, governorate and place
 * are chosen in SearchableActivity, which receives the choices as JSON with an action type from
 * 1003 to 1006. The choice comes back as a MessageEvent over EventBus and lands in the selection
 * fields, which onClickSignUp later copies into a User. Choosing a governorate clears the chosen
 * place, so the place has to be picked after the governorate.
 */
package com.telvano.www;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.gson.Gson;
import com.telvano.www.API.APIController;
import com.telvano.www.calback.OnAPIResponse;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.GenericTextWatcher;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.AppArea;
import com.telvano.www.model.AppCountry;
import com.telvano.www.model.AppData;
import com.telvano.www.model.MessageEvent;
import com.telvano.www.model.SampleSearchModel;
import com.telvano.www.model.SignupResponse;
import com.telvano.www.model.User;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnDateSetListener so the date picker opened from the date-of-birth field reports the
 * chosen date back through onDateSet.
 */
public class SignUpActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    private String TAG = "SignUpActivity";
    @BindView(R.id.btnSignIn)
    Button btnSignIn;

    @BindView(R.id.btnSignUp)
    Button btnSignUp;

    @BindView(R.id.cbConfirm)
    CheckBox cbConfirm;

    @BindView(R.id.etCivilId)
    EditText etCivilId;

    @BindView(R.id.etCountryOfResidence)
    EditText etCountryOfResidence;


    @BindView(R.id.etDOB)
    EditText etDOB;

    @BindView(R.id.etEmail)
    EditText etEmail;

    @BindView(R.id.etFirstName)
    EditText etFirstName;

    @BindView(R.id.etGender)
    EditText etGender;

    @BindView(R.id.etGovernorate)
    EditText etGovernorate;

    @BindView(R.id.etHeight)
    EditText etHeight;

    @BindView(R.id.etLastName)
    EditText etLastName;

    @BindView(R.id.etMobileNumber)
    EditText etMobileNumber;

    @BindView(R.id.etNationality)
    EditText etNationality;

    @BindView(R.id.etPassword)
    EditText etPassword;

    @BindView(R.id.etPlace)
    EditText etPlace;

    @BindView(R.id.etcPassword)
    EditText etcPassword;

    /**
     * Rebuilt from scratch each time a country picker opens, then sent to SearchableActivity as
     * JSON.
     */
    ArrayList<SampleSearchModel> searchableList;

    @BindView(R.id.tvTerms)
    TextView tvTerms;

    /**
     * Built fresh on every submit that passes validation, and handed to registerUser.
     */
    User user;

    /**
     * Nationality is set by event type 1003 and country of residence by 1004. Both stay null until
     * chosen, and a null choice is sent to the server as id 0.
     */
    AppCountry selectedCountry, selectedCountryOfResidence;

    /**
     * Holds "1" after the first gender entry is picked and "2" after the second, while the field
     * shows the label. An empty value makes isValidated reject the form.
     */
    String selectedGender = "";

    /**
     * Stays null until the cached data or a successful init() supplies it; the country and
     * governorate pickers return without doing anything while it is null.
     */
    AppData appData;

    /**
     * The governorate comes from event 1005 and the place from event 1006, looked up in that
     * governorate's place list. Every 1005 event sets the place back to null.
     */
    AppArea selectedGovernorate = null, selectedArea = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // mContext is set before the helpers below use it for fonts, text watchers and the loader.
        mContext = this;
        ButterKnife.bind(this);
        initToolBar(getString(R.string.signup));
        String html = getString(R.string.term_of_services_lable);
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvTerms.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvTerms.setText(Html.fromHtml(html));
        }

        // Runs after the HTML text above, and replaces the text of tvTerms with a spannable built
        // from a different string resource.
        initPrivacyLinks();

        etFirstName.requestFocus();
        // The app_font typeface goes on the ID, password, mobile, date and height fields;
        // onDateSet later switches etDOB to app_font_en.
        Typeface typeface = Helper.getTypeFace(mContext, getString(R.string.app_font));
        // Each field gets its own GenericTextWatcher, built with that same field.
        etCivilId.addTextChangedListener(new GenericTextWatcher(etCivilId, mContext));
        etCivilId.setTypeface(typeface);

        etPassword.addTextChangedListener(new GenericTextWatcher(etPassword, mContext));
        etPassword.setTypeface(typeface);

        etcPassword.addTextChangedListener(new GenericTextWatcher(etcPassword, mContext));
        etcPassword.setTypeface(typeface);

        etMobileNumber.addTextChangedListener(new GenericTextWatcher(etMobileNumber, mContext));
        etMobileNumber.setTypeface(typeface);

        etDOB.addTextChangedListener(new GenericTextWatcher(etDOB, mContext));
        etDOB.setTypeface(typeface);

        etHeight.addTextChangedListener(new GenericTextWatcher(etHeight,mContext));
        etHeight.setTypeface(typeface);

        // Runs last, after ButterKnife has bound the views that initViews and the pickers write
        // to.
        initAppData();
    }

    private void initAppData() {
        // Uses the copy held by appDataManager when there is one, and skips the network call.
        appData = appDataManager.getAppData();
        if (appData == null) {
            init();
        } else {
            initViews();
        }
    }

    private void init() {
        showLoader();
        // On success the result is read again from appDataManager rather than from the bundle. On
        // failure only the error code is logged, appData stays null and the pickers stay inactive.
        // Both paths hide the loader.
        APIController.getInstance(mContext).init(new OnAPIResponse() {
            @Override
            public void onSuccess(Bundle bundle) {
                appData = appDataManager.getAppData();
                if (appData != null) {
                    initViews();
                }
                hideLoader();
            }

            @Override
            public void onFailure(int errorCode) {
                Debuger.e(TAG, "errorCode: " + errorCode);
                hideLoader();
            }
        });
    }

    ///ACTIONS STARTS HERE

    @OnClick(R.id.btnSignUp)
    void onClickSignUp() {
        Helper.hideKeyboard(this);
        // isValidated shows at most one toast, for the first check that fails; when it returns
        // false nothing is sent and no loader is shown.
        if (isValidated()) {
            showLoader();
            user = new User();
            user.setFirstName(getText(etFirstName));
            user.setLastName(getText(etLastName));

            // One field takes either an email or a civil ID, and validation has already allowed
            // only a valid email or 12 digits. An email fills email and leaves civil ID empty;
            // anything else goes through Helper.arabicToDecimal into civil ID.
            // TextUtils.isDigitsOnly tests Character.isDigit, so non-ASCII digits also pass
            // validation.
            if (Helper.isValidEmail(getText(etCivilId))) {
                user.setEmail(getText(etCivilId));
                user.setCivilId("");
            } else {
                user.setEmail("");
                user.setCivilId(Helper.arabicToDecimal(getText(etCivilId)));
            }

            user.setPassword(getText(etPassword));
            user.setMobileNumber(getText(etMobileNumber));
            user.setDob(getText(etDOB));
            user.setCountry(selectedCountry);
            // A missing selection is sent as id 0. Validation requires the country of residence
            // and the place, but not the nationality or the governorate.
            user.setCountryId(selectedCountry == null ? 0 : selectedCountry.getId());
            user.setSelectedCountryOfResidence(selectedCountryOfResidence);
            user.setCountryOfResidence(selectedCountryOfResidence == null ? 0 : selectedCountryOfResidence.getId());

            user.setGovernate(selectedGovernorate);
            user.setGovernateId(selectedGovernorate == null ? 0 : selectedGovernorate.getId());
            user.setArea(selectedArea);
            user.setAreaId(selectedArea != null ? selectedArea.getId() : 0);
            user.setGender(selectedGender);
            user.setHeight(getText(etHeight));

            // A status of true moves on to SMS verification, and a status of false shows the
            // server's message as a toast. hideLoader runs after either branch. A transport
            // failure only logs the code.
            APIController.getInstance(mContext).registerUser(user, new OnAPIResponseObject<SignupResponse>() {
                @Override
                public void onSuccess(SignupResponse signupResponse) {
                    Debuger.e(TAG, "signupResponse: " + signupResponse.toString());
                    if (signupResponse.getStatus()) {
                        verifyUser(signupResponse);
                    } else {
                       Helper.showToast(mContext, signupResponse.getMessage());
                    }
                    hideLoader();
                }

                @Override
                public void onFailure(int errorCode) {
                    Debuger.e(TAG, "errorCode: " + errorCode);
                    hideLoader();
                }
            });
        }
    }

    private void verifyUser(SignupResponse signupResponse) {
        // the user types the code sent by SMS; the session starts once it is verified
        Intent intent = new Intent(mContext, SMSVerificationActivity.class);
        // Passes the id from the signup response, plus a sign-up flag, to the verification screen.
        intent.putExtra("telvano_id", signupResponse.getId());
        intent.putExtra("sign_up", true);
        Helper.startActivity(SignUpActivity.this, intent, false);
    }

    /**
     * Each picker field opens its picker both on gaining focus and on click. Focus changes fire
     * only once, so a second tap on a field that already has focus needs the click handler to open
     * the picker again.
     */
    @OnFocusChange(R.id.etDOB)
    public void inputFocusChanged(boolean hasFocus) {
        if(hasFocus) {
            showDatePicker();
        }
    }

    @OnClick(R.id.etDOB)
    void onClickDOB() {
        showDatePicker();
    }

    /**
     * Both the focus and the click handler pass etNationality's id, which showCountryDialog turns
     * into action type 1003.
     */
    @OnFocusChange(R.id.etNationality)
    public void countryFocusChanged(boolean hasFocus){
        if(hasFocus){
            showCountryDialog(R.id.etNationality);
        }
    }
    @OnClick(R.id.etNationality)
    void onClickCountry() {
        showCountryDialog(R.id.etNationality);
    }

    /**
     * Opens the governorate list, and does nothing while appData or its area list is null.
     */
    @OnFocusChange(R.id.etGovernorate)
    public void GovFocusChanged(boolean hasFocus){
        if(hasFocus){
            showGovernorateDialog();
        }
    }

    @OnClick(R.id.etGovernorate)
    void onClickGov() {
        showGovernorateDialog();
    }

    /**
     * Opens the place list for the chosen governorate; without one, showAreaDialog shows a toast
     * instead.
     */
    @OnFocusChange(R.id.etPlace)
    public void areaFocusArea(boolean hasFocus){
        if(hasFocus){
            showAreaDialog();
        }
    }

    @OnClick(R.id.etPlace)
    void onClickArea() {
        showAreaDialog();
    }

    /**
     * Shares showCountryDialog with nationality; any id other than etNationality's maps to action
     * type 1004.
     */
    @OnFocusChange(R.id.etCountryOfResidence)
    public void onCountryOfResidenceFocus(boolean hasFocus){
        if(hasFocus){
            showCountryDialog(R.id.etCountryOfResidence);
        }
    }
    @OnClick(R.id.etCountryOfResidence)
    void onClickCountryOfResidence() {
        showCountryDialog(R.id.etCountryOfResidence);
    }

    @OnFocusChange(R.id.etGender)
    public void genderFocusChanged(boolean hasFocus){
        if(hasFocus){
            showGenderDialog();
        }
    }

    @OnClick(R.id.etGender)
    void onClickGender() {
        showGenderDialog();
    }

    /**
     * Lists the two gender labels from string resources. Cancel only dismisses the dialog, so any
     * earlier choice and its text remain.
     */
    private void showGenderDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
        builderSingle.setTitle(getString(R.string.gender));

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_row);
        arrayAdapter.add(getString(R.string.gender_male));
        arrayAdapter.add(getString(R.string.gender_female));
        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index follows the order the labels were added: tapping the second row (which
                // = 1) stores "2" and shows that row's label in etGender.
                switch (which) {
                    case 0:
                        selectedGender = "1";
                        break;
                    case 1:
                        selectedGender = "2";
                        break;
                }
                etGender.setText(arrayAdapter.getItem(which));
            }
        });
        builderSingle.show();

    }

    /**
     * The id chooses the action type that onMessageEvent later matches. Countries with no title in
     * the current language are left out, so the list can be shorter than appData's.
     */
    private void showCountryDialog(int id) {
        if(appData == null || appData.getCountries() == null){
            return;
        }
        Helper.hideKeyboard(this);
        searchableList = new ArrayList<>();
        for (int i = 0; i < appData.getCountries().size(); i++) {
            AppCountry appCountry = appData.getCountries().get(i);
            String strCountry = appCountry.getTitle(isEnglish);
            if(strCountry!=null){
                SampleSearchModel sampleSearchModel = new SampleSearchModel(strCountry, appCountry.getId());
                searchableList.add(sampleSearchModel);
            }
        }
        Intent i = new Intent(mContext, SearchableActivity.class);
        // 1003 is routed back to selectedCountry and 1004 to selectedCountryOfResidence.
        i.putExtra("ACTION_TYPE", id == R.id.etNationality ? 1003 : 1004);
        i.putExtra("telvano_data", new Gson().toJson(searchableList));
        Helper.startActivity(SignUpActivity.this, i, false);

    }

    /**
     * Governorates are the top-level entries of appData.getAreas(), sent with action type 1005.
     * Entries with a null title are skipped.
     */
    private void showGovernorateDialog() {
        if(appData == null || appData.getAreas() == null){
            return;
        }

        Helper.hideKeyboard(this);
        ArrayList<SampleSearchModel> areaList = new ArrayList<>();
        for (int i = 0; i < appData.getAreas().size(); i++) {
            AppArea area = appData.getAreas().get(i);
            String strArea = area.getTitle(isEnglish);
            if(strArea!=null){
                SampleSearchModel sampleSearchModel = new SampleSearchModel(strArea, area.getId());
                areaList.add(sampleSearchModel);
            }
        }
        Intent i = new Intent(mContext, SearchableActivity.class);
        i.putExtra("ACTION_TYPE", 1005);
        i.putExtra("telvano_data", new Gson().toJson(areaList));
        Helper.startActivity(SignUpActivity.this, i, false);
    }

    /**
     * Places come only from the chosen governorate's own place list. With no governorate, or one
     * whose place list is null or empty, a toast asks for a governorate first.
     */
    private void showAreaDialog() {
        if(selectedGovernorate == null || selectedGovernorate.getPlace() == null || selectedGovernorate.getPlace().size() == 0){
            Helper.showToast(mContext,getString(R.string.select_a_governorate));
            return;
        }
        Helper.hideKeyboard(this);
        ArrayList<SampleSearchModel> placeList = new ArrayList<>();
        for (int i = 0; i < selectedGovernorate.getPlace().size(); i++) {
            AppArea place = selectedGovernorate.getPlace().get(i);
            String strPlace = place.getTitle(isEnglish);
            if(strPlace!=null){
                SampleSearchModel sampleSearchModel = new SampleSearchModel(strPlace, place.getId());
                placeList.add(sampleSearchModel);
            }
        }
        Intent i = new Intent(mContext, SearchableActivity.class);
        // 1006 makes onMessageEvent look the id up in selectedGovernorate's place list, the same
        // list that is sent here.
        i.putExtra("ACTION_TYPE", 1006);
        i.putExtra("telvano_data", new Gson().toJson(placeList));
        Helper.startActivity(SignUpActivity.this, i, false);
    }

    @OnClick(R.id.btnSignIn)
    void onClickSignIn() {
        // Signing in just returns to the previous screen.
        onBackPressed();
    }

    @OnClick(R.id.tvTerms)
    void onClickTerms() {
        // A tap on the terms text flips the checkbox, so the text works as a label for cbConfirm.
        if (cbConfirm.isChecked()) {
            cbConfirm.setChecked(false);
        } else {
            cbConfirm.setChecked(true);
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails ends the chain with its toast.
     * For example, the password "abc12" has 5 characters and fails the length check, so the mobile
     * number and later fields are not checked. The method returns true only when every check
     * passes.
     */
    public boolean isValidated() {

        Debuger.e(TAG, "Hello Am here");

        boolean isValid = false;

        // Email or civil ID comes first; validateEmailAndCivilId shows its own toast when it
        // fails.
        if (!validateEmailAndCivilId()) {
            return isValid;
        }
        //First Name
        else if (getText(etFirstName).isEmpty()) {
            Helper.showToast(mContext,getString(R.string.first_name) + " " + getString(R.string.field_is_required));
        }
        //Last Name
        else if (getText(etLastName).isEmpty()) {
            Helper.showToast(mContext,getString(R.string.last_name) + " " + getString(R.string.field_is_required));
        }
        //Password
        else if (getText(etPassword).isEmpty()) {
            Helper.showToast(mContext,getString(R.string.password) + " " + getString(R.string.field_is_required));
        } else if (getText(etPassword).length() < 6) {
            Helper.showToast(mContext,getString(R.string.password_lenth));
        } else if (!getText(etPassword).equals(getText(etcPassword))) {
            Helper.showToast(mContext,getString(R.string.invalid_confirm_pass));
        }
        else if (getText(etMobileNumber).isEmpty()) {
            Helper.showToast(mContext,getString(R.string.mobile_err));
        } else if (etMobileNumber.getText().toString().length() < 8) {
            Helper.showToast(mContext,getString(R.string.mobile_err));
        } else if (etMobileNumber.getText().toString().length() > 8) {
            Helper.showToast(mContext,getString(R.string.mobile_err));
        }
        //DOB
        else if (getText(etDOB).isEmpty()) {
            Helper.showToast(mContext,getString(R.string.date_of_birth) + " " + getString(R.string.field_is_required));
        }
        //Gender
        else if(getText(etGender).isEmpty() || selectedGender.isEmpty()){
            Helper.showToast(mContext,getString(R.string.gender) + " " + getString(R.string.field_is_required));
        }
        //Place of residence
        else if (selectedArea == null || selectedArea.getId() <= 0) {
            Helper.showToast(mContext,getString(R.string.place_of_residence) + " " + getString(R.string.field_is_required));
        }
        //Country of residence
        else if (selectedCountryOfResidence == null || selectedCountryOfResidence.getId() <= 0) {
            Helper.showToast(mContext,getString(R.string.country_of_residence) + " " + getString(R.string.field_is_required));
        }
        //Height
        else if (getText(etHeight).isEmpty()) {
            Helper.showToast(mContext,getString(R.string.height) + " " + getString(R.string.field_is_required));
        }
        //Public terms and condition
        else if (!cbConfirm.isChecked()) {
            Helper.showToast(mContext,getString(R.string.agree_to_terms_of_use));
        } else {
            isValid = true;
        }

        return isValid;
    }

    private boolean validateEmailAndCivilId() {

        // An empty field fails here with the required-field toast before the format test runs.
        if (TextUtils.isEmpty(getText(etCivilId))) {
            Helper.showToast(mContext,getString(R.string.email_civil_id) + " " + getString(R.string.field_is_required));
            return false;
        }

        else {
            // Accepts exactly 12 digits or anything Helper.isValidEmail approves. For example,
            // "123456789012" passes, while "12345" and "1234567890123" both show
            // invalid_email_civil_id.
            if ((TextUtils.isDigitsOnly(getText(etCivilId)) && getText(etCivilId).length() == 12) || Helper.isValidEmail(getText(etCivilId))) {
                return true;
            } else {
                Helper.showToast(mContext,getString(R.string.invalid_email_civil_id));
                return false;
            }
        }
    }

    private void initViews() {

    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear counts from zero, so 1 is added, and no zero padding is done: 5 March 1990
        // arrives as (1990, 2, 5) and becomes "1990-3-5".
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        // Switches etDOB from the app_font typeface set in onCreate to app_font_en before writing
        // the date.
        etDOB.setTypeface(Helper.getTypeFace(mContext, getString(R.string.app_font_en)));
        etDOB.setText(date);
    }

    public void showDatePicker() {
        // The picker opens on today's date and shows the year list first, so an older birth year
        // can be reached quickly.
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.showYearPickerFirst(true);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }





    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again every time the user returns from a picker, and EventBus throws if a
        // subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps the activity subscribed while SearchableActivity
        // is in front, so the choice posted there still arrives.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the handler can set view text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Helper.hideKeyboard(this);
        Bundle bundle = event.getBundle();
        if (event.getEventType() == 1003) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without an id fails the id >
            // 0 test and leaves the selection unchanged.
            int id = bundle.getInt("telvano_id");
            if (id > 0) {
                // A linear search that skips null entries and stops at the first country whose id
                // matches; the field shows that country's title in the current language.
                for (AppCountry appCountry : appData.getCountries()) {
                    if (appCountry != null) {
                        if (appCountry.getId() == id) {
                            selectedCountry = appCountry;
                            etNationality.setText(selectedCountry.getTitle(isEnglish));
                            break;
                        }
                    }
                }
            }
        } else if (event.getEventType() == 1004) {
            int id = bundle.getInt("telvano_id");
            if (id > 0) {
                // The same search as for nationality, but the result goes to the
                // country-of-residence fields.
                for (AppCountry appCountry : appData.getCountries()) {
                    if (appCountry != null) {
                        if (appCountry.getId() == id) {
                            selectedCountryOfResidence = appCountry;
                            etCountryOfResidence.setText(selectedCountryOfResidence.getTitle(isEnglish));
                            break;
                        }
                    }
                }
            }
        } else if (event.getEventType() == 1005)  {
            int id = bundle.getInt("telvano_id");
            if (id > 0) {
                for (AppArea area : appData.getAreas()) {
                    if (area != null) {
                        if (area.getId() == id) {
                            selectedGovernorate = area;
                            etGovernorate.setText(selectedGovernorate.getTitle(isEnglish));
                            break;
                        }
                    }
                }
            }
            //Reset value of place
            selectedArea = null;
            etPlace.setText("");
        } else if(event.getEventType() == 1006){
            int id = bundle.getInt("telvano_id");
            if(id > 0){
                // Searches the current governorate's place list, the same list showAreaDialog sent
                // for this event type.
                for(AppArea place: selectedGovernorate.getPlace()){
                    if(place!=null){
                        if(place.getId() == id){
                            selectedArea = place;
                            etPlace.setText(selectedArea.getTitle(isEnglish));
                            break;
                        }
                    }
                }
            }
        }
    }


    private void initPrivacyLinks() {
        String term_of_service_label = getString(R.string.term_of_services_lable_);
        String terms_of_service = getString(R.string.terms_of_service);
        String privacy_policy = getString(R.string.privacy_policy);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(term_of_service_label);

        ClickableSpan clickableSpanTos = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Opens the in-app Webview on the terms page, choosing the English or Arabic page
                // from isEnglish.
                Intent intent = new Intent(mContext, Webview.class);
                intent.putExtra("KEY_URL","https://health-portal.example/terms-and-condition-"+(isEnglish ? "en" : "ar"));
                Helper.startActivity(SignUpActivity.this, intent ,false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the accent colour, underlined, on top of the default span
                // style.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Same as the terms link, but for the privacy policy page.
                Intent intent = new Intent(mContext, Webview.class);
                intent.putExtra("KEY_URL", "https://health-portal.example/privacy-policy-" + (isEnglish ? "en" : "ar"));
                Helper.startActivity(SignUpActivity.this, intent, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                ds.setUnderlineText(true);
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing over text inserted at its edges.
        spannableStringBuilder.setSpan(clickableSpanTos,term_of_service_label.indexOf(terms_of_service),term_of_service_label.indexOf(terms_of_service)+terms_of_service.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpanPrivacyPolicy,term_of_service_label.indexOf(privacy_policy),term_of_service_label.indexOf(privacy_policy)+privacy_policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTerms.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // neither link would open.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
