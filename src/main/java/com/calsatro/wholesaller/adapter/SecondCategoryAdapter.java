/*
 * Shows up to six categories as image cards and opens the sub-category screen for the tapped one.
 * getItemCount caps the row count at limit, so RecyclerView binds only the first six maps in the
 * list. onBindViewHolder reads "name", "id" and "img", shows the name and loads the image. It
 * passes the id and name on as the "catId" and "catName" extras.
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

public class SecondCategoryAdapter extends RecyclerView.Adapter<SecondCategoryAdapter.CatHolder> {

    Context context;
    private ArrayList<HashMap<String, String>> categoryList;
    /**
     * Upper bound on the number of rows, enforced in getItemCount.
     */
    private final int limit = 6;

    public SecondCategoryAdapter(Context context, ArrayList<HashMap<String, String>> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public CatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_secondcat, parent, false);
        return new CatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatHolder holder, int position) {

        Log.i("Classname",getClass().getName());

        // The values are final because the click listener created below reads them after this
        // method returns.
        final String catName = this.categoryList.get(position).get("name");
        final String catId = this.categoryList.get(position).get("id");
        final String imageUrl = this.categoryList.get(position).get("img");

        holder.CatName.setText(catName);
        // Picasso loads the "img" URL into the card asynchronously, so binding does not block on
        // the download.
        Picasso.with(context).load(imageUrl).into(holder.CatImg);

        holder.Category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catName",catName);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // With 10 categories this returns 6, and maps at index 6 and later are never bound; with 4
        // categories it returns 4.
        if (this.categoryList.size() > limit) {
            return limit;
        } else
            return this.categoryList.size();
    }

    public class CatHolder extends RecyclerView.ViewHolder {

        CardView Category;
        ImageView CatImg;
        TextView CatName;

        public CatHolder(@NonNull View itemView) {
            super(itemView);

            CatImg = itemView.findViewById(R.id.catimg);
            CatName = itemView.findViewById(R.id.catname);
            Category = itemView.findViewById(R.id._category);

        }
    }
}
