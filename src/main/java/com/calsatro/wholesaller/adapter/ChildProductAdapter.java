/*
 * Shows child products as cards with a name and an image that Picasso loads from a URL. Each row
 * is a map of strings read by key. Tapping a card opens the child product screen and passes only
 * the product's id.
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
import com.calsatro.wholesaller.activity.RandomChildProductActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ChildProductAdapter extends RecyclerView.Adapter<ChildProductAdapter.MyViewHolder> {

    /**
     * Each entry carries at least "id", "name" and "image"; the constructor keeps the caller's
     * list itself.
     */
    private ArrayList<HashMap<String, String>> childPrdctList;
    private Context context;

    public ChildProductAdapter(Context context, ArrayList<HashMap<String, String>> childPrdctList) {
        this.context = context;
        this.childPrdctList = childPrdctList;
    }

    @NonNull
    @Override
    public ChildProductAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.child_product_adapter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildProductAdapter.MyViewHolder holder, int position) {
        final String id = childPrdctList.get(position).get("id");
        final String name = childPrdctList.get(position).get("name");
        // The "child" value is read here but is not displayed or passed on.
        final String child = childPrdctList.get(position).get("child");
        final String image = childPrdctList.get(position).get("image");

        Log.i("Classname",getClass().getName());

        holder.childPrdctName.setText(name);
        // fit() resizes the image to the ImageView's bounds once the view has been measured.
        Picasso.with(context).load(image).fit().into(holder.childPrdctImg);
        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is sent, under the extra key "prdctId", so the opened screen gets
                // the name and image some other way.
                Intent intent = new Intent(context, RandomChildProductActivity.class);
                intent.putExtra("prdctId", id);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return childPrdctList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView childPrdctImg;
        TextView childPrdctName;
        CardView Parent;

        public MyViewHolder(@NonNull View item) {
            super(item);
            Parent = item.findViewById(R.id.parent);
            childPrdctImg = item.findViewById(R.id.childprdctimg);
            childPrdctName = item.findViewById(R.id.childprdctname);
        }

    }

}
