/*
 * Lists a user's saved addresses and lets the user delete one or pick one for the cart. Behavior
 * depends on from: when it is "home", tapping a card reveals the delete button. Any other value,
 * including null from the two-argument constructor, makes a tap or a check send the address back
 * to CartActivity and close the current screen. Deleting goes through a confirmation dialog.
 * deleteAddress then posts to the server and, on status 1, removes the row from the list the
 * adapter shares with its creator and notifies RecyclerView.
 */
package com.calsatro.wholesaller.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.activity.CartActivity;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    private Context context;
    /**
     * The caller's list itself, not a copy, so removals in deleteAddress also change it for the
     * caller.
     */
    private ArrayList<HashMap<String,String>> addressList;
    /**
     * Mode flag; it stays null with the two-argument constructor, which the code treats like any
     * value other than "home", i.e. selection mode.
     */
    String from;
    /**
     * Replaced on every bind, so it holds the dialog created for the most recently bound row;
     * deleteAddress dismisses this one.
     */
    ProgressDialog progressDialog;

    public AddressListAdapter(Context context, ArrayList<HashMap<String, String>> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    public AddressListAdapter(Context context, ArrayList<HashMap<String, String>> arrayList, String from) {
        this.context= context;
        this.addressList = arrayList;
        this.from = from;
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder{

        CardView ParentCard;
        TextView Address,City,State,Pin;
        ImageButton delete;
        RadioButton Check;

        /**
         * Looks up the row's views once so each bind only sets text and listeners.
         */
        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            ParentCard=itemView.findViewById(R.id.parentcard);
            Address = itemView.findViewById(R.id.textView7);
            City = itemView.findViewById(R.id.textView8);
            State = itemView.findViewById(R.id.textView12);
            Pin = itemView.findViewById(R.id.textView13);
            Check = itemView.findViewById(R.id.radioButton);
            delete = itemView.findViewById(R.id.deleteAddress);
        }
    }


    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_address_list,parent,false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AddressViewHolder viewHolder, int position) {

        // Values are final so the click and check listeners below can capture them; a key missing
        // from the map gives null.
        final String useraddressid = addressList.get(position).get("useraddressid");
        final String userid = addressList.get(position).get("userid");
        final String address = addressList.get(position).get("address");
        final String city = addressList.get(position).get("city");
        final String state = addressList.get(position).get("state");
        final String country = addressList.get(position).get("country");
        final String pin = addressList.get(position).get("pin");

        Log.i("Classname",getClass().getName());

        viewHolder.Address.setText(address);
        viewHolder.City.setText(city);
        viewHolder.State.setText(state);
        viewHolder.Pin.setText(pin);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "Are you sure to delete the address";
                // Both dialog buttons share one listener; only BUTTON_POSITIVE triggers the
                // delete, and Cancel just closes the dialog.
                showDialogOK(message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        deleteAddress(userid,useraddressid);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        });
            }
        });
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        viewHolder.ParentCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "home" is compared first so a null from cannot throw.
                if ("home".equals(from)){
                    viewHolder.delete. setVisibility(View.VISIBLE);
                    viewHolder.Check. setVisibility(View.GONE);
                }
                else {
                    viewHolder.delete.setVisibility(View.GONE);
                    viewHolder.Check.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(context, CartActivity.class);
                    intent.putExtra("useraddressid",useraddressid);
                    intent.putExtra("address",address);
                    intent.putExtra("city",city);
                    intent.putExtra("state",state);
                    intent.putExtra("pin",pin);
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing CartActivity in the task and
                    // drops the screens above it, instead of stacking a second one; the chosen
                    // address travels as extras.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });

        // Selecting an address, by tap or by check, also finishes the current screen, which requires
        // context to be an Activity because it is cast to one.
        viewHolder.Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on both check and uncheck; in home mode it does nothing.
                if (!"home".equals(from)){
                    Intent intent = new Intent(context, CartActivity.class);
                    intent.putExtra("useraddressid",useraddressid);
                    intent.putExtra("address",address);
                    intent.putExtra("city",city);
                    intent.putExtra("state",state);
                    intent.putExtra("pin",pin);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });
    }
    /**
     * Builds and shows a two-button confirmation; the caller's listener tells the buttons apart by
     * its which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }
    /**
     * Posts userid and useraddressid to the delete endpoint. Once the server deletes it, the
     * address's row leaves the list.
     */
    private void deleteAddress(String userid, final String useraddressId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.deleteAddress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Only status 1 changes the list; any other status leaves the rows as they are
                    // and shows nothing to the user.
                    if(status == 1){
                        try {
                            progressDialog.dismiss();
                            // Matches rows by useraddressid, and notifyItemRemoved(i) passes the
                            // index the row had just before removal so RecyclerView animates the
                            // right row away.
                            for (int i = 0; i < addressList.size(); i++) {
                                if (useraddressId.equals(addressList.get(i).get("useraddressid"))) {
                                    addressList.remove(i);
                                    notifyItemRemoved(i);
                                }
                            }

                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A network or server error shows a short toast and leaves the list unchanged.
                Toast.makeText(context, "Could not delete the address", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields userid and useraddressid in the POST body.
                Map<String,String> params = new HashMap<>();
                params.put("userid",userid);
                params.put("useraddressid",useraddressId);
                return params;
            }
        };
        // 60-second timeout per attempt with Volley's default retries and backoff; a new queue is
        // created for each delete.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(stringRequest);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it drops as soon as deleteAddress removes a row.
        return addressList.size();
    }
}
