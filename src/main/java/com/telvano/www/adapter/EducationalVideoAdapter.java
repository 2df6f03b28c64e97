/*
 * Lists EducationalVideo items as rows with a title and an image. Each image URL is loaded through
 * Glide, with a placeholder drawable used when none is given. The whole row view is the tap
 * target, and taps go to an optional listener with the adapter position. The list is held by
 * reference, so getItemCount tracks whatever the caller puts in it.
 */
package com.telvano.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvano.www.R;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.model.EducationalVideo;

import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class EducationalVideoAdapter extends RecyclerView.Adapter<EducationalVideoAdapter.MyViewHolder>{
    private Context mContext;
    private List<EducationalVideo> EducationalVideoList;

    OnItemClickListener mOnItemClickListener;



    public class MyViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        TextView tvTitle;
        ImageView ivImage;
        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            // Loading the bold font in the holder constructor means it is done once per created
            // row view, not on every bind.
            tvTitle.setTypeface(TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.app_font_bold)));
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            itemView.setOnClickListener(this);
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

    public EducationalVideoAdapter(Context mContext, List<EducationalVideo> EducationalVideoList) {
        this.mContext = mContext;
        this.EducationalVideoList = EducationalVideoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.educational_video_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EducationalVideo educationalVideo = EducationalVideoList.get(position);
        // Both a null and an empty image string go to the placeholder branch.
        if(educationalVideo.getImage() != null && !educationalVideo.getImage().isEmpty()){
            // Glide first shows a version at half the target size, then the full image.
            Glide.with(mContext).
                    load(educationalVideo.getImage()).
                    thumbnail(0.5f).

                    into(holder.ivImage);
        }else{
            // Clearing cancels any load still running for this recycled view, so an earlier item's
            // image cannot land on top of the placeholder.
            Glide.with(mContext).clear(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.placeholder_image);
        }
        holder.tvTitle.setText(educationalVideo.getTitle());
    }

    @Override
    public int getItemCount() {
        return EducationalVideoList.size();
    }
}
