/*
 * Lists past orders, one card per order map, and opens the order summary screen when a card is
 * tapped. Each bind fills the card from the map at its position: order id, item text, date and
 * time, grand total and payment type. The tap handler passes only the order id forward. The
 * constructor's context is used both to inflate rows and to start the summary activity.
 */
package com.calsatro.wholesaller.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.activity.OrderSummaryActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> orderList;


    public OrderHistoryAdapter(Context context, ArrayList<HashMap<String, String>> orderList) {
        this.context = context;
        this.orderList = orderList;

    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_history_new, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, final int position) {

        // The value is final because the click listener below reads it after binding returns. Each
        // bind installs a fresh listener, so a recycled card opens the order it currently shows.
        final String orderid = this.orderList.get(position).get("orderid");
        String items = this.orderList.get(position).get("items");
        String orderDate = this.orderList.get(position).get("orderDate");
        String orderTime = this.orderList.get(position).get("orderTime");
        String grandTotal = this.orderList.get(position).get("grandTotal");
        String paymentType = this.orderList.get(position).get("paymentType");


        Log.i("Classname",getClass().getName());

        holder.Items.setText(items);
        // An order id "42" shows as "# 42".
        holder.Order_Id.setText("# " + orderid);
        // Date and time are joined by one space into a single label; if either key is missing, the
        // label contains the word null.
        holder.Date.setText(orderDate + " " + orderTime);
        holder.Total.setText(grandTotal);
        holder.Payment_Type.setText(paymentType);

        holder.order_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The summary screen receives the id under the "orderid" extra and must read that
                // same key.
                Intent intent = new Intent(context, OrderSummaryActivity.class);
                intent.putExtra("orderid",orderid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        CardView order_card;
        TextView Order_Id;
        TextView Date;
        TextView Total;
        TextView Payment_Type;
        TextView Items;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            Items = itemView.findViewById(R.id.textView45);
            Date = itemView.findViewById(R.id.textView62);
            Total = itemView.findViewById(R.id.textView65);
            Payment_Type = itemView.findViewById(R.id.textView67);
            Order_Id = itemView.findViewById(R.id.textView60);
            order_card = itemView.findViewById(R.id.order_card);
        }
    }
}
