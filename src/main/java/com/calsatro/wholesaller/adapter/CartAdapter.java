/*
 * Shows the user's cart rows with a name, price, quantity and image, and offers delete, increase
 * and decrease buttons. Each button sends a Volley POST to ServerLinks.updateCart: deleteCart
 * sends only the user and product ids, and updatecart sends a new absolute quantity with a status
 * code. All of these requests share one progress dialog field, which is shown after the request is
 * queued and dismissed on every response path. After a successful response the adapter calls
 * AdapterCallback.onMethodCallback on the host Context. The adapter never edits cartList itself,
 * so rows show new values only after the host changes the list.
 */
package com.calsatro.wholesaller.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.squareup.picasso.Picasso;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyCartHolder> {

    private ArrayList<HashMap<String, String>> cartList;
    private Context context;
    int _qnty;
    String userId;
    ProgressDialog progressDialog;
    /**
     * Stays null if the Context passed in does not implement AdapterCallback, because the
     * constructor catches the failed cast.
     */
    private AdapterCallback adapterCallback;
    ArrayList<String> total_qnty = new ArrayList<>();
    /**
     * Holds "1" for an increase or "2" for a decrease before being passed to updatecart; the
     * starting "0" is never sent by the click handlers here.
     */
    String status = "0";
    String min_quantity;

    public CartAdapter(Context context, ArrayList<HashMap<String, String>> cartList, String userId) {
        this.context = context;
        this.cartList = cartList;
        this.userId = userId;
        try {
            // The host Context is expected to implement AdapterCallback; if the cast fails, the
            // exception is printed and construction continues.
            this.adapterCallback = ((AdapterCallback) context);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyCartHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_cart, parent, false);
        return new MyCartHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyCartHolder holder, final int position) {

        // The bar is shown and then hidden within this same bind, because the image load below is
        // asynchronous and does not block.
        holder.progressBar.setVisibility(View.VISIBLE);

        final String id = cartList.get(position).get("id");
        final String name = cartList.get(position).get("name");
        final String quantity = cartList.get(position).get("quantity");
        // This local shadows the field of the same name; the decrease check below uses the local
        // value.
        final String min_quantity = cartList.get(position).get("min_quantity");
        final String max_quantity = cartList.get(position).get("max_quantity");
        final String price = cartList.get(position).get("price");
        final String image = cartList.get(position).get("image");

        holder.Productname.setText(name);
        holder.Productprice.setText(price);
        holder.Cartquantity.setText(quantity);

        Log.i("Classname",getClass().getName());

        // fit() scales the downloaded image to the ImageView's measured size.
        Picasso.with(context).load(image).fit().into(holder.Productimg);

        holder.progressBar.setVisibility(View.GONE);

        holder.DeleteCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageAlert = "Are you sure to remove this item from the cart?";
                // The same listener handles both buttons, and the switch on which tells OK from
                // Cancel.
                showDialogOK(messageAlert,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The request is only queued here, and its response
                                        // arrives later on the main thread, so show() runs before
                                        // the dismiss() calls in the response handlers.
                                        deleteCart(userId,position,id);
                                        progressDialog.show();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        });


            }
        });


        // A new dialog is created on every bind and stored in the shared field; the click handlers
        // read the field when clicked, so they all use the dialog from the most recent bind.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");


        holder.IncreaseCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // If either value is not a number, the catch below only prints the error and
                    // no request is sent.
                    int maxQuantity = Integer.parseInt(max_quantity);

                    // Example: quantity "4" with max "10" sends quantity 5 and status "1"; at
                    // quantity "10" the toast is shown and nothing is sent.
                    if (Integer.parseInt(quantity) < maxQuantity) {

                        _qnty = Integer.parseInt(quantity) + 1;

                        status = "1";
                        updatecart(_qnty, status, userId, id, price);
                        progressDialog.show();
                    } else {
                        Toast.makeText(context, "You have reached max limit", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.DecreaseCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example with min_quantity "3": quantity "2" deletes the item; quantity "3" sends
                // 2 and quantity "4" sends 3, both with status "2".
                if (Integer.parseInt(quantity) < Integer.parseInt(min_quantity)) {
                    deleteCart(userId,position,id);
                    progressDialog.show();
                } else {
                    _qnty = Integer.parseInt(quantity) - 1;

                    status = "2";
                    updatecart(_qnty, status, userId, id, price);
                    progressDialog.show();
                }
            }
        });


    }

    /**
     * Builds and shows a two-button confirmation dialog that routes both buttons to okListener.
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
     * Posts only userid and productid to the update URL. A status of 1 in the response triggers
     * the host callback; every path, including errors, dismisses the progress dialog. The position
     * argument is not sent.
     */
    private void deleteCart(final String userid, int position, final String productid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.updateCart, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other status, or a missing status key (which throws and goes to the
                    // outer catch), dismisses the dialog without calling the host.
                    if (jsonObject.getInt("status") == 1) {
                        try {
                            adapterCallback.onMethodCallback();
                            progressDialog.dismiss();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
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
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userid);
                params.put("productid", productid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(stringRequest);
    }

    /**
     * Posts status, userid, productid, itemprice and quantity. A response is treated as a success
     * when it contains a "cartDtls" array; then the host is notified. Otherwise only the dialog is
     * dismissed.
     */
    private void updatecart(final int qnty, final String status, final String userid, final String prdctid, final String price) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.updateCart, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The array is not used afterwards; getJSONArray throws if the key is missing
                    // or not an array, so this line acts as the success check.
                    JSONArray getCartDetails = jsonObject.getJSONArray("cartDtls");
                    try {
                        adapterCallback.onMethodCallback();
                        progressDialog.dismiss();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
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
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("status", status);
                params.put("userid", userid);
                params.put("productid", prdctid);
                params.put("itemprice", price);
                // The server receives the new total quantity (for example 5), not a change of +1.
                params.put("quantity", String.valueOf(qnty));
                return params;
            }
        };
        // Each attempt may wait up to 60000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    public class MyCartHolder extends RecyclerView.ViewHolder {

        TextView Productname, Productprice, Vendorname, Vendoraddress, Cartquantity;
        ImageView Productimg, DeleteCart, IncreaseCart, DecreaseCart;
        CardView Cart_parent;
        ProgressBar progressBar;

        public MyCartHolder(@NonNull View itemView) {
            super(itemView);
            Productname = itemView.findViewById(R.id.prdctname);
            Productprice = itemView.findViewById(R.id.prdctprice);
            IncreaseCart = itemView.findViewById(R.id.cart_plus_img);
            DecreaseCart = itemView.findViewById(R.id.cart_minus_img);
            Vendorname = itemView.findViewById(R.id.vendorname);
            Vendoraddress = itemView.findViewById(R.id.vendoraddress);
            Cartquantity = itemView.findViewById(R.id.cart_product_quantity);
            Productimg = itemView.findViewById(R.id.prdctimg);
            DeleteCart = itemView.findViewById(R.id.dltcart);
            Cart_parent = itemView.findViewById(R.id.parent);
            progressBar = itemView.findViewById(R.id.progressBar3);
        }
    }

    /**
     * Implemented by the hosting Context and called after a successful delete or quantity update,
     * so the host can refresh the cart data the adapter displays.
     */
    public interface AdapterCallback {
        void onMethodCallback();
    }
}
