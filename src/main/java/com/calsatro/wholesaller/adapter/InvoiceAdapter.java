/*
 * Shows one row per invoice line in a RecyclerView, taking each row's texts from a list of string
 * maps that the caller passes in. onCreateViewHolder inflates the row layout, and the holder looks
 * up its four text views once. onBindViewHolder then copies the product name, quantity, price and
 * subtotal from the map at that position into those views. The adapter keeps the caller's list, so
 * the row count is that list's size.
 */
package com.calsatro.wholesaller.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {

    Context context;
    /**
     * The constructor replaces this empty list with its argument, so rows come from the list the
     * caller passed.
     */
    ArrayList<HashMap<String, String>> invoicePrdctList = new ArrayList<>();

    public InvoiceAdapter(Context context, ArrayList<HashMap<String, String>> invoicePrdctList) {
        this.context = context;
        this.invoicePrdctList = invoicePrdctList;
    }

    @NonNull
    @Override
    public InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_invoice, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position) {

        // Keys are exact strings and must match what the list's producer wrote, including the
        // spelling "prodct_name"; a key that is absent gives null.
        String productName = invoicePrdctList.get(position).get("prodct_name");
        String qty = invoicePrdctList.get(position).get("qty");
        String price = invoicePrdctList.get(position).get("price");
        String subtotal = invoicePrdctList.get(position).get("subtotal");


        Log.i("Classname",getClass().getName());

        holder.Prodct_name.setText(productName);
        // A quantity of "5" shows as "Q * 5"; if the key is missing, string concatenation turns
        // null into the text "Q * null".
        holder.Qty.setText("Q * " + qty);
        holder.Price.setText(price);
        holder.Subtotal.setText(subtotal);

    }

    @Override
    public int getItemCount() {
        return invoicePrdctList.size();
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder {

        TextView Prodct_name;
        TextView Qty;
        TextView Price;
        TextView Subtotal;

        public InvoiceViewHolder(@NonNull View itemView) {
            super(itemView);

            Prodct_name = itemView.findViewById(R.id.textView36);
            Qty = itemView.findViewById(R.id.textView37);
            Price = itemView.findViewById(R.id.textView38);
            Subtotal = itemView.findViewById(R.id.textView39);
        }
    }
}
