/*
 * Lists Medicine items in the generic row layout. Each row's title is its getTitle value, or,
 * outside English, its getTitleAr value followed by the title in brackets. The English flag is
 * fixed in the constructor, before any holder exists, because each holder reads it to pick the
 * title font. Row taps go to an optional listener with the adapter position, and updateList swaps
 * the contents of the held list and redraws all rows.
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
import com.telvano.www.model.Medicine;

import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class CommercialAdapter extends RecyclerView.Adapter<CommercialAdapter.MyViewHolder>{
    private Context mContext;
    private List<Medicine> commercialNameList;

    OnItemClickListener mOnItemClickListener;

    boolean isEnglish = false;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvTitle;
        TextView tvSubTitle;
        LinearLayout rlContainer;
        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            // The font is loaded once per holder, not per bind, so it follows the language flag
            // captured when the adapter was built.
            tvTitle.setTypeface(TypefaceUtils.load(mContext.getAssets(), mContext.getString(isEnglish? R.string.app_font_bold : R.string.app_font_ar)));

            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            rlContainer = (LinearLayout) view.findViewById(R.id.rlContainer);
            rlContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CommercialAdapter(Context mContext, List<Medicine> commercialNameList) {
        isEnglish = LocaleHelper.isEnglish(mContext);
        this.mContext = mContext;
        this.commercialNameList = commercialNameList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.generic_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Medicine mCommercialName = commercialNameList.get(position);
        // A null getTitleAr falls back to the plain title even outside English. For example,
        // titleAr "A" and title "B" in a non-English locale give "A (B)".
        holder.tvTitle.setText(isEnglish || mCommercialName.getTitleAr() == null ? mCommercialName.getTitle(): mCommercialName.getTitleAr() + " ("+mCommercialName.getTitle()+")");


    }

    @Override
    public int getItemCount() {
        return commercialNameList.size();
    }

    public void updateList(List<Medicine> commericalList){
        // Clears and refills the list object given to the constructor, so a caller holding that
        // same list sees the new contents too.
        commercialNameList.clear();
        commercialNameList.addAll(commericalList);
        notifyDataSetChanged();
    }
}
