/*
 * Runs the first step of adding a medicine, where the user picks a dosage type from a searchable
 * spinner, a medicine name and a condition. The static AddMedicineActivity.medicineDetail is the
 * shared state: it is read to prefill the fields and written as the user makes choices. The name
 * and condition fields do not take typing; they open separate search activities, and the picks
 * come back as EventBus MessageEvents handled on the main thread. Spinner picks, edits to the
 * "other medicine" field and each handled event re-run validate, which recolours the host
 * activity's Next button.
 */
package com.telvano.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.AddMedicineActivity;
import com.telvano.www.R;
import com.telvano.www.SearchCategoryActivity;
import com.telvano.www.SearchableActivity;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.model.AppSimpleData;
import com.telvano.www.model.Medicine;
import com.telvano.www.model.MessageEvent;
import com.telvano.www.model.SampleSearchModel;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddMedicineStep1Fragment extends BaseFragment {
    private static final String TAG = "AddMedicineStep1Fragment";
    /**
     * The index is stored under the key "position" and read back in onCreateView; getArguments()
     * is never null there only because instances come from newInstance.
     */
    private static final String ARG_DATA = "position";
    int index;
    EditText etCondition, etName, etOtherMedicine, etOtherCondition;

    LinearLayout llOtherMedicine, llOtherCondition;
    SearchableSpinner spType;
    ArrayList<AppSimpleData> types;
    ArrayAdapter conditionsAdapter;
    ArrayList<AppSimpleData> conditions;
    TextView tvPlaceHolder;
    int selectedConditionId = 0;

    public static AddMedicineStep1Fragment newInstance(int index) {
        AddMedicineStep1Fragment fragment = new AddMedicineStep1Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA, index);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Order matters here: setHeader must run before the final validate, because validate colours
     * btnNext. initConditions also needs selectedConditionId set first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreateView(inflater, parent, savedInstanceState);
        setHeader();
        View view = inflater.inflate(R.layout.add_medicine_step1, parent, false);
        index = getArguments().getInt(ARG_DATA);
        llOtherMedicine = (LinearLayout) view.findViewById(R.id.llOtherMedicine);
        llOtherCondition = (LinearLayout) view.findViewById(R.id.llOtherCondition);
        etOtherMedicine = (EditText) view.findViewById(R.id.etOtherMedicine);
        // Only the "other medicine" text re-runs validation as the user types; edits to the "other
        // condition" field are picked up only on the next validate call.
        etOtherMedicine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                validate();


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        etOtherCondition = (EditText) view.findViewById(R.id.etOtherCondition);
        etCondition = (EditText) view.findViewById(R.id.etCondition);
        // Condition id 0 is used when there is nothing to prefill.
        selectedConditionId = (AddMedicineActivity.medicineDetail != null && AddMedicineActivity.medicineDetail.getCondition() != null) ? AddMedicineActivity.medicineDetail.getCondition().getId() : 0;
        initConditions();
        spType = (SearchableSpinner) view.findViewById(R.id.spType);
        initType();


        etName = (EditText) view.findViewById(R.id.etName);

        initMedicine();
        validate();
        return view;
    }

    /**
     * Focus and click both open the commercial-name search, so the first tap on the field already
     * opens it. The chosen name returns through onMessageEvent.
     */
    private void initMedicine() {

        etName.setOnClickListener(this);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCommercialFilter();
                }
            }
        });
        if (AddMedicineActivity.medicineDetail != null && AddMedicineActivity.medicineDetail.getMedicine() != null) {
            etName.setText(isEnglish ? AddMedicineActivity.medicineDetail.getMedicine().getTitle() : AddMedicineActivity.medicineDetail.getMedicine().getTitleAr());
            // The "other" detail row is shown only for a saved medicine whose title Helper.isOther
            // accepts, and it is refilled with the saved free text.
            if (Helper.isOther(AddMedicineActivity.medicineDetail.getMedicine().getTitle())) {
                llOtherMedicine.setVisibility(View.VISIBLE);
                etOtherMedicine.setText(AddMedicineActivity.medicineDetail.getOtherMedicine());
            }

        }

    }

    /**
     * The adapter puts a blank entry at position 0, so spinner position i maps to types.get(i -
     * 1). For example, if the saved type matches types.get(2), selectedIndex becomes 3. With no
     * dosage units the adapter is empty and nothing can be picked.
     */
    private void initType() {

        String[] itemArray = new String[]{};
        int selectedIndex = 0;
        types = appDataManager.getAppData().getDosageUnits();
        if (types != null && types.size() > 0) {
            itemArray = new String[types.size() + 1];
            itemArray[0] = "";
            for (int i = 0; i < types.size(); i++) {
                if (AddMedicineActivity.medicineDetail != null && AddMedicineActivity.medicineDetail.getType() != null &&
                        AddMedicineActivity.medicineDetail.getType().getId() == types.get(i).getId()) {
                    selectedIndex = i + 1;
                }
                // In English the label is the name alone; otherwise it is getNameAr followed by
                // getName in parentheses.
                itemArray[i + 1] = isEnglish ? types.get(i).getName() : types.get(i).getNameAr() + " (" + types.get(i).getName() + ")";
            }
        }


        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, itemArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        spType.setAdapter(spinnerArrayAdapter);
        spType.setTitle(getString(R.string.select_type));
        spType.setPositiveButton(getString(R.string.ok));
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Position 0 is the blank entry and leaves the stored type unchanged, but
                // validation still runs and fails while it is selected.
                if (i > 0) {
                    AddMedicineActivity.medicineDetail.setType(types.get(i - 1));
                }
                validate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Setting the selection after the listener is attached means the restored type also goes
        // through onItemSelected.
        spType.setSelection(selectedIndex);

    }

    /**
     * Finds the condition whose id equals selectedConditionId, stores it on medicineDetail, and
     * shows its title. Only the first match counts. If no id matches, for example 0, the field,
     * the stored condition and the "other" row are left as they were.
     */
    private void initConditions() {

        etCondition.setOnClickListener(this);
        etCondition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showConditionFilter();
                }
            }
        });
        conditions = appDataManager.getAppData().getConditions();
        if (conditions != null && conditions.size() > 0) {

            for (int i = 0; i < conditions.size(); i++) {
                if (selectedConditionId == conditions.get(i).getId()) {
                    AddMedicineActivity.medicineDetail.setCondition(conditions.get(i));
                    // The "other condition" row is shown for "other"-type conditions and refilled
                    // from medicineDetail; for any other condition it is hidden and cleared.
                    if (Helper.isOther(conditions.get(i).getName())) {
                        llOtherCondition.setVisibility(View.VISIBLE);
                        etOtherCondition.setText(AddMedicineActivity.medicineDetail.getOtherCondition());
                    } else {
                        llOtherCondition.setVisibility(View.GONE);
                        etOtherCondition.setText("");
                    }
                    etCondition.setText(conditions.get(i).getTitleSimple(isEnglish));
                    break;
                }
            }
        }


    }

    /**
     * Click handling mirrors the focus listeners, so a field that already has focus still opens
     * its search when tapped.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.etName:
                showCommercialFilter();
                break;

            case R.id.etCondition:
                showConditionFilter();
                break;

        }
    }

    void showConditionFilter() {
        // Conditions with a null title are skipped. The pairs are sent as JSON, and action 1007 is
        // the same value onMessageEvent later matches to receive the chosen id.
        ArrayList<SampleSearchModel> dataSearch = new ArrayList<>();
        for (AppSimpleData condition : appDataManager.getAppData().getConditions()) {
            String title = condition.getTitle(isEnglish);
            if (title != null) {
                dataSearch.add(new SampleSearchModel(title, condition.getId()));
            }
        }

        Intent intent = new Intent(getActivity(), SearchableActivity.class);
        intent.putExtra("ACTION_TYPE", 1007);
        intent.putExtra("telvano_data", new Gson().toJson(dataSearch));
        Helper.startActivity(getActivity(), intent, false);
    }

    void showCommercialFilter() {
        Intent intent = new Intent(getActivity(), SearchCategoryActivity.class);
        intent.putExtra("ACTION_TYPE", "search_commercial_name");
        Helper.startActivity(getActivity(), intent, false);
    }


    /**
     * Both buttons come from the host activity's layout, not from this fragment's view.
     */
    private void setHeader() {


        btnNext = (TextView) getActivity().findViewById(R.id.btnNext);
        btnBack = (TextView) getActivity().findViewById(R.id.btnBack);
    }


    /**
     * The result is shown only through the Next button's colour; the button itself is not disabled
     * here.
     */
    public boolean validate() {
        boolean isOkay = isValidated();
        if (isOkay) {
            btnNext.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        } else {
            btnNext.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextDisable));
        }
        return isOkay;
    }

    /**
     * Three checks must pass: a non-blank spinner position, a non-empty name, and, when no
     * medicine is chosen or its title is "other" or "others" in any case, a non-empty "other
     * medicine" text. The trimmed "other" fields are copied into medicineDetail only when all
     * three pass.
     */
    private boolean isValidated() {
        if (spType.getSelectedItemPosition() < 1) {
            return false;
        }
        if (etName.getText().toString().trim().isEmpty()) {
            return false;
        }
        if ((AddMedicineActivity.medicineDetail.getMedicine() == null || AddMedicineActivity.medicineDetail.getMedicine().getTitle().equalsIgnoreCase("other") ||
                AddMedicineActivity.medicineDetail.getMedicine().getTitle().equalsIgnoreCase("others")) &&
                etOtherMedicine.getText().toString().trim().isEmpty()) {

            return false;
        }
        AddMedicineActivity.medicineDetail.setOtherCondition(etOtherCondition.getText().toString().trim());
        AddMedicineActivity.medicineDetail.setOtherMedicine(etOtherMedicine.getText().toString().trim());

        return true;


    }


    /**
     * Registration starts in onStart but lasts until onDestroy, so events can still arrive while
     * the fragment is stopped.
     */
    @Override
    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {//should check if already registered, May throw error same class instance multiple time.
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Debuger.e(TAG, " onMessageEvent Received");
        // Generic-name events are ignored, but they still trigger the final validate.
        if (messageEvent.getEventType() == MessageEvent.EVENT_TYPE_UPDATE_GENERIC_NAME) {
        } else if (messageEvent.getEventType() == MessageEvent.EVENT_TYPE_UPDATE_COMMERCIAL_NAME) {
            // The event payload is cast to Medicine, so this branch relies on the sender attaching
            // a Medicine.
            Medicine medicine = (Medicine) messageEvent.getBaseData();
            AddMedicineActivity.medicineDetail.setMedicine(medicine);
            etName.setText(isEnglish ? medicine.getTitle() : medicine.getTitleAr());
            // Choosing a non-"other" medicine clears the "other medicine" text so stale text is
            // not saved by the next validate.
            if (medicine.getTitle().equalsIgnoreCase("other") || medicine.getTitle().equalsIgnoreCase("others")) {
                llOtherMedicine.setVisibility(View.VISIBLE);
            } else {
                llOtherMedicine.setVisibility(View.GONE);
                etOtherMedicine.setText("");

            }

        } else if (messageEvent.getEventType() == 1007) {
            Helper.hideKeyboard(getActivity());
            selectedConditionId = messageEvent.getBundle().getInt("telvano_id");
            initConditions();
        }

        // Every handled event ends with revalidation, so the Next button reflects the new medicine
        // or condition.
        validate();

    }


}
