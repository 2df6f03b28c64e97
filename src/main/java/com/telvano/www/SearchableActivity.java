/*
 * Shows a list of items decoded from a JSON intent extra, filters it by title as the user types,
 * and on a tap posts an event with the chosen item's id and the caller's action type before
 * closing. onCreate parses "telvano_data" with Gson into two lists. mSearchableListAll keeps the
 * full set and is only filled in onCreate. mSearchableList is rebuilt by applyFilter after every
 * text change and then handed to the adapter through updateList.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvano.www.adapter.SearchableAdapter;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.helper.Debuger;
import com.telvano.www.model.MessageEvent;
import com.telvano.www.model.SampleSearchModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchableActivity extends BaseActivity implements OnItemClickListener {

    private static final String TAG = "SearchableActivity";

    TextView btnCancel, tvPlaceHolder;
    EditText etSearchText;

    SearchableAdapter mSearchableAdapter;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;

    ArrayList<SampleSearchModel> mSearchableList;
    ArrayList<SampleSearchModel> mSearchableListAll;

    int actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        mContext = SearchableActivity.this;

        tvPlaceHolder = (TextView) findViewById(R.id.tvPlaceHolder);

        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box the button leaves the screen. Otherwise it clears the text,
                // which fires afterTextChanged and so applyFilter(""), bringing back the full
                // list.
                if (etSearchText.getText().toString().isEmpty()) {
                    onBackPressed();
                } else {
                    etSearchText.setText("");
                }
            }
        });
        // The cancel listener above reads etSearchText only when clicked, and by then this
        // assignment has run.
        etSearchText = (EditText) findViewById(R.id.etSearchText);
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                applyFilter(editable.toString());
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // getExtras() must not be null, so the caller has to start this screen with extras. A
        // missing "ACTION_TYPE" reads as 0, and this value is later copied into the posted event's
        // type.
        actionType = getIntent().getExtras().getInt("ACTION_TYPE");

        String telvanoData = getIntent().getExtras().getString("telvano_data");
        Debuger.e(TAG, "actionType: " + actionType);
        mSearchableList = new ArrayList<>();
        mSearchableListAll = new ArrayList<>();
        Type type = new TypeToken<ArrayList<SampleSearchModel>>() {
        }.getType();
        // Gson returns null for a null "telvano_data" string, and the addAll calls below would
        // then throw.
        ArrayList<SampleSearchModel> searchableList = new Gson().fromJson(telvanoData, type);
        mSearchableList.addAll(searchableList);
        mSearchableListAll.addAll(searchableList);

        // The adapter starts from its own list object rather than mSearchableList, which
        // applyFilter clears and refills.
        ArrayList<SampleSearchModel> mTempList = new ArrayList<>();
        mTempList.addAll(mSearchableList);

        mSearchableAdapter = new SearchableAdapter(mContext, mTempList);
        mSearchableAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mSearchableAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The id comes from the adapter at the clicked position, so it refers to the filtered list
        // currently shown, not to an index in mSearchableListAll.
        bundle.putInt("telvano_id", (int) mSearchableAdapter.getItemId(position));

        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setEventType(actionType);
        messageEvent.setBundle(bundle);
        // The event goes to the default EventBus before the screen closes, so whoever started the
        // search gets the choice on return.
        EventBus.getDefault().post(messageEvent);
        onBackPressed();
    }

    /**
     * Only a truly empty string restores everything. Other text is lowercased and trimmed, then
     * matched as a substring of each lowercased title. For example, " Ca" becomes "ca", which
     * matches both "Cairo" and "Africa". Whitespace-only input trims to "", which every title
     * contains, so all items show.
     */
    void applyFilter(String text) {
        mSearchableList.clear();
        if (text.isEmpty()) {
            mSearchableList.addAll(mSearchableListAll);
        } else {
            String newText = text.toLowerCase().trim();
            for (SampleSearchModel item : mSearchableListAll) {
                if (item.getTitle().toLowerCase().contains(newText)) {
                    mSearchableList.add(item);
                }
            }
        }
        mSearchableAdapter.updateList(mSearchableList);
    }
}
