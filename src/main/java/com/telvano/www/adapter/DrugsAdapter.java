/*
 * Shows a list of Drugs records. Each row gives the title from getMedicineTitle for the chosen
 * language, a current/total period count and, when the record's date can be reformatted, a
 * prescribed-on line. The language flag is captured in the constructor, while the date locale is
 * asked from LocaleHelper on each bind. Rows report taps by adapter position through an optional
 * listener. removeById finds a record by id and hands its index to removeAt, which edits the held
 * list and sends item-level change notices.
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
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.model.Drugs;

import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * A custom adapter to use with the RecyclerView widget.
 */
public class DrugsAdapter extends RecyclerView.Adapter<DrugsAdapter.MyViewHolder> {
    private static final String TAG = "DrugsAdapter";
    private Context mContext;
    private List<Drugs> medicineList;

    OnItemClickListener mOnItemClickListener;

    boolean isEnglish = false;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvTitle;
        TextView tvDuration;
        TextView tvTime;
        RelativeLayout rlContainer;
        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            // The bold font is loaded once per holder, whatever the language.
            tvTitle.setTypeface(TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.app_font_bold)));
            tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            rlContainer = (RelativeLayout) view.findViewById(R.id.llContainer);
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

    public DrugsAdapter(Context mContext, List<Drugs> medicineList) {
        this.mContext = mContext;
        this.medicineList = medicineList;
        isEnglish = LocaleHelper.isEnglish(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_drugs_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Drugs mMedicine = medicineList.get(position);
        holder.tvTitle.setText(mMedicine.getMedicineTitle(isEnglish));
        // Joins the two period values with a slash, so current 2 and total 10 show "2/10".
        holder.tvDuration.setText(mMedicine.getCurrentPeriod() + "/" + mMedicine.getTotalPeriod());
        try{
            // Reformats the stored timestamp from the first pattern into the second using the app
            // locale. A null result hides the time line.
            String prescribedTime = Helper.getFormatedDate(mMedicine.getDate(),
                    "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy HH:mm", LocaleHelper.getLocale(mContext));
            // Visibility is set on both branches because holders are recycled, and a row hidden
            // for one record must reappear for the next.
            holder.tvTime.setVisibility(prescribedTime != null ? View.VISIBLE : View.GONE);
            if(prescribedTime != null){
                holder.tvTime.setText(mContext.getString(R.string.prescribed_on, prescribedTime));
            }
        }catch (Exception ex){
            // Any parse or format failure hides the line rather than showing raw or stale text.
            holder.tvTime.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return medicineList.size();
    }

    /**
     * Remove an item from the list.
     * @param position
     * The position of the item to remove.
     */
    public void removeAt(int position) {
        // Removes the entry from the same list object the caller passed in. It then tells the view
        // which row went away and that rows from that position on have shifted.
        medicineList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, medicineList.size());
    }

    public void removeById(int mId){
        // A null or empty list has nothing to remove, so the search is skipped.
        if(medicineList == null || medicineList.size() <= 0){
            return;
        }
        for(int i = 0; i < medicineList.size(); i++){
            if(medicineList.get(i).getId() == mId){
                removeAt(i);
                // Stops at the first match, so with ids [3, 7, 7], removeById(7) removes index 1
                // and leaves [3, 7].
                break;
            }
        }
    }


}
