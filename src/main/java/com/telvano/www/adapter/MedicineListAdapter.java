/*
 * Shows AppSimpleData items as generic_row rows in a RecyclerView and passes row taps to an
 * optional listener. The language flag is read once when the adapter is built. It decides whether
 * each title is the plain name, or the Arabic name followed by the plain name in parentheses.
 * updateList replaces the contents of the held list and rebinds every row.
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
import com.telvano.www.model.AppSimpleData;

import java.util.List;

public class MedicineListAdapter extends RecyclerView.Adapter<MedicineListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Set once in the constructor, so a later locale change does not alter rows bound by this
     * adapter.
     */
    boolean isEnglish=false;
    private List<AppSimpleData> medicineList;
    OnItemClickListener mOnItemClickListener;

    public MedicineListAdapter(Context mContext, List<AppSimpleData> medicineList) {
        this.mContext = mContext;
        isEnglish= LocaleHelper.isEnglish(mContext);
        this.medicineList = medicineList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvTitle,tvSubTitle;
        LinearLayout rlContainer;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            rlContainer=(LinearLayout) view.findViewById(R.id.rlContainer);
            // Only the container forwards taps. The holder looks up its position when the tap
            // happens rather than when the row is bound.
            rlContainer.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener!=null)
            {
                // getAdapterPosition returns NO_POSITION (-1) if the row was removed before the
                // tap is handled, and that value is passed on unchecked.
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
        AppSimpleData medicine = medicineList.get(position);

        // English mode or a null Arabic name both give the plain name, e.g. "Aspirin". Otherwise
        // the title reads "<Arabic>(Aspirin)", with no space before the parenthesis.
        if(isEnglish || medicine.getNameAr()==null)
        {
            holder.tvTitle.setText(medicine.getName());
        }
        else
        {
            holder.tvTitle.setText(medicine.getNameAr());
            holder.tvTitle.append("(");
            holder.tvTitle.append(medicine.getName());
            holder.tvTitle.append(")");
        }
    }

    @Override
    public int getItemCount() {
        return medicineList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Changes the list object given to the constructor instead of swapping the reference.
     * notifyDataSetChanged then rebinds every visible row, since no per-item change is reported.
     */
    public void updateList(List<AppSimpleData> data) {
        medicineList.clear();
        medicineList.addAll(data);
        notifyDataSetChanged();
    }
}
