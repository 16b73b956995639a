/*
 * onCreate reads the stored user id and the "id" extra, sets up the toolbar and views, wires the
 * add-to-cart button and calls getProductDetails. That call posts the id and, on status 1, fills
 * the price, the sell type and the image, colour and size lists, then sets the pager and both
 * adapters. The button stays inert until that load has set price; addtocart then posts the product
 * with the fields the load stored. Each request uses a new Volley queue.
 */
package com.calsatro.wholesaller.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.adapter.ColorAdapter;
import com.calsatro.wholesaller.adapter.DetailPageSliderPagerAdapter;
import com.calsatro.wholesaller.adapter.SizeAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One product, loaded from the backend by the "id" extra: its images, name, price, colours and
 * sizes, and a button that adds one of it to the signed-in user's cart.
 */
public class SingleProductDetailsActivity extends AppCompatActivity {

    private ViewPager imagePager;
    private TextView productName, productPrice;
    private RecyclerView colorRecyclerview, sizeRecyclerview;
    private ArrayList<String> imageList = new ArrayList<>();
    private ArrayList<String> colorList = new ArrayList<>();
    private ArrayList<String> sizeList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * price and typeofsellname are null until a status-1 answer arrives, and the cart button and
     * addtocart depend on that.
     */
    String productId, price, typeofsellname, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product_details);
        progressDialog = new ProgressDialog(this);
        // Read once here; it is sent as "userid" when adding to the cart.
        userId = new SharedPreferenceClass(this).getValue_string("userid");
        // The product id, posted by both requests; it is null if the launching intent has no "id"
        // extra.
        productId = getIntent().getStringExtra("id");

        Toolbar toolbar = findViewById(R.id.details_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imagePager = findViewById(R.id.detail_pager);
        productName = findViewById(R.id.product_name);
        productPrice = findViewById(R.id.product_price);
        colorRecyclerview = findViewById(R.id.colors);
        sizeRecyclerview = findViewById(R.id.sizes);
        colorRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sizeRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        findViewById(R.id.addtocart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any add before the details load. Once they have loaded, optString yields
                // "" rather than null, so a product without a price still passes.
                if (price != null) {
                    addtocart();
                }
            }
        });
        getProductDetails();
    }

    /**
     * Appends the prefix plus each element in order: prefix "imgs/" and ["a.jpg", "b.jpg"] add
     * "imgs/a.jpg" and "imgs/b.jpg".
     */
    private static void addAll(ArrayList<String> list, JSONArray array, String prefix) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            list.add(prefix + array.getString(i));
        }
    }

    private void getProductDetails() {
        progressDialog.setMessage("Loading, please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ServerLinks.getProductDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any other status leaves price null, so the cart button does nothing.
                    if (object.getInt("status") == 1) {
                        JSONObject product = object.getJSONObject("product");
                        price = product.optString("setsingleprice");
                        typeofsellname = product.optString("typeofsellname");
                        productName.setText(product.optString("name"));
                        // No space is inserted: a price of "120" shows as "120(per piece)".
                        productPrice.setText(price + "(per piece)");
                        // Only images get the answer's path; colours and sizes are taken as sent.
                        // The lists are not cleared first, which holds because this request runs
                        // once per onCreate.
                        addAll(imageList, product.getJSONArray("images"), object.getString("path"));
                        addAll(colorList, product.getJSONArray("colors"), "");
                        addAll(sizeList, product.getJSONArray("sizes"), "");
                        // The pager shows imageList through the fragment manager, one page per
                        // image.
                        imagePager.setAdapter(new DetailPageSliderPagerAdapter(getSupportFragmentManager(), imageList));
                        colorRecyclerview.setAdapter(new ColorAdapter(SingleProductDetailsActivity.this, colorList));
                        sizeRecyclerview.setAdapter(new SizeAdapter(SingleProductDetailsActivity.this, sizeList));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closed on every answer, whether parsed or not; the error listener closes it too.
                progressDialog.dismiss();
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
                Map<String, String> params = new HashMap<>();
                params.put("id", productId);
                return params;
            }
        };
        // The timeout is 60 s with one retry at multiplier 1.0, so the retry allows 120 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        Volley.newRequestQueue(this).add(request);
    }

    /** Posts one unit of the product with empty colour and size, as the product lists do. */
    private void addtocart() {
        StringRequest request = new StringRequest(Request.Method.POST, ServerLinks.addToCart, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is only checked to be JSON and is not read: any JSON reply shows
                    // the toast, and anything else skips it silently.
                    new JSONObject(response);
                    Toast.makeText(SingleProductDetailsActivity.this, "Item added to cart", Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("userid", userId);
                params.put("productid", productId);
                // The price as loaded, without the "(per piece)" suffix shown on screen.
                params.put("itemprice", price);
                params.put("quantity", "1");
                // Set in the same step as price, so it is non-null whenever this runs.
                params.put("selltype", typeofsellname);
                params.put("color", "");
                params.put("size", "");
                return params;
            }
        };
        // Uses Volley's default retry count and backoff with a 60 s timeout. No progress dialog is
        // shown, so the screen stays usable while the post is pending.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }
}
