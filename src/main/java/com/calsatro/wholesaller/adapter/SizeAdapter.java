/*
 * Lists a product's sizes, one row per size string, and shows a single not-available row when the
 * list is empty. getItemCount returns 1 for an empty list so that this row exists.
 * onBindViewHolder then chooses which of the two text views is visible.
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

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.MyHolder>{

    private Context context;
    private ArrayList<String> sizeList;

    public SizeAdapter(Context context, ArrayList<String> sizeList) {
        this.context = context;
        this.sizeList = sizeList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_size, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        // An empty list still has one row, the not-available one, which reads no size.
        String size = this.sizeList.isEmpty() ? "" : this.sizeList.get(position);

        Log.i("Classname",getClass().getName());

        // Both views get a visibility in each branch because recycled holders keep the state from
        // their previous row.
        if (sizeList.size() == 0) {
            holder.NA.setVisibility(View.VISIBLE);
            holder.Size.setVisibility(View.GONE);
        } else {
            holder.NA.setVisibility(View.GONE);
            holder.Size.setVisibility(View.VISIBLE);
            holder.Size.setText(size);
        }


    }

    @Override
    public int getItemCount() {
        // A list of "S", "M" and "L" gives 3 rows, and an empty list gives 1.
        return sizeList.isEmpty() ? 1 : sizeList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView Size;
        TextView NA;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            Size = itemView.findViewById(R.id.size);
            NA = itemView.findViewById(R.id.notavailable);

        }
    }
}
