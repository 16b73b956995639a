/*
 * Shows one image per URL string in the given list, loading each with Picasso into the banner
 * ImageView of its row.
 */
package com.calsatro.wholesaller.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.calsatro.wholesaller.R;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.MyHolder> {

    Context context;
    ArrayList<String> bnrList,urlList;
    public BannerAdapter(Context context, ArrayList<String> bnrList) {
        this.context=context;
        this.bnrList=bnrList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_imgs,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {

        final String bnrimgs= bnrList.get(position);

        Log.i("Classname",getClass().getName());

        // A null entry is skipped and loads nothing; otherwise Picasso loads the URL in the
        // background, and fit() scales it to the ImageView's measured size.
        if (bnrimgs!= null)
        {
            Picasso.with(context).load(bnrimgs).fit().into(holder.bnrImage);
        }
    }

    @Override
    public int getItemCount() {
        // One row for each entry in the list given to the constructor, which is held by reference.
        return bnrList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        ImageView bnrImage;
        ProgressBar progressBar;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            bnrImage = itemView.findViewById(R.id.banner);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }
}
