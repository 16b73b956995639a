/*
 * Shows tracking rows for ordered items, each with the item name, order id, quantity and a
 * four-step progress bar. The bar's current step comes from the row's "_status" value. On every
 * bind the text views and bar labels are filled first, then a step is chosen from the status
 * string. The list and context are kept as the caller passed them.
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

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.calsatro.wholesaller.R;

import java.util.ArrayList;
import java.util.HashMap;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class OrderTrackAdapter extends RecyclerView.Adapter<OrderTrackAdapter.OrderTrackHolder>{

    private Context context;
    private ArrayList<HashMap<String,String>> orders;

    public OrderTrackAdapter(Context context, ArrayList<HashMap<String,String>> orders) {
        this.context = context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public OrderTrackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.order_track_adapter,parent,false);
        return new OrderTrackHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderTrackHolder holder, int position) {


        String orderDetailsId = orders.get(position).get("orderdetailsid");
        final String orderId = orders.get(position).get("orderid");
        String itemId = orders.get(position).get("itemid");
        String itemName = orders.get(position).get("itemname");
        final String qty = orders.get(position).get("qty");
        String sellItemPrice = orders.get(position).get("sellitemprice");
        // "_status" must be present, because equals is called on it below and a null value would
        // throw NullPointerException during binding.
        String status = orders.get(position).get("_status");


        // The array order fixes the labels for steps one to four. The status codes below map "1"
        // to step one, "2" to step two, "3" to step three and "4" to step four.
        String descriptionData[] = {"Pending", "On Progress", "Shipped", "Delivered"};

        Log.i("Classname",getClass().getName());

        holder.Orderitemname.setText(itemName);
        holder.Orderid.setText(orderId);
        holder.Orderquantity.setText(qty);
        // Labels are set on each bind, so a recycled bar always gets the four labels before its
        // step is picked. A status outside "1" to "4" changes nothing on the bar, so a recycled
        // holder keeps the step it had for its previous row.
        holder.stateProgressBar.setStateDescriptionData(descriptionData);


        // The status is compared as an exact string, so "01" or "1 " matches no branch. Only "1",
        // "2", "3" and "4" set a step; any other value sets none.
        if (status.equals("1")) {
            holder.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        } else if (status.equals("2")) {
            holder.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        } else if (status.equals("3")) {
            holder.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
        } else if (status.equals("4")) {
            holder.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    public class OrderTrackHolder extends RecyclerView.ViewHolder {

        StateProgressBar stateProgressBar;
        TextView Orderitemname;
        TextView Orderid;
        TextView Orderquantity;
        PulsatorLayout pulsator1;
        PulsatorLayout pulsator2;
        PulsatorLayout pulsator3;
        PulsatorLayout pulsator4;

        public OrderTrackHolder(@NonNull View itemView) {
            super(itemView);


            // These ids must exist in order_track_adapter; the pulsator fields are not looked up
            // here and stay null.
            stateProgressBar = itemView.findViewById(R.id.state_progress_bar);
            Orderitemname    = itemView.findViewById(R.id.textView11);
            Orderid          = itemView.findViewById(R.id.textView16);
            Orderquantity    = itemView.findViewById(R.id.textView40);

        }
    }
}
