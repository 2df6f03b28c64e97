/*
 * Displays LipidImages in a RecyclerView, loading each item's image string with Glide into an
 * ImageView. A progress bar shows until the load ends. An item flagged as selected also shows its
 * select button. The flag is read on every bind, so changing it and notifying the adapter updates
 * the row. Taps on the whole item view go to an optional listener with the row's current position.
 * Items whose image is null or empty start no request, and their view is cleared.
 */
package com.telvano.www.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telvano.www.R;
import com.telvano.www.calback.OnItemClickListener;
import com.telvano.www.model.LipidImages;

import java.util.ArrayList;

public class ViewImagesAdapter extends RecyclerView.Adapter<ViewImagesAdapter.ViewImageHolder> {

    /**
     * Held by reference, not copied, so changes made through the caller's list show up once the
     * adapter is notified.
     */
    ArrayList<LipidImages> lipidImages;
    OnItemClickListener mOnItemClickListener;

    Context mContext;

    public ViewImagesAdapter(Context context, ArrayList<LipidImages> myDataset) {
        lipidImages = myDataset;
        mContext = context;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ProgressBar progressBar;
        ImageView mImageView;
        Button btnSelectImage;

        public ViewImageHolder(View v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.imageview1);
            progressBar = (ProgressBar) v.findViewById(R.id.progress);
            btnSelectImage = (Button) v.findViewById(R.id.btnSelectImage);

            // Define click listener for the ViewHolder's View.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {


            if (mOnItemClickListener != null) {
                // getAdapterPosition gives -1 (NO_POSITION) when the holder is no longer bound,
                // and the listener receives it unchecked.
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = inflater.inflate(R.layout.view_image_item, parent, false);
        ViewImageHolder vh = new ViewImageHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewImageHolder viewImageHolder, final int position) {
        final LipidImages image = lipidImages.get(position);

        // Both branches are needed because holders are recycled. Setting only VISIBLE would leave
        // the button showing on a reused row whose item is not selected.
        if(image.isSelected())
        {
            viewImageHolder.btnSelectImage.setVisibility(View.VISIBLE);
        }
        else
        {
            viewImageHolder.btnSelectImage.setVisibility(View.GONE);
        }

        // The progress bar is shown before the request starts and hidden in both listener
        // callbacks, so a failed load does not leave it visible.
        if(image.getImage() != null && !image.getImage().isEmpty()) {
            viewImageHolder.progressBar.setVisibility(View.VISIBLE);

            // thumbnail(0.5f) asks Glide for a half-size version of the same source, which is
            // displayed until the full image is ready.
            Glide.with(mContext).load(image.getImage())
                    .thumbnail(0.5f)

                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            viewImageHolder.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide continue its normal failure handling on
                            // the target, such as setting an error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            viewImageHolder.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide set the loaded drawable on mImageView
                            // itself.
                            return false;
                        }
                    })
                    .into(viewImageHolder.mImageView);
        }
        else
        {
            viewImageHolder.progressBar.setVisibility(View.GONE);
            // Cancels any request still pending on this recycled view and removes its old
            // drawable, so a row with no image does not show another item's picture.
            Glide.with(mContext).clear(viewImageHolder.mImageView);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reads the live size of the shared list, so the count follows the caller's changes once
        // the adapter is notified.
        return lipidImages.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
