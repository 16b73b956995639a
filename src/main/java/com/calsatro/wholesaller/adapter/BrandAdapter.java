/*
 * Shows brands as cards with a name and a logo, each row a string map with keys brandid, brandname
 * and brandimage. A tap on a card starts BrandWiseProductsActivity with that brand's id as the
 * "brandid" extra.
 */
package com.calsatro.wholesaller.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.activity.BrandWiseProductsActivity;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandHolder> {


    private Context context;
    private ArrayList<HashMap<String,String>> brandList;

    SharedPreferenceClass sharedPreferenceClass;

    public BrandAdapter(Context context, ArrayList<HashMap<String, String>> brandList) {
        this.context = context;
        this.brandList = brandList;
    }

    public class BrandHolder extends RecyclerView.ViewHolder{

        CardView Parent;
        ImageView Brandimg;
        TextView Brandname;

        /**
         * Finds the card, logo and name views once per inflated row.
         */
        public BrandHolder(@NonNull View itemView) {
            super(itemView);
            Parent=itemView.findViewById(R.id.parent);
            Brandimg=itemView.findViewById(R.id.brandimg);
            Brandname=itemView.findViewById(R.id.brandname);
        }
    }

    @NonNull
    @Override
    public BrandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_brand,parent,false);
        return new BrandHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandHolder holder, int position) {

        // brandid is final so the click listener can use it after bind returns; the image and name
        // are only needed during bind itself.
        final String brandid = brandList.get(position).get("brandid");
        String brandImage = brandList.get(position).get("brandimage");
        String brandName = brandList.get(position).get("brandname");

        Log.i("Classname",getClass().getName());

        holder.Brandname.setText(brandName);
        // Loads the logo URL with Picasso in the background, and fit() sizes it to the ImageView.
        Picasso.with(context).load(brandImage).fit().into(holder.Brandimg);


        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BrandWiseProductsActivity.class);
                intent.putExtra("brandid",brandid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card for each map in the list given to the constructor.
        return brandList.size();
    }
}
