/*
 * Lets the user pick a medicine from the app data held by appDataManager, in a mode set by the
 * "ACTION_TYPE" extra. In the "search_commercial_name" mode, typing filters the list by English or
 * Arabic title. Tapping a row posts a MessageEvent carrying that medicine on the default EventBus,
 * then closes the screen. The "search_generic_name" branches do nothing. Cancel clears the text
 * first and closes only when the text is already empty.
 */
package com.telvano.www;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvano.www.adapter.CommercialAdapter;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.helper.Debuger;
import com.telvano.www.model.Medicine;
import com.telvano.www.model.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchCategoryActivity extends BaseActivity implements OnItemClickListener {
    private static final String TAG = "SearchCategoryActivity";

    EditText etSearchText;
    TextView btnCancel, tvPlaceHolder;
    String actionType;

    RecyclerView mRecyclerView;
    CommercialAdapter mCommercialNameAdapter;

    /**
     * mCommercialNameAll keeps every medicine and is not changed after onCreate. mCommercialName
     * holds the rows currently shown, so click positions index into it.
     */
    ArrayList<Medicine> mCommercialName, mCommercialNameAll;
    LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_category_acitivity);

        mContext = this;

        tvPlaceHolder = (TextView) findViewById(R.id.tvPlaceHolder);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(etSearchText.getText().toString().isEmpty()) {
                    onBackPressed();
                } else {
                    etSearchText.setText("");
                }
            }
        });

        etSearchText = (EditText) findViewById(R.id.etSearchText);
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // actionType is read on each change; it is assigned later in onCreate, before any
                // typing can happen.
                if (actionType.equalsIgnoreCase("search_generic_name")) {
                } else if (actionType.equalsIgnoreCase("search_commercial_name")) {
                    filterCommercialName(editable.toString());
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(false); // for better performance, set `true` when content's pane does NOT change, size remains constant regardless of adapter events

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // ACTION_TYPE must be present, because the text watcher and onItemClick call
        // equalsIgnoreCase on it.
        actionType = getIntent().getExtras().getString("ACTION_TYPE");
        Debuger.e(TAG, "actionType: " + actionType);

        mCommercialName = new ArrayList<>();
        mCommercialNameAll = new ArrayList<>();

        mCommercialName.addAll(appDataManager.getAppData().getMedicines());
        mCommercialNameAll.addAll(appDataManager.getAppData().getMedicines());

        // The adapter starts with a separate list holding the same items in the same order as
        // mCommercialName, so initial positions still match it.
        ArrayList<Medicine> medicines = new ArrayList<>();
        medicines.addAll(mCommercialName);

        mCommercialNameAdapter = new CommercialAdapter(mContext, medicines);
        mCommercialNameAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mCommercialNameAdapter);
    }

    /**
     * Rebuilds mCommercialName from the full list. For input " Para " the search string is "para",
     * which matches a title such as "Paracetamol". Input of only spaces trims to "" and matches
     * every row. The title must be non-null; the Arabic title may be null.
     */
    void filterCommercialName(String newText) {
        mCommercialName.clear();

        if (newText.isEmpty()) {
            mCommercialName.addAll(mCommercialNameAll);
        } else {
            String searchString = newText.toLowerCase().trim();
            for (Medicine model : mCommercialNameAll) {
                if (model.getTitle().toLowerCase().contains(searchString)
                        || (model.getTitleAr() != null && model.getTitleAr().toLowerCase().contains(searchString))) {
                    mCommercialName.add(model);
                }
            }
        }
        mCommercialNameAdapter.updateList(mCommercialName);
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageEvent messageEvent = new MessageEvent();

        // For "search_generic_name", an event with no type or data is still posted before the
        // screen closes.
        if (actionType.equalsIgnoreCase("search_generic_name")) {
        } else if (actionType.equalsIgnoreCase("search_commercial_name")) {
            messageEvent.setEventType(MessageEvent.EVENT_TYPE_UPDATE_COMMERCIAL_NAME);
            messageEvent.setBaseData(mCommercialName.get(position));
        }
        EventBus.getDefault().post(messageEvent);

        onBackPressed();
    }
}
