/*
 * Binds GenericName entries to the generic row layout, showing only each name, and reports
 * container taps through an optional listener with the adapter position. updateList swaps the held
 * list reference and asks for a full redraw, so the count and bound rows then come from the new
 * list.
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
import com.telvano.www.model.GenericName;

import java.util.List;

public class GenericAdapter extends RecyclerView.Adapter<GenericAdapter.MyViewHolder>{
    private Context mContext;
    private List<GenericName> genericNameList;

    OnItemClickListener mOnItemClickListener;



    public class MyViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        TextView tvTitle;
        LinearLayout rlContainer;
        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            rlContainer = (LinearLayout) view.findViewById(R.id.rlContainer);
            rlContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // When no listener is set, taps are ignored.
            if(mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public GenericAdapter(Context mContext, List<GenericName> genericNameList) {
        this.mContext = mContext;
        this.genericNameList = genericNameList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.generic_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GenericName mGenericName = genericNameList.get(position);
        // There is no locale handling here, so the same name is shown in every language.
        holder.tvTitle.setText(mGenericName.getName());

    }

    @Override
    public int getItemCount() {
        return genericNameList.size();
    }

    public void updateList(List<GenericName> genericNameList){
        // The new list replaces the reference instead of being copied, so later edits to it by the
        // caller show up on the next bind. The previous list is left untouched.
        this.genericNameList = genericNameList;
        notifyDataSetChanged();
    }
}
