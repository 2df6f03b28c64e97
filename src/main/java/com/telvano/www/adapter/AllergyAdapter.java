/*
 * Binds a list of AppSimpleData entries to rows of the conditions row layout, showing each entry's
 * name as one title and passing row taps back by adapter position. The language choice is read
 * once from LocaleHelper in the constructor and then steers every bind. The click listener can be
 * set at any time and is checked for null on each tap.
 */
package com.telvano.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvano.www.R;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.model.AppSimpleData;

import java.util.List;

public class AllergyAdapter  extends RecyclerView.Adapter<AllergyAdapter.MyViewHolder>{
    private Context mContext;
    private List<AppSimpleData> allergyList;

    OnItemClickListener mOnItemClickListener;

    boolean isEnglish = false;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View vArrow;
        TextView tvTitle;
        RelativeLayout rlContainer;
        public MyViewHolder(View view) {
            super(view);
            vArrow = view.findViewById(R.id.vArrow);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
            // The shared row layout carries an arrow view that this list does not show, so it is
            // hidden once per holder.
            vArrow.setVisibility(View.GONE);
            rlContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION if the row is tapped while its
            // removal is pending, so the listener may receive -1.
            if(mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public AllergyAdapter(Context mContext, List<AppSimpleData> allergyList) {
        this.mContext = mContext;
        this.isEnglish = LocaleHelper.isEnglish(mContext);
        this.allergyList = allergyList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_conditions_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AppSimpleData allergy = allergyList.get(position);
        // When the locale is not English and a getNameAr value exists, the title is that value
        // followed by the name in brackets. For example, nameAr "X" and name "Y" give "X (Y)".
        // Otherwise only the name is shown.
        if(!isEnglish && allergy.getNameAr() != null){
            holder.tvTitle.setText(allergy.getNameAr());
            holder.tvTitle.append(" ");
            holder.tvTitle.append("(");
            holder.tvTitle.append(allergy.getName());
            holder.tvTitle.append(")");
        }else{
            holder.tvTitle.setText(allergy.getName());
        }
    }

    @Override
    public int getItemCount() {
        return allergyList.size();
    }
}
