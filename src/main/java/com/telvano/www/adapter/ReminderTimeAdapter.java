/*
 * Lists AppSimpleData entries as reminder_time_row rows in a RecyclerView, showing only each
 * entry's name. Taps on a row's container go to an optional listener along with the row's current
 * position. The locale flag is computed in the constructor, but binding here does not read it.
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

public class ReminderTimeAdapter extends RecyclerView.Adapter<ReminderTimeAdapter.MyViewHolder> {

    private Context mContext;
    boolean isEnglish=false;
    /**
     * Held by reference, so changes the caller makes to this list appear only after the adapter is
     * notified.
     */
    private List<AppSimpleData> reminderList;
    OnItemClickListener mOnItemClickListener;

    public ReminderTimeAdapter(Context mContext, List<AppSimpleData> reminderList) {
        this.mContext = mContext;
        isEnglish= LocaleHelper.isEnglish(mContext);
        this.reminderList = reminderList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvTitle;
        RelativeLayout rlContainer;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            rlContainer=(RelativeLayout) view.findViewById(R.id.rlContainer);
            // The cast on the line above requires the layout's rlContainer to be a RelativeLayout,
            // or creating the holder throws ClassCastException.
            rlContainer.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener!=null)
            {
                // The position is read when the tap happens. It is -1 (NO_POSITION) when the row
                // is no longer in the adapter, and it is passed on without a check.
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reminder_time_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AppSimpleData reminder = reminderList.get(position);
        // Only the name is shown, so entries with equal names look identical in the list.
        holder.tvTitle.setText(reminder.getName());
    }

    @Override
    public int getItemCount() {
        return reminderList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
