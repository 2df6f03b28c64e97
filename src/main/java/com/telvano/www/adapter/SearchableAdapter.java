/*
 * Shows SampleSearchModel titles in generic_row rows and forwards container taps to an optional
 * listener. The caller filters the data and pushes the results in through updateList. Each holder
 * sets its title font once, when created, picking the English or Arabic font asset by the locale
 * flag read in the constructor. Item ids come from each model's getId.
 */
package com.telvano.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvano.www.R;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.model.SampleSearchModel;

import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class SearchableAdapter extends RecyclerView.Adapter<SearchableAdapter.MyViewHolder> {

    private Context mContext;
    boolean isEnglish=false;
    private List<SampleSearchModel> searchableList;
    OnItemClickListener mOnItemClickListener;

    public SearchableAdapter(Context mContext, List<SampleSearchModel> searchableList) {
        this.mContext = mContext;
        isEnglish= LocaleHelper.isEnglish(mContext);
        this.searchableList = searchableList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvTitle,tvSubTitle;
        LinearLayout rlContainer;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            // The font is set per holder, not per bind. Recycled holders keep it, and the flag
            // cannot change after construction, so every row uses the same font.
            tvTitle.setTypeface(TypefaceUtils.load(mContext.getAssets(), isEnglish?mContext.getString(R.string.app_font):mContext.getString(R.string.app_font_ar)));
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            rlContainer=(LinearLayout) view.findViewById(R.id.rlContainer);
            rlContainer.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener!=null)
            {
                // Like the other adapters, this reports the position at tap time, which may be -1
                // if the row is gone.
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.generic_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SampleSearchModel item = searchableList.get(position);
        holder.tvTitle.setText(item.getTitle());
    }

    public long getItemId(int position) {
        // RecyclerView uses these ids only if stable ids are enabled on the adapter.
        return searchableList.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return searchableList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Copies the filtered results into the held list and then rebinds all rows. An empty
     * filterList leaves the list empty, and getItemCount returns 0.
     */
    public void updateList(List<SampleSearchModel> filterList) {
        searchableList.clear();
        searchableList.addAll(filterList);
        notifyDataSetChanged();
    }
}
