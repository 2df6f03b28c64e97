/*
 * Loads the signed-in user from the session and fills an edit-profile form, turning stored
 * country, governorate and area ids into English or Arabic names from the cached app data. If that
 * data is not cached yet, it calls the API init first and reads the cache again once that
 * succeeds. The user changes the coded fields only through pick-list dialogs and a date picker.
 * Each dialog writes a selected* field that validation and the update step later read. The
 * governorate must be chosen before its places can be listed. On update the form is validated,
 * copied into the same User object, sent to the API and saved back to the session on success.
 */
package com.telvano.www.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.telvano.www.API.APIController;
import com.telvano.www.R;
import com.telvano.www.calback.OnAPIResponse;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.AppArea;
import com.telvano.www.model.AppCountry;
import com.telvano.www.model.AppData;
import com.telvano.www.model.SigninResponse;
import com.telvano.www.model.User;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for the header's update and back buttons and as the date-set listener
 * for its own date picker dialog.
 */
public class TabAccountEditProfileFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private static final String TAG = "EditProfileFragment";

    private static final String ARG_DATA = "position";
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView so the
     * bound views are not kept past the view's lifetime.
     */
    private Unbinder unbinder;

    @BindView(R.id.etFName)
    EditText etFName;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etCivilId)
    EditText etCivilId;
    @BindView(R.id.etMobileNumber)
    EditText etMobileNumber;
    @BindView(R.id.etDateOfBirth)
    EditText etDateOfBirth;
    @BindView(R.id.etNationality)
    EditText etNationality;
    @BindView(R.id.etCountryOfResidence)
    EditText etCountryOfResidence;
    @BindView(R.id.etGovernorate)
    EditText etGovernorate;
    @BindView(R.id.etPlace)
    EditText etPlace;
    @BindView(R.id.etGender)
    EditText etGender;
    @BindView(R.id.etAge)
    EditText etAge;
    @BindView(R.id.etHeight)
    EditText etHeight;

    /**
     * Stores the position under ARG_DATA in the arguments bundle, which onCreateView reads back
     * with getArguments().
     */
    public static TabAccountEditProfileFragment newInstance(int position) {
        TabAccountEditProfileFragment fragment = new TabAccountEditProfileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Session user read in onCreateView. onUpdateProfile edits this same object in place before
     * sending it, and saves it back to the session only when the request succeeds.
     */
    User user;
    /**
     * Gender code: "1" for male, "2" for female, empty until set. isValidated rejects the empty
     * value.
     */
    String selectedGender = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.edit_profile, container, false);

        // Binding must happen before tvChangePassword is used just below and before initViews
        // fills the EditTexts.
        unbinder = ButterKnife.bind(this, view);

        setHeader();

        getArguments().getInt(ARG_DATA);

        tvChangePassword.setText(Helper.getUnderlineText(getString(R.string.change_password)));

        // The user must be loaded before initAppData, because initViews may run right away and
        // reads this field.
        user = sessionManager.getUser();
        // Assigned before initAppData, whose init() path calls showLoader.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        initAppData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Cached lookup data for countries and areas; null until loaded. While it is null, the name
     * lookups return "" and the country and governorate dialogs do not open.
     */
    AppData appData;

    /**
     * Uses the cached data straight away when present; otherwise it defers filling the form until
     * init() has loaded it.
     */
    private void initAppData() {
        appData = appDataManager.getAppData();
        if (appData == null) {
            init();
        } else {
            initViews();
        }
    }

    /**
     * Shows the loader, asks the API to initialise, then reads the cache again. Success fills the
     * form only if data is now present, but it hides the loader in both cases. Failure only logs
     * the code and hides the loader, so the form stays empty.
     */
    private void init() {
        showLoader();
        APIController.getInstance(getActivity()).init(new OnAPIResponse() {
            @Override
            public void onSuccess(Bundle data) {
                // The response can arrive after the fragment has been detached. Returning here
                // avoids touching views or resources that are gone.
                if (!isAdded()) return;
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

    /**
     * Does nothing without a session user. The lookup helpers also set selectedCountry,
     * selectedCountryOfResidence, selectedGovernorate and selectedArea as a side effect. That lets
     * a stored profile pass validation without reopening the dialogs, and lets the place dialog
     * list the stored governorate's places.
     */
    private void initViews() {
        if (this.user != null) {
            etFName.setText(user.getFirstName());
            etLastName.setText(user.getLastName());
            etEmail.setText(user.getEmail());
            etCivilId.setText(user.getCivilId());
            etMobileNumber.setText(user.getMobileNumber());
            etDateOfBirth.setText(user.getDob());
            etNationality.setText(getNationality(user.getCountryId()));
            etCountryOfResidence.setText(getCountryOfResidence(user.getCountryOfResidence()));
            etGovernorate.setText(getGovernate(user.getGovernateId()));
            etPlace.setText(getPlace(user.getGovernateId(), user.getAreaId()));
            etAge.setText(user.getAge());
            etHeight.setText(user.getHeight());

            selectedGender = user.getGender();

            // Any code other than "1" is shown as female: "2" and "" both display female.
            // selectedGender keeps the raw stored value either way.
            etGender.setText(getString(selectedGender.equalsIgnoreCase("1") ? R.string.gender_male : R.string.gender_female));
        }
    }

    /**
     * Nationality chosen by getNationality or the country dialog; sent as country id 0 when still
     * null.
     */
    AppCountry selectedCountry;

    /**
     * Linear search of the country list for the first matching id, returning its name in the
     * current language. With no match or an empty list it returns "" and leaves selectedCountry
     * unchanged.
     */
    private String getNationality(int countryId) {
        if (appData != null && appData.getCountries().size() > 0) {
            for (AppCountry country : appData.getCountries()) {
                if (country.getId() == countryId) {
                    selectedCountry = country;
                    return isEnglish ? country.getCountryName() : country.getCountryNameAr();
                }
            }
        }
        return "";
    }

    /**
     * Country of residence; isValidated requires it to be set with an id above 0.
     */
    AppCountry selectedCountryOfResidence;

    /**
     * Same search as getNationality, but the match is stored as the residence country instead.
     */
    private String getCountryOfResidence(int countryId) {
        if (appData != null && appData.getCountries().size() > 0) {
            for (AppCountry country : appData.getCountries()) {
                if (country.getId() == countryId) {
                    selectedCountryOfResidence = country;
                    return isEnglish ? country.getCountryName() : country.getCountryNameAr();
                }
            }
        }
        return "";
    }

    /**
     * Governorate picked from the top-level area list. The place dialog depends on it, and
     * choosing a new one clears selectedArea.
     */
    AppArea selectedGovernorate = null;

    /**
     * Looks for the id among the top-level areas only, not among their nested places. Sets
     * selectedGovernorate on a match and returns "" otherwise.
     */
    private String getGovernate(int governateId) {
        if (appData != null && appData.getAreas().size() > 0) {
            for (AppArea area : appData.getAreas()) {
                if (area.getId() == governateId) {
                    selectedGovernorate = area;
                    return isEnglish ? area.getName() : area.getNameAr();
                }
            }
        }
        return "";
    }

    /**
     * Place inside the selected governorate; isValidated requires it with an id above 0.
     */
    AppArea selectedArea = null;

    /**
     * Two-level search: first the governorate whose id matches, then that governorate's place list
     * for areaId. Example: governateId 3 and areaId 12 find area 3, then return the name of its
     * place 12. Only selectedArea is set here, not selectedGovernorate.
     */
    private String getPlace(int governateId, int areaId) {
        if (appData != null && appData.getAreas().size() > 0) {
            for (AppArea area : appData.getAreas()) {
                if (area.getId() == governateId) {
                    List<AppArea> places = area.getPlace();
                    for (AppArea place : places) {
                        if (place.getId() == areaId) {
                            selectedArea = place;
                            return isEnglish ? place.getName() : place.getNameAr();
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * initHeader prepares the base header. Each button is configured only if it exists, and both
     * are routed to onClick, which tells them apart by view id.
     */
    private void setHeader() {
        initHeader();
        if (btnNext != null) {
            Debuger.e(TAG, "btnNext != null");
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setText(getString(R.string.update));
            btnNext.setOnClickListener(this);
        }
        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setText(getString(R.string.back));
            btnBack.setOnClickListener(this);
        }
    }


    /**
     * Collects the odd values of the inclusive range [min, max] into an int array in ascending
     * order. Example: min 1, max 6 gives [1, 3, 5]. Java's % keeps the dividend's sign, so -3 % 2
     * is -1 and negative odd values do not match the test.
     */
    static int[] oddNumbers(int min, int max) {
        List<Integer> oddsList = new ArrayList<Integer>();
        for (int i = min; i <= max; i += 1) {
            if (i % 2 == 1) {
                oddsList.add(i);
            }
        }

        int[] odds = new int[oddsList.size()];
        for (int i = 0; i < oddsList.size(); i++) {
            odds[i] = oddsList.get(i);
        }
        return odds;
    }

    @BindView(R.id.tvChangePassword)
    TextView tvChangePassword;

    /**
     * Opens the change-password screen through the navigation callback; does nothing when no
     * navigation is attached.
     */
    @OnClick(R.id.tvChangePassword)
    void onChangePassword() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(TabAccountChangePassword.newInstance(0));
        }
    }

    /**
     * Focus and click handlers both open the picker. A focus-change event fires only when focus
     * moves, so tapping a field that already has focus needs the click handler. The same pairing
     * is used for every picker field below.
     */
    @OnFocusChange(R.id.etDateOfBirth)
    public void inputFocusChanged(boolean hasFocus) {
        Helper.hideKeyboard(getActivity());
        if (hasFocus) {
            showDatePicker();
        }
    }

    @OnClick(R.id.etDateOfBirth)
    void onClickDOB() {
        showDatePicker();
    }

    @OnFocusChange(R.id.etNationality)
    public void countryFocusChanged(boolean hasFocus) {
        Helper.hideKeyboard(getActivity());
        if (hasFocus) {
            showCountryDialog(R.id.etNationality);
        }
    }

    @OnClick(R.id.etNationality)
    void onClickCountry() {
        showCountryDialog(R.id.etNationality);
    }

    /**
     * Unlike the other focus handlers this one does not hide the keyboard itself, but
     * showCountryDialog does so first.
     */
    @OnFocusChange(R.id.etCountryOfResidence)
    public void onCountryOfResidenceFocus(boolean hasFocus) {
        if (hasFocus) {
            showCountryDialog(R.id.etCountryOfResidence);
        }
    }

    @OnClick(R.id.etCountryOfResidence)
    void onClickCountryOfResidence() {
        showCountryDialog(R.id.etCountryOfResidence);
    }


    @OnFocusChange(R.id.etGovernorate)
    public void GovFocusChanged(boolean hasFocus) {
        Helper.hideKeyboard(getActivity());
        if (hasFocus) {
            showGovernorateDialog();
        }
    }

    @OnClick(R.id.etGovernorate)
    void onClickGov() {
        showGovernorateDialog();
    }

    @OnFocusChange(R.id.etPlace)
    public void areaFocusArea(boolean hasFocus) {
        Helper.hideKeyboard(getActivity());
        if (hasFocus) {
            showAreaDialog();
        }
    }

    @OnClick(R.id.etPlace)
    void onClickArea() {
        showAreaDialog();
    }

    @OnFocusChange(R.id.etGender)
    public void genderFocusChanged(boolean hasFocus) {
        Helper.hideKeyboard(getActivity());
        if (hasFocus) {
            showGenderDialog();
        }
    }

    @OnClick(R.id.etGender)
    void onClickGender() {
        showGenderDialog();
    }

    /**
     * Lists male then female, so row 0 maps to "1" and row 1 to "2", matching the codes that
     * initViews reads. Cancel only dismisses and leaves the previous choice as it was.
     */
    private void showGenderDialog() {
        Helper.hideKeyboard(getActivity());
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(getString(R.string.gender));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row);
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
     * One dialog serves both country fields: etId picks which selected* field and EditText receive
     * the choice. Rows are added in the order of appData.getCountries(), so the clicked index maps
     * directly back to that list. The title is always the nationality string.
     */
    private void showCountryDialog(final int etId) {
        Helper.hideKeyboard(getActivity());

        // Without loaded data there is nothing to list, so the tap is silently ignored.
        if (appData == null || appData.getCountries() == null) return;

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(getString(R.string.nationality));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row);

        for (AppCountry country : appData.getCountries()) {
            arrayAdapter.add(isEnglish ? country.getCountryName() : country.getCountryNameAr());
        }

        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (etId == R.id.etNationality) {
                    selectedCountry = appData.getCountries().get(which);
                    etNationality.setText(arrayAdapter.getItem(which));
                } else {
                    selectedCountryOfResidence = appData.getCountries().get(which);
                    etCountryOfResidence.setText(arrayAdapter.getItem(which));
                }
            }
        });
        builderSingle.show();
    }

    private void showGovernorateDialog() {
        Helper.hideKeyboard(getActivity());

        if (appData == null || appData.getAreas() == null) return;

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(getString(R.string.governorate));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row);

        for (AppArea area : appData.getAreas()) {
            arrayAdapter.add(isEnglish ? area.getName() : area.getNameAr());
        }

        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Row order matches appData.getAreas(), so the index picks the governorate directly.
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedGovernorate = appData.getAreas().get(which);
                etGovernorate.setText(arrayAdapter.getItem(which));

                // The old place belongs to the previous governorate. Clearing it forces a new
                // place choice, and until then isValidated fails on place of residence.
                selectedArea = null;
                etPlace.setText("");
            }
        });
        builderSingle.show();
    }

    /**
     * Lists only the places of selectedGovernorate. If no governorate is chosen, or it has no
     * places, a toast asks for a governorate first and no dialog opens.
     */
    private void showAreaDialog() {
        Helper.hideKeyboard(getActivity());

        if (selectedGovernorate == null || selectedGovernorate.getPlace() == null || selectedGovernorate.getPlace().size() == 0) {
            Helper.showToast(getActivity(), getString(R.string.select_a_governorate));
            return;
        }

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(getString(R.string.place_of_residence));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row);

        for (AppArea area : selectedGovernorate.getPlace()) {
            arrayAdapter.add(isEnglish ? area.getName() : area.getNameAr());
        }

        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index maps into selectedGovernorate.getPlace(), the same list the rows were
                // built from.
                selectedArea = selectedGovernorate.getPlace().get(which);
                etPlace.setText(arrayAdapter.getItem(which));
            }
        });
        builderSingle.show();
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns false: email
     * or civil id, first name, last name, mobile, then date of birth, gender, place, residence
     * country and height. The checks after mobile run only once the mobile passes. Nationality is
     * never checked, and governorate only indirectly through place.
     */
    public boolean isValidated() {
        boolean ischeck = validateEmailAndCivilId();

        if (!ischeck) {
            return false;
        }
        ischeck = false;
        if (getText(etFName).isEmpty()) {
            Helper.showToast(getActivity(), getString(R.string.first_name) + " " + getString(R.string.field_is_required));
        } else if (getText(etLastName).isEmpty()) {
            Helper.showToast(getActivity(), getString(R.string.last_name) + " " + getString(R.string.field_is_required));
        } else if (!getText(etMobileNumber).isEmpty() && etMobileNumber.getText().toString().length() >= 8 && etMobileNumber.getText().toString().length() <= 8) {
            if (getText(etDateOfBirth).isEmpty()) {
                Helper.showToast(getActivity(), getString(R.string.date_of_birth) + " " + getString(R.string.field_is_required));
            } else if (getText(etGender).isEmpty() || selectedGender.isEmpty()) {
                Helper.showToast(getActivity(), getString(R.string.gender) + " " + getString(R.string.field_is_required));
            } else if (selectedArea == null || selectedArea.getId() <= 0) {
                Helper.showToast(getActivity(), getString(R.string.place_of_residence) + " " + getString(R.string.field_is_required));
            } else if (selectedCountryOfResidence == null || selectedCountryOfResidence.getId() <= 0) {
                Helper.showToast(getActivity(), getString(R.string.country_of_residence) + " " + getString(R.string.field_is_required));
            } else if (getText(etHeight).isEmpty()) {
                Helper.showToast(getActivity(), getString(R.string.height) + " " + getString(R.string.field_is_required));
            } else {
                ischeck = true;
            }
        } else {
            Helper.showToast(getActivity(), getString(R.string.mobile_err));
        }

        return ischeck;
    }

    /**
     * With an empty email, the civil id must be exactly 12 characters after trimming, for example
     * "123456789012". With an email given, only the email format is checked and the civil id is
     * not.
     */
    private boolean validateEmailAndCivilId() {
        if (TextUtils.isEmpty(getText(etEmail))) {
            if (!(getText(etCivilId).length() <= 12 && getText(etCivilId).length() >= 12)) {
                Helper.showToast(getActivity(), getString(R.string.err_civil_id));
                return false;
            }
        } else if (getText(etEmail).isEmpty()) {
            Helper.showToast(getActivity(), getString(R.string.email) + " " + getString(R.string.field_is_required));
            return false;
        } else if (!Helper.isValidEmail(getText(etEmail))) {
            Helper.showToast(getActivity(), getString(R.string.invalid_email_address));
            return false;
        }
        return true;
    }

    /**
     * Trims surrounding whitespace, so fields holding only spaces count as empty in the checks.
     */
    private String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * The month arrives zero-based, hence the +1. Parts are not zero-padded: year 2001,
     * monthOfYear 2, day 5 gives "2001-3-5".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String dob = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        etDateOfBirth.setText(dob);
    }

    /**
     * Opens at today's date with the year list shown first. The chosen date comes back through
     * onDateSet because this fragment is passed as the listener.
     */
    public void showDatePicker() {
        Helper.hideKeyboard(getActivity());
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                TabAccountEditProfileFragment.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.showYearPickerFirst(true);

        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * The keyboard is hidden first. Back defers to the activity's back handling, and update starts
     * onUpdateProfile.
     */
    @Override
    public void onClick(View view) {
        Helper.hideKeyboard(getActivity());
        switch (view.getId()) {
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
            case R.id.btnNext:
                Debuger.e(TAG, "R.id.btnNext");
                onUpdateProfile();
                break;
        }
    }

    /**
     * Runs only after isValidated passes. It copies every form value and selection into the shared
     * user before the request, so on failure the in-memory user already holds the edits while the
     * session copy stays unchanged.
     */
    void onUpdateProfile() {
        Helper.hideKeyboard(getActivity());
        if (isValidated()) {

            showLoader();

            user.setFirstName(getText(etFName));
            user.setLastName(getText(etLastName));
            user.setEmail(getText(etEmail));
            user.setCivilId(getText(etCivilId));
            user.setMobileNumber(getText(etMobileNumber));
            user.setDob(getText(etDateOfBirth));
            user.setCountry(selectedCountry);
            // A null selection is sent as id 0. The same rule applies to residence, governorate
            // and area below.
            user.setCountryId(selectedCountry == null ? 0 : selectedCountry.getId());
            user.setSelectedCountryOfResidence(selectedCountryOfResidence);
            user.setCountryOfResidence(selectedCountryOfResidence == null ? 0 : selectedCountryOfResidence.getId());
            user.setGovernate(selectedGovernorate);
            user.setGovernateId(selectedGovernorate == null ? 0 : selectedGovernorate.getId());
            user.setArea(selectedArea);
            user.setAreaId(selectedArea != null ? selectedArea.getId() : 0);
            user.setGender(selectedGender);
            user.setHeight(getText(etHeight));

            APIController.getInstance(getActivity()).updateProfile(user, new OnAPIResponseObject<SigninResponse>() {
                @Override
                public void onSuccess(SigninResponse response) {

                    // Age is not taken from the form; it is read from the server's response after
                    // the update.
                    user.setAge(response.getData().getUserData().getUser().getAge());

                    // The session is saved before the activity check, so the update persists even
                    // if the fragment has been detached. In that case the toast and hideLoader are
                    // skipped.
                    sessionManager.createUserLoginSession(user);
                    if (getActivity() == null) return;
                    Helper.showToast(getActivity(), getString(R.string.updated_successfully));

                    hideLoader();
                }

                @Override
                public void onFailure(int errorCode) {
                    // On failure the user gets no toast; only the error code is logged and the
                    // loader is hidden.
                    Debuger.e(TAG, "errorCode: " + errorCode);
                    hideLoader();
                }
            });

        }
    }
}
