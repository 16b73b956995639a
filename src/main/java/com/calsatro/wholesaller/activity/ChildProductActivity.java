/*
 * Shows the products of one subcategory as a two-column grid, with a cart count badge and a search
 * box that passes its text to SearchActivity. onCreate reads the saved address, main category name
 * and cart count from SharedPreferenceClass and the subcategory id and name from the launching
 * Intent. It then wires the views and calls getChildProducts once. That method posts the id to the
 * server, turns each returned category into a string map in childPrdctList, and attaches a
 * ChildProductAdapter over the list. The badge is set in onCreate and refreshed in onResume from
 * the same cartsize preference, which the cart icon clears on its way to CartActivity.
 */
package com.calsatro.wholesaller.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.adapter.ChildProductAdapter;
import com.calsatro.wholesaller.utils.GridSpacingItemDecoration;
import com.calsatro.wholesaller.utils.ServerLinks;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildProductActivity extends AppCompatActivity {

    private Toolbar childPrdctToolbar;
    private TextView CatName, childPrdctName, currentAddress, Count;
    /**
     * Filled only by getChildProducts and handed to ChildProductAdapter; each map holds the keys
     * id, name, child and image.
     */
    private ArrayList<HashMap<String, String>> childPrdctList = new ArrayList<>();
    private RecyclerView childPrdctRecyclerview;
    private EditText Search;
    String searchKey;
    ImageView Carticon;
    /**
     * spanCount goes to both GridLayoutManager and GridSpacingItemDecoration in onCreate, so
     * changing it changes the column count and the spacing layout together.
     */
    int spanCount = 2;
    int spacing = 50;
    String current_address, mainCat, cartsize;
    boolean includeEdge = true;
    SharedPreferenceClass sharedPreferenceClass;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_product);
        sharedPreferenceClass = new SharedPreferenceClass(this);
        current_address = sharedPreferenceClass.getValue_string("Address");
        mainCat = sharedPreferenceClass.getValue_string("main_cat");
        cartsize = sharedPreferenceClass.getValue_string("cartsize");

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // progressDialog must exist before getChildProducts runs at the end of onCreate, because
        // that method shows it at once.
        progressDialog = new ProgressDialog(this);
        CatName = findViewById(R.id.catname);
        childPrdctName = findViewById(R.id.prdctname);
        currentAddress = findViewById(R.id.childprdctaddress);
        childPrdctRecyclerview = findViewById(R.id.childproduct);
        Search = findViewById(R.id.search);
        Count = findViewById(R.id.count);
        Carticon = findViewById(R.id.subcat_carticon);
        childPrdctToolbar = findViewById(R.id.childprdct_toolbar);
        setSupportActionBar(childPrdctToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        currentAddress.setText(current_address);
        childPrdctToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        try {
            // The badge shows only for a non-empty count other than "0". For "" or "0" it is
            // blanked and removed from the layout with GONE. A null value makes equals throw, and
            // the catch then leaves the badge as the layout defines it.
            if (!cartsize.equals("") && !cartsize.equals("0")) {
                Count.setText(cartsize);
            } else {
                Count.setText("");
                Count.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //tapping the search icon opens the search screen
        Search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //getting searchKey from search bar
                searchKey = Search.getText().toString();
                //if the touch is released
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //if right drawable is clicked
                    if (motionEvent.getX() >= (Search.getWidth() - Search.getCompoundDrawables()[2].getBounds().width())) {

                        Intent intent = new Intent(ChildProductActivity.this, SearchActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        startActivity(intent);
                        // The key already travels in the extra, so clearing the box here leaves it
                        // empty when the user comes back.
                        Search.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
        //Intent for cartactivity
        Carticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(ChildProductActivity.this, CartActivity.class);
                startActivity(cartIntent);
                // Clearing the stored count here means onResume hides the badge on return, unless
                // cartsize holds a new value by then.
                sharedPreferenceClass.setValue_string("cartsize", "");
            }
        });

        //making recycler view into grid
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        childPrdctRecyclerview.setLayoutManager(layoutManager);
        childPrdctRecyclerview.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        //getting sub category id and sub categoty name
        sub_cat_id = getIntent().getStringExtra("subCatId");
        sub_cat_name = getIntent().getStringExtra("catName");
        //setting the category and sub categos names
        CatName.setText(mainCat);
        childPrdctName.setText(sub_cat_name);

        getChildProducts();
    }

    /**
     * Set from the extras subCatId and catName in onCreate before getChildProducts runs. getParams
     * reads sub_cat_id when the request is sent, as categoryId.
     */
    String sub_cat_id, sub_cat_name;
    ProgressDialog progressDialog;

    //Method for getting childproducts
    private void getChildProducts() {
        // The dialog cannot be cancelled by the user. Every outcome of the request dismisses it:
        // success, a status other than 1, a parse exception or a network error.
        progressDialog.setMessage("Loading, please wait");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ServerLinks.getChildCategoryChildProducts, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    // path is read with getString before status is checked, so a reply without it
                    // throws into the catch even when status is not 1. Each image URL is path
                    // followed by catimage; for example, "img/" and "a.png" give "img/a.png".
                    String path = object.getString("path");
                    if (status == 1) {
                        JSONArray categories = object.getJSONArray("categories");
                        // Rows are appended to childPrdctList rather than replacing it. Since
                        // onCreate makes the one call, the list holds exactly this reply's
                        // categories.
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject object1 = categories.getJSONObject(i);
                            String category_id = object1.optString("id");
                            String category_name = object1.optString("name");
                            String child_count = object1.optString("childcategory");
                            String category_img = path + object1.optString("catimage");

                            HashMap<String, String> data = new HashMap<>();
                            data.put("id", category_id);
                            data.put("name", category_name);
                            data.put("child", child_count);
                            data.put("image", category_img);
                            childPrdctList.add(data);
                        }
                        //setting the adapter
                        ChildProductAdapter adapter = new ChildProductAdapter(ChildProductActivity.this, childPrdctList);
                        childPrdctRecyclerview.setAdapter(adapter);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
                Map<String, String> params = new HashMap<>();
                params.put("categoryId", sub_cat_id);
                return params;
            }
        };
        // Sets a 60-second timeout with one retry and a backoff multiplier of 1.0. Under Volley's
        // DefaultRetryPolicy, the retry's timeout grows to 120 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // A new RequestQueue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(ChildProductActivity.this);
        queue.add(request);
    }

    /**
     * onResume also runs right after onCreate, so the badge logic runs twice on first launch.
     * Unlike onCreate, it sets VISIBLE first, because an earlier pass may have hidden the badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String newsize = sharedPreferenceClass.getValue_string("cartsize");
        try {
            if (!newsize.equals("") && !newsize.equals("0")) {
                Count.setVisibility(View.VISIBLE);
                Count.setText(newsize);
            } else {
                Count.setText("");
                Count.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
