/*
 * newInstance stores the page index and the full image list in the arguments bundle, which Android
 * restores when it re-creates the fragment. onCreateView reads both back and loads that one image
 * with Picasso.
 */
package com.calsatro.wholesaller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.calsatro.wholesaller.R;

import java.util.ArrayList;

/**
 * One page of the product image slider: shows the image at "position" of "images".
 */
public class DetailPageFragment extends Fragment {

    /**
     * Every page carries the whole list: three images give pages 0, 1 and 2, each with all three
     * URLs.
     */
    public static DetailPageFragment newInstance(int position, ArrayList<String> images) {
        DetailPageFragment fragment = new DetailPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putStringArrayList("images", images);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_page, container, false);
        ArrayList<String> images = getArguments().getStringArrayList("images");
        int position = getArguments().getInt("position");
        // A missing list or an index past its end leaves the image view empty instead of throwing.
        if (images != null && position < images.size()) {
            Picasso.with(getContext()).load(images.get(position)).fit().into((ImageView) view.findViewById(R.id.detail_image));
        }
        return view;
    }
}
