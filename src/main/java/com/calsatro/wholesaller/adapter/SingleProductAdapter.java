/*
 * Shows product cards with name, discount, per-piece price, minimum order, vendor name and an
 * optional supplier label, and opens the product detail screen when a card is tapped. The caller
 * can swap the whole list through add, which also tells RecyclerView to rebind every row. Binding
 * reads the row's map, formats the texts and shows or hides the supplier label depending on
 * "vendortype". A tap passes id, name, price and image to the detail screen.
 */
package com.calsatro.wholesaller.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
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

public class SingleProductAdapter extends RecyclerView.Adapter<SingleProductAdapter.MyViewHolder>{

    private Context context;
    private ArrayList<HashMap<String, String>> productList;

    public SingleProductAdapter(Context context, ArrayList<HashMap<String, String>> productList, RecyclerView recyclerView) {
        this.context = context;
        this.productList = productList;
    }

    /**
     * Replaces the list rather than appending to it: after add(list) only that list's rows are
     * shown. notifyDataSetChanged makes RecyclerView rebind all rows, so this also works when the
     * same list object was changed in place.
     */
    public void add(ArrayList<HashMap<String, String>> productslist) {
        this.productList = productslist;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_single_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final String id = this.productList.get(position).get("id");
        final String name = this.productList.get(position).get("name");
        final String typeOfSellId = this.productList.get(position).get("typeofsellid");
        final String typeOfSellName = this.productList.get(position).get("typeofsellname");
        final String setsingleprice = this.productList.get(position).get("setsingleprice");
        String discount = this.productList.get(position).get("setsinglediscount");
        String size = this.productList.get(position).get("size");
        String minAllowBuyQty = this.productList.get(position).get("minallowbuyqty");
        String maxBuyBundle = this.productList.get(position).get("maxbuybundle");
        final String image = this.productList.get(position).get("image");
        String vendorType = this.productList.get(position).get("vendortype");
        String vendorName = this.productList.get(position).get("vendorname");

        Log.i("Classname",getClass().getName());

        holder.childPrdctName.setText(name);
        // A discount of "10" shows as "10% OFF"; a missing key shows "null% OFF".
        holder.childPrdctDisc.setText(discount + "% OFF");
        holder.childPrdctPrice.setText(setsingleprice + "(per piece)");
        // The minimum-order line is filled from "minallowbuyqty" with no space after it, so "3"
        // shows as "3piece (minimum order)".
        holder.childPrdctminodr.setText(minAllowBuyQty + "piece (minimum order)");
        // A vendor name of "Acme" shows as "By Acme".
        holder.vendorname.setText("By " + vendorName);



        // "vendortype" must be present, since equals on a null value throws. An empty string hides
        // the label with GONE, so it takes no space in the card.
        if (vendorType.equals("")) {
            // Visibility is set in both branches because holders are reused; without the VISIBLE
            // branch, a label hidden for one row would stay hidden when the holder shows another
            // row.
            holder.vendortype.setVisibility(View.GONE);
        } else {
            holder.vendortype.setVisibility(View.VISIBLE);
            // TextUtils.concat keeps the bold span from Html.fromHtml, which plain string
            // concatenation would drop. For example, "Gold" becomes "Gold  " followed by a bold "
            // Supplier".
            holder.vendortype.setText(TextUtils.concat(vendorType + "  ", Html.fromHtml("<b> Supplier</b>")));
        }


        Picasso.with(context).load(image).into(holder.childPrdctImg);

        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price goes to the detail screen under "price", not "setsingleprice"; the
                // receiving screen must read the keys "id", "name", "price" and "image".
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
        return productList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView Parent;
        ImageView childPrdctImg;
        TextView childPrdctName;
        TextView childPrdctDisc;
        TextView childPrdctPrice;
        TextView childPrdctminodr;
        ImageView cart;
        TextView vendorname;
        TextView vendortype;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            Parent = itemView.findViewById(R.id.parent);
            childPrdctImg = itemView.findViewById(R.id.product_img);
            childPrdctName = itemView.findViewById(R.id.product_name);
            childPrdctDisc = itemView.findViewById(R.id.product_discnt);
            childPrdctPrice = itemView.findViewById(R.id.product_price);
            childPrdctminodr = itemView.findViewById(R.id.minorder);
            vendorname = itemView.findViewById(R.id.vendor_name);
            vendortype = itemView.findViewById(R.id.vendortype);

        }
    }

}
