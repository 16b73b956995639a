/*
 * Shows one brand's products as cards, each with its name, discount, per-piece price, a fixed
 * minimum-order note and an image loaded by Picasso. Each row is a map of strings that
 * onBindViewHolder reads by key. Tapping a card opens the product detail screen with the row's
 * values as Intent extras. The add-to-cart button calls addtocart, which posts one unit of the
 * product to the server with Volley. addtocart uses the user id that the latest bind read from
 * shared preferences.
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
import com.calsatro.wholesaller.activity.SingleProductDetailsActivity;
import com.calsatro.wholesaller.utils.ServerLinks;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BrandWiseProductAdapter extends RecyclerView.Adapter<BrandWiseProductAdapter.MyBrandHolder> {

    /**
     * Each entry holds one product's fields as strings under keys such as "id", "name",
     * "setsingleprice" and "image"; the constructor stores the caller's list directly, so
     * getItemCount follows whatever the caller puts in it.
     */
    private ArrayList<HashMap<String, String>> brndwiseprdctList;
    private Context context;
    /**
     * Re-read from shared preferences on every bind and read again by addtocart's getParams when
     * the request is sent, so a request carries the value from the most recent bind.
     */
    String userId;
    SharedPreferenceClass sharedPreferenceClass;

    public BrandWiseProductAdapter(Context context, ArrayList<HashMap<String, String>> brndwiseprdctList) {
        this.context = context;
        this.brndwiseprdctList = brndwiseprdctList;
    }

    @NonNull
    @Override
    public BrandWiseProductAdapter.MyBrandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_brandwise_product, parent, false);
        return new MyBrandHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BrandWiseProductAdapter.MyBrandHolder holder, final int position) {

        // HashMap.get returns null for a missing key, and string concatenation below turns that
        // null into the text "null".
        final String id = brndwiseprdctList.get(position).get("id");
        final String name = brndwiseprdctList.get(position).get("name");
        final String typeofsellid = brndwiseprdctList.get(position).get("typeofsellid");
        final String typeofsellname = brndwiseprdctList.get(position).get("typeofsellname");
        final String discountPercentage = brndwiseprdctList.get(position).get("setdiscountpercentage");

        final String setsingleprice = brndwiseprdctList.get(position).get("setsingleprice");
        final String category = brndwiseprdctList.get(position).get("category");
        final String size = brndwiseprdctList.get(position).get("size");
        final String image = brndwiseprdctList.get(position).get("image");

        Log.i("Classname",getClass().getName());
        sharedPreferenceClass = new SharedPreferenceClass(context);
        userId = sharedPreferenceClass.getValue_string("userid");
        holder.childPrdctName.setText(name);
        // For example, setdiscountpercentage "15" shows "15% OFF" and setsingleprice "120" shows
        // "120(per piece)".
        holder.childPrdctDisc.setText(discountPercentage + "% OFF");
        holder.childPrdctPrice.setText(setsingleprice + "(per piece)");
        // The minimum-order text is a fixed string and does not come from the row data.
        holder.childPrdctminodr.setText("3 piece (minimum order)");
        Picasso.with(context).load(image).into(holder.childPrdctImg);

        // The click captures this row's final locals, so a recycled holder opens whichever product
        // was bound to it last.
        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleProductDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                intent.putExtra("price", setsingleprice);
                intent.putExtra("image", image);
                context.startActivity(intent);
            }
        });

        // The sell type is sent by its name (typeofsellname); typeofsellid is not sent.
        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addtocart(id, setsingleprice, typeofsellname);
            }
        });
    }

    /**
     * Builds a form POST to ServerLinks.addToCart and sends it asynchronously. The toast appears
     * only if the response body parses as JSON. A parse failure or a network error is only
     * printed, so the user gets no feedback in those cases.
     */
    private void addtocart(final String productid, final String price, final String typeofsellname) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.addToCart, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Toast.makeText(context, "Item added to cart", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userId);
                params.put("productid", productid);
                params.put("itemprice", price);
                // Every add sends a quantity of exactly one unit, with color and size as empty
                // strings.
                params.put("quantity", "1");
                params.put("selltype", typeofsellname);
                params.put("color", "");
                params.put("size", "");

                return params;
            }
        };
        // Each attempt may wait up to 60000 ms; the retry count and backoff multiplier are
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created for each add instead of being shared.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return brndwiseprdctList.size();
    }

    public class MyBrandHolder extends RecyclerView.ViewHolder {

        ImageView childPrdctImg, cart;
        TextView childPrdctName, childPrdctDisc, childPrdctPrice, addToCart, childPrdctminodr;
        CardView Parent;

        public MyBrandHolder(@NonNull View itemView) {
            super(itemView);

            Parent = itemView.findViewById(R.id.parent);
            childPrdctImg = itemView.findViewById(R.id.product_img);
            childPrdctName = itemView.findViewById(R.id.product_name);
            childPrdctDisc = itemView.findViewById(R.id.product_discnt);
            childPrdctPrice = itemView.findViewById(R.id.product_price);
            childPrdctminodr = itemView.findViewById(R.id.minorder);
            addToCart = itemView.findViewById(R.id.addtocart);


        }
    }
}
