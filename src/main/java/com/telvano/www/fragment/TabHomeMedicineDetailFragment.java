/*
 * Shows the details of one drug, received as a JSON string in the fragment arguments and parsed
 * with Gson into a Drugs object whose fields fill the text views. The header shows only a back
 * button, which returns through the host activity's back handling.
 */
package com.telvano.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvano.www.R;
import com.telvano.www.model.Drugs;

public class TabHomeMedicineDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_INDEX = "position";
    private static final String ARG_DATA = "ARG DATA";
    private static final String TAG = "TabHomeMedicineDetailFragment";
    TextView tvMedicineName, tvFrequency, tvPeriod, tvDosage, tvDesc,tvType,tvCondition;

    /**
     * data must be the Gson JSON of a Drugs object; position is stored under its own key, but
     * onCreateView reads only the JSON.
     */
    public static TabHomeMedicineDetailFragment newInstance(int position, String data) {
        TabHomeMedicineDetailFragment fragment = new TabHomeMedicineDetailFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_INDEX, position);
        args.putString(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_home_medicine_detail, container, false);
        setHeader();
        Gson gson = new Gson();
        // Gson returns null for a null string, so the arguments must carry the JSON; each setter
        // below dereferences drugs.
        Drugs drugs = gson.fromJson(getArguments().getString(ARG_DATA), Drugs.class);
        tvCondition = (TextView) view.findViewById(R.id.tvCondition);
        // The title getters take isEnglish, while dosage and description are used as stored.
        tvCondition.setText(drugs.getConditionTitle(isEnglish));
        tvType = (TextView) view.findViewById(R.id.tvType);
        tvType.setText(drugs.getTypeTitle(isEnglish));
        tvMedicineName = (TextView) view.findViewById(R.id.tvMedicineName);
        tvMedicineName.setText(drugs.getMedicineTitle(isEnglish));
        tvFrequency = (TextView) view.findViewById(R.id.tvFrequency);
        tvFrequency.setText(drugs.getFrequencyTitle(isEnglish));
        tvPeriod = (TextView) view.findViewById(R.id.tvPeriod);
        // getTotalPeriod returns an object that is turned into text with toString, so it must be
        // non-null.
        tvPeriod.setText(drugs.getTotalPeriod().toString());
        tvDosage = (TextView) view.findViewById(R.id.tvDosage);
        tvDosage.setText(drugs.getDosage());

        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvDesc.setText(drugs.getDescription());

        Button btnEdit = (Button) view.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    /**
     * This header hides Next with its text cleared and shows Back with a localized label, routing
     * its clicks to onClick below.
     */
    private void setHeader() {
        initHeader();
        if (btnNext != null) {
            btnNext.setVisibility(View.GONE);
            btnNext.setText("");
            btnNext.setOnClickListener(null);
        }

        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setText(getString(R.string.back));
            btnBack.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; it defers to the activity's back handling rather than
        // removing a fragment directly.
        if (view.getId() == R.id.btnBack) {
            getActivity().onBackPressed();
        }
    }
}
