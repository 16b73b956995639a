/*
 * Shows search results as product cards with image, name and per-piece price, and opens the
 * product detail screen when a card is tapped. Binding reads "id", "name", "image" and
 * "setsingleprice" from the row's map. Picasso loads the image URL into the card, and the same
 * four values go into the detail intent. Each bind replaces the card's click listener, so a
 * recycled card opens the product it now shows.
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
import com.calsatro.wholesaller.activity.SingleProductDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder>{

    private Context context;
    private ArrayList<HashMap<String, String>> searchItemList;

    public SearchAdapter(Context context, ArrayList<HashMap<String, String>> searchList) {
        this.context = context;
        this.searchItemList = searchList;
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_search, parent,false);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHolder holder, int position) {

        final String id = this.searchItemList.get(position).get("id");
        final String name = this.searchItemList.get(position).get("name");
        final String image = this.searchItemList.get(position).get("image");
        final String setsingleprice = searchItemList.get(position).get("setsingleprice");

        Log.i("Classname",getClass().getName());

        holder.childPrdctName.setText(name);
        // There is no space before the suffix, so a price of "120" shows as "120(per piece)".
        holder.childPrdctPrice.setText(setsingleprice+"(per piece)");
        // This minimum-order text is the same for every row and is not read from the map.
        holder.childPrdctminodr.setText("3 piece (minimum order)");
        // Picasso fetches and decodes the image asynchronously and sets it on the view when it is
        // ready, so binding does not wait for it.
        Picasso.with(context).load(image).into(holder.childPrdctImg);

        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the price under the "price" extra, not under the map key
                // "setsingleprice"; it must read the keys "id", "name", "price" and "image".
                Intent intent = new Intent(context, SingleProductDetailsActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("name",name);
                intent.putExtra("price",setsingleprice);
                intent.putExtra("image",image);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return searchItemList.size();
    }

    public class SearchHolder extends RecyclerView.ViewHolder {

        CardView Parent;
        ImageView childPrdctImg;
        TextView childPrdctName;
        TextView childPrdctDisc;
        TextView childPrdctPrice;
        TextView childPrdctminodr;
        ImageView cart;


        public SearchHolder(@NonNull View itemView) {
            super(itemView);
        // Five of the seven views are looked up here; childPrdctDisc and cart remain null, so
        // binding must not touch them.
        Parent = itemView.findViewById(R.id.parent);
        childPrdctImg = itemView.findViewById(R.id.product_img);
        childPrdctName = itemView.findViewById(R.id.product_name);
        childPrdctPrice = itemView.findViewById(R.id.product_price);
        childPrdctminodr = itemView.findViewById(R.id.minorder);

        }
    }
}
