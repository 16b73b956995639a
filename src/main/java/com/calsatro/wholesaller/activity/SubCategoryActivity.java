/*
 * Shows the subcategories of one category in a three-column grid, with a cart badge and a search
 * field that hands off to the search screen. onCreate reads the category id and name from the
 * launching intent and fills the header from them and from the stored address. It then wires the
 * toolbar, search and cart, and calls getSubCatproducts once. That method posts the id to the
 * server behind a modal progress dialog and, on success, turns each returned category into a
 * string map and gives the list to SubcategoryAdapter. The cart badge is read from the stored
 * "cartsize" value in onCreate and again in onResume, so it reflects changes made while another
 * screen was on top.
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
import android.widget.FrameLayout;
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
import com.calsatro.wholesaller.adapter.SubcategoryAdapter;
import com.calsatro.wholesaller.utils.GridSpacingItemDecoration;
import com.calsatro.wholesaller.utils.ServerLinks;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryActivity extends AppCompatActivity{

    private Toolbar subCatToolbar;
    private TextView CatName;
    private TextView currentAddress;
    private RecyclerView subCatRecyclerview;
    String cat_id;
    String cat_name;
    SharedPreferenceClass sharedPreferenceClass;
    String current_address;
    /**
     * Rows built from the server response, one map per subcategory with keys id, name, child,
     * parentid, level and image; the adapter is given this same list, and rows are only appended,
     * from getSubCatproducts.
     */
    private ArrayList<HashMap<String,String>> subCategoryList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Grid settings: 3 columns, and the spacing and edge flag are passed with the same column
     * count to GridSpacingItemDecoration so its gaps line up with the layout manager's columns.
     */
    int spanCount = 3 ;
    int spacing = 30;
    boolean includeEdge = true;
    FrameLayout subcatCart;
    private EditText Search;
    String searchKey;
    private TextView Count;
    ImageView Carticon;
    /**
     * cartsize is the badge value read in onCreate, _cartsize the one read again in onResume.
     */
    String cartsize,_cartsize;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        sharedPreferenceClass = new SharedPreferenceClass(SubCategoryActivity.this);
        current_address = sharedPreferenceClass.getValue_string("Address");
        progressDialog = new ProgressDialog(SubCategoryActivity.this);
        // Keeps the keyboard closed on entry even though the screen holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        cartsize = sharedPreferenceClass.getValue_string("cartsize");
        subCatToolbar = findViewById(R.id.subcat_toolbar);
        CatName = findViewById(R.id.catname);
        currentAddress = findViewById(R.id.subcataddress);
        subCatRecyclerview = findViewById(R.id.subcategory);
        subcatCart = findViewById(R.id.subcat_cart);
        Count = findViewById(R.id.count);
        Carticon = findViewById(R.id.subcat_carticon);
        Search = findViewById(R.id.search);

        // An empty or "0" count hides the badge entirely rather than showing a blank or zero; if
        // the stored value were null, equals would throw and the catch leaves the badge as laid
        // out.
        try{
            if (!cartsize.equals("") && !cartsize.equals("0")){
                Count.setText(cartsize);
            }else {
                Count.setText("");
                Count.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(SubCategoryActivity.this,spanCount);
        subCatRecyclerview.setLayoutManager(gridLayoutManager);
        subCatRecyclerview.addItemDecoration(new GridSpacingItemDecoration(spanCount,spacing,includeEdge));

        // getSupportActionBar returns the toolbar only after it is set as the action bar, so this
        // call must come before the next line.
        setSupportActionBar(subCatToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        subCatToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cat_id = getIntent().getStringExtra("catId");
        cat_name = getIntent().getStringExtra("catName");
        // Stores the category name under "main_cat" in shared preferences, overwriting any earlier
        // value.
        sharedPreferenceClass.setValue_string("main_cat",cat_name);
        CatName.setText(cat_name);
        currentAddress.setText(current_address);


        // A tap on the right-hand drawable of the search field opens the search screen
        Search.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The text is captured on every touch event, so the key sent is whatever the field
                // held when the finger lifted.
                searchKey = Search.getText().toString();
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable; with a 600-wide field
                    // and a 48-wide icon, an ACTION_UP at x >= 552 counts as a tap on the icon.
                    if(event.getX() >= (Search.getWidth() - Search.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Intent intent = new Intent(SubCategoryActivity.this, SearchActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        startActivity(intent);
                        Search.setText("");
                        // Returning true consumes the lift so the field does not also handle it;
                        // every other touch returns false and behaves normally.
                        return true;
                    }
                }
                return false;
            }
        });

        subcatCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubCategoryActivity.this,CartActivity.class);
                startActivity(intent);
                // Clears the stored count as the cart opens, so onResume hides the badge on return
                // unless a new count has been stored in the meantime.
                sharedPreferenceClass.setValue_string("cartsize","");
            }
        });
        getSubCatproducts();
    }

    private void getSubCatproducts() {
        progressDialog.setMessage("Loading, please wait");
        // The user can't dismiss the dialog, so each outcome below (success, non-1 status, parse
        // failure, network error) has to dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // POSTs categoryId from getParams to the category details endpoint; Volley runs both
        // listeners on the main thread, so they can touch the views and dialog directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.getCategoryDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Any status other than 1 builds no rows and sets no adapter, and only closes the dialog.
                    if(status == 1){
                        String path = jsonObject.getString("path");
                        JSONArray categories = jsonObject.getJSONArray("categories");

                        for (int i = 0; i<categories.length(); i++){
                            JSONObject category = categories.getJSONObject(i);
                            // optString yields "" for a missing key, so a sparse entry still
                            // produces a full row; only a missing status, path or categories
                            // throws and ends in the catch.
                            String id = category.optString("id");
                            String name = category.optString("name");
                            String parentId = category.optString("parentid");
                            String level = category.optString("level");
                            String child = category.optString("childcategory");
                            String catImg = category.optString("catimage");
                            // The image URL is the response's shared path with the entry's file
                            // name appended, e.g. "img/" plus "tea.png" gives "img/tea.png".
                            String image = path+catImg;
                            HashMap<String,String> hashMap = new HashMap<>();
                            hashMap.put("id", id);
                            hashMap.put("name", name);
                            hashMap.put("child", child);
                            hashMap.put("parentid",parentId);
                            hashMap.put("level",level);
                            hashMap.put("image",image);
                            subCategoryList.add(hashMap);
                        }

                        // The adapter is created only after every row is added, so the grid fills
                        // in one pass.
                        SubcategoryAdapter subcategoryAdapter = new SubcategoryAdapter(SubCategoryActivity.this,subCategoryList);
                        subCatRecyclerview.setAdapter(subcategoryAdapter);
                        progressDialog.dismiss();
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
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("categoryId",cat_id);
                return params;
            }
        };
        // 60-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created for this call.
        RequestQueue queue = Volley.newRequestQueue(SubCategoryActivity.this);
        queue.add(stringRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first show and on every return to this screen, re-reading the
        // stored count.
        _cartsize = sharedPreferenceClass.getValue_string("cartsize");

        try{
            if (!_cartsize.equals("") && !_cartsize.equals("0")){
                // Visibility is set back to VISIBLE explicitly because an earlier pass may have
                // set it to GONE.
                Count.setVisibility(View.VISIBLE);
                Count.setText(_cartsize);
            }else {
                Count.setText("");
                Count.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
