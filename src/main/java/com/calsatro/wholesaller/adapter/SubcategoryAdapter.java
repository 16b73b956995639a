/*
 * Each row map supplies "id", "name" and "image". onBindViewHolder puts the name and the
 * Picasso-loaded image on a card from the category_adapter layout and sets a click listener. The
 * listener captures that row's id and name and starts ChildProductActivity with them as "subCatId"
 * and "catName". The list is held by reference, so its current size drives getItemCount directly.
 */
package com.calsatro.wholesaller.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.calsatro.wholesaller.activity.ChildProductActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sub-category tiles. A tap opens ChildProductActivity for that sub-category.
 */
public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.SubCatHolder> {

    private Context context;
    private ArrayList<HashMap<String, String>> subCategoryList;

    public SubcategoryAdapter(Context context, ArrayList<HashMap<String, String>> subCategoryList) {
        this.context = context;
        this.subCategoryList = subCategoryList;
    }

    @NonNull
    @Override
    public SubCatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_adapter, parent, false);
        return new SubCatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCatHolder holder, int position) {
        // Final so the listener below can capture them. Each rebind sets a fresh listener, so a
        // recycled card opens its current row.
        final String id = subCategoryList.get(position).get("id");
        final String name = subCategoryList.get(position).get("name");
        String image = subCategoryList.get(position).get("image");

        holder.SubCatName.setText(name);
        // fit() waits for the ImageView's measured size and scales the image to it.
        Picasso.with(context).load(image).fit().into(holder.SubCatImg);
        holder.SubCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChildProductActivity.class);
                intent.putExtra("subCatId", id);
                intent.putExtra("catName", name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }

    /**
     * Holds the card's image, name and clickable container from the inflated layout.
     */
    public class SubCatHolder extends RecyclerView.ViewHolder {

        ImageView SubCatImg;
        TextView SubCatName;
        CardView SubCategory;

        public SubCatHolder(@NonNull View itemView) {
            super(itemView);
            SubCatImg = itemView.findViewById(R.id.catimg);
            SubCatName = itemView.findViewById(R.id.catname);
            SubCategory = itemView.findViewById(R.id.category);
        }
    }
}
