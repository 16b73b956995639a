/*
 * Lists color names as text rows, one per string in the list. Each bind sets the visibility of
 * both the color label and the "not available" label.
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

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyHolder> {

    /**
     * The constructor keeps the caller's list itself, and getItemCount returns its size.
     */
    private ArrayList<String> colorList;
    private Context context;


    public ColorAdapter(Context context, ArrayList<String> colorList) {
        this.context = context;
        this.colorList = colorList;
    }


    @NonNull
    @Override
    public ColorAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_color, parent, false);
        return new ColorAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorAdapter.MyHolder holder, int position) {
        String color = colorList.get(position);

        Log.i("Classname",getClass().getName());

        // Both views get an explicit visibility in each branch because holders are reused, so a
        // row must be reset from whatever state it had before.
        if (colorList.size() == 0) {
            holder.NA.setVisibility(View.VISIBLE);
            holder.color.setVisibility(View.GONE);
        } else {
            holder.NA.setVisibility(View.GONE);
            holder.color.setVisibility(View.VISIBLE);
            // The same string as color above, read again from the list.
            holder.color.setText(colorList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView color, NA;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            color = itemView.findViewById(R.id.color);
            NA = itemView.findViewById(R.id.notavailable);
        }
    }
}
