/*
 * Lists the items of one order, one row per map, showing item name, quantity, unit sell price and
 * subtotal. Rows are inflated in onCreateViewHolder and filled in onBindViewHolder from the keys
 * "itemname", "qty", "sellitemprice" and "subtotal". The row count is the size of the list given
 * to the constructor.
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

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.SummaryViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> orderSummary;

    public OrderSummaryAdapter(Context context, ArrayList<HashMap<String, String>> orderSummary) {
        this.context = context;
        this.orderSummary = orderSummary;
    }

    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_summary, parent, false);
        return new SummaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {

        String orderId = orderSummary.get(position).get("order_id");
        String qty = orderSummary.get(position).get("qty");
        String sellItemPrice = orderSummary.get(position).get("sellitemprice");
        String itemName = orderSummary.get(position).get("itemname");
        String subtotal = orderSummary.get(position).get("subtotal");


        Log.i("Classname",getClass().getName());

        holder.Prodct_name.setText(itemName);
        // A quantity of "2" shows as "Q * 2"; a missing key shows "Q * null".
        holder.Qty.setText("Q * " + qty);
        holder.Price.setText(sellItemPrice);
        holder.Subtotal.setText(subtotal);


    }

    @Override
    public int getItemCount() {
        return orderSummary.size();
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder {

        TextView Prodct_name;
        TextView Qty;
        TextView Price;
        TextView Subtotal;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);

            // These view ids match the ones the invoice row uses, so adapter_order_summary must
            // define them too; an id absent from that layout makes findViewById return null and
            // binding then throws.
            Prodct_name = itemView.findViewById(R.id.textView36);
            Qty = itemView.findViewById(R.id.textView37);
            Price = itemView.findViewById(R.id.textView38);
            Subtotal = itemView.findViewById(R.id.textView39);
        }
    }
}
