/*
 * Displays best-selling products as cards with a name and an image, each row read from a string
 * map with keys id, name and image. Tapping a card opens SingleProductDetailsActivity with the
 * product id as the "id" extra.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.activity.SingleProductDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BestSellingPrdctAdapter extends RecyclerView.Adapter<BestSellingPrdctAdapter.MyViewHolder> {

    Context context;
    private ArrayList<HashMap<String,String>> bstslngPrdctList;

    public BestSellingPrdctAdapter(Context context,ArrayList<HashMap<String,String>> arrayList) {
        this.context = context;
        this.bstslngPrdctList=arrayList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView prdctImg;
        TextView prdctName;
        CardView cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prdctImg=itemView.findViewById(R.id.imageView2);
            prdctName=itemView.findViewById(R.id.prdctname);
            cardView = itemView.findViewById(R.id.card);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.best_selling_prdct_adapter,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // id is final because the click listener captures it after bind returns; a missing key
        // gives null.
        final String id = bstslngPrdctList.get(position).get("id");
        String name = bstslngPrdctList.get(position).get("name");
        String image=bstslngPrdctList.get(position).get("image");

        Log.i("Classname",getClass().getName());

        holder.prdctName.setText(name);
        // Picasso loads the image URL in the background, and fit() sizes it to the ImageView's
        // bounds.
        Picasso.with(context).load(image).fit().into(holder.prdctImg);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleProductDetailsActivity.class);
                // Shows the product id in a long toast just before the details screen starts.
                Toast.makeText(context, "ID is" +id,Toast.LENGTH_LONG).show();
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed in, which is held by reference, not copied.
        return bstslngPrdctList.size();
    }

}
