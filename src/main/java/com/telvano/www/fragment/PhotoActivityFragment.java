/*
 * Shows one image from the static list ViewImageActivity.lipidImages, chosen by the position
 * stored in the arguments by newInstance. The image URL is loaded with Glide, or a placeholder
 * drawable is shown when it is empty.
 */
package com.telvano.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvano.www.R;
import com.telvano.www.ViewImageActivity;
import com.telvano.www.model.LipidImages;

public class PhotoActivityFragment extends Fragment {

    private static final String ARG_DATA = "position";
    ImageView ivBG;
    LipidImages lipidImage;
    int index;

    public static PhotoActivityFragment newInstance(int pos) {
        PhotoActivityFragment fragment = new PhotoActivityFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_DATA, pos);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstance) {
        View view = inflater.inflate(R.layout.photo_activity, parent, false);
        index = getArguments().getInt(ARG_DATA);
        // The index must be valid for that list when the view is created, and getImage must not
        // return null because isEmpty is called on it.
        lipidImage = ViewImageActivity.lipidImages.get(index);
        ivBG= (ImageView) view.findViewById(R.id.ivBG);
        if(!lipidImage.getImage().isEmpty()) {
            Glide.with(getActivity()).load(lipidImage.getImage()).into(ivBG);
        } else {
            // Clearing first cancels any Glide load still targeting ivBG, so it cannot overwrite
            // the placeholder.
            Glide.with(getActivity()).clear(ivBG);
            ivBG.setImageResource(R.drawable.placeholder_image);
        }
        return view;
    }
}
