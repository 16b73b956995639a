/*
 * Shows product categories as cards with a name and an image that Picasso loads from a URL. Each
 * row is a map of strings read by key. Tapping a card opens the subcategory screen for that
 * category.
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
import com.calsatro.wholesaller.activity.SubCategoryActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    /**
     * Each entry carries the keys "id", "name" and "img"; the constructor keeps the caller's list
     * itself, not a copy.
     */
    private ArrayList<HashMap<String, String>> categoryList;
    Context context;

    public CategoryAdapter(Context context, ArrayList<HashMap<String, String>> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.category_adapter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final String catName = categoryList.get(position).get("name");
        final String catId = categoryList.get(position).get("id");
        final String img = categoryList.get(position).get("img");
        Log.i("Classname",getClass().getName());
        holder.CatName.setText(catName);
        // fit() scales the image to the ImageView's size and waits until that view has been
        // measured.
        Picasso.with(context).load(img).fit().into(holder.CatImg);

        // Passes the category id and name as the "catId" and "catName" extras; the listener is
        // replaced on each bind, so a recycled card opens the category it shows now.
        holder.Category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catName", catName);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView CatImg;
        TextView CatName;
        CardView Category;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            CatImg = itemView.findViewById(R.id.catimg);
            CatName = itemView.findViewById(R.id.catname);
            Category = itemView.findViewById(R.id.category);
        }
    }
}
