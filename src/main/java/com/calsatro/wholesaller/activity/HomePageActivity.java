/*
 * onCreate binds the views, gives each list its layout manager, fills the slider from bundled
 * drawables and wires the search field and the cart, address and order buttons, then calls
 * getHomePage once. getHomePage posts the stored user id. On status 1 it fills the four field
 * lists from the single JSON answer, stores the user's address in preferences and only then sets
 * every adapter. The categories feed two lists, a horizontal strip and a three-column grid.
 * onResume refreshes the cart badge from the "cartsize" preference each time the screen returns.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.calsatro.wholesaller.adapter.BannerAdapter;
import com.calsatro.wholesaller.adapter.BestSellingPrdctAdapter;
import com.calsatro.wholesaller.adapter.BrandAdapter;
import com.calsatro.wholesaller.adapter.CategoryAdapter;
import com.calsatro.wholesaller.adapter.SecondCategoryAdapter;
import com.calsatro.wholesaller.adapter.SliderAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: a slider, banners, categories, best-selling products and brands, all but the
 * slider from one backend call, with the search field, the cart badge and the user's own pages.
 */
public class HomePageActivity extends AppCompatActivity {

    /**
     * Its right-hand compound drawable acts as the search button, through the touch listener set
     * in onCreate.
     */
    private EditText Search;
    /**
     * The cart badge; only onResume sets its text and visibility.
     */
    private TextView Count;
    private RecyclerView bannerRecyclerview, categoryRecyclerview, topCategoryRecyclerview,
            bestSellingRecyclerview, brandRecyclerview;
    /**
     * The four lists are filled once per onCreate and never cleared, and each adapter is given the
     * list object itself.
     */
    private ArrayList<String> bannerList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> categoryList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> bestSellingList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> brandList = new ArrayList<>();
    SharedPreferenceClass sharedPreferenceClass;
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate; it is posted to the home endpoint and passed to the address list.
     */
    String userId;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        sharedPreferenceClass = new SharedPreferenceClass(this);
        userId = sharedPreferenceClass.getValue_string("userid");
        progressDialog = new ProgressDialog(this);
        // Keeps the keyboard closed on arrival even though the screen holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Toolbar homeToolbar = findViewById(R.id.home_toolbar);
        setSupportActionBar(homeToolbar);
        Search = findViewById(R.id.search);
        Count = findViewById(R.id.count);
        bannerRecyclerview = findViewById(R.id.banners);
        categoryRecyclerview = findViewById(R.id.categories);
        topCategoryRecyclerview = findViewById(R.id.topcategories);
        bestSellingRecyclerview = findViewById(R.id.bestselling);
        brandRecyclerview = findViewById(R.id.brands);

        bannerRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The only grid: three columns of the same categories that the strip above shows.
        topCategoryRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        bestSellingRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        brandRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // SliderAdapter pages local drawables, each id written as a decimal string
        ViewPager slider = findViewById(R.id.slider);
        slider.setAdapter(new SliderAdapter(this, new ArrayList<>(Arrays.asList(String.valueOf(R.drawable.slider_one),
                String.valueOf(R.drawable.slider_two), String.valueOf(R.drawable.slider_three)))));

        // A tap on the right-hand drawable of the search field opens the search screen
        Search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch counts as a tap on the drawable when the finger lifts within the
                // drawable's width of the right edge: a 600 px field with a 48 px drawable reacts
                // from x = 552.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() >= (Search.getWidth() - Search.getCompoundDrawables()[2].getBounds().width())) {
                    Intent intent = new Intent(HomePageActivity.this, SearchActivity.class);
                    intent.putExtra("searchKey", Search.getText().toString());
                    startActivity(intent);
                    // Cleared after launching, so the field is empty when the user comes back.
                    Search.setText("");
                    // Consuming the event stops the EditText from also handling this tap.
                    return true;
                }
                // Other touches fall through, so the field still takes focus and text.
                return false;
            }
        });

        findViewById(R.id.subcat_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePageActivity.this, CartActivity.class));
                // Emptying "cartsize" makes onResume hide the badge when this screen resumes.
                sharedPreferenceClass.setValue_string("cartsize", "");
            }
        });

        findViewById(R.id.myaddresses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, AddressListActivity.class);
                // AddressListActivity reads the user id from this "userId" extra and posts it as
                // "userid".
                intent.putExtra("userId", userId);
                intent.putExtra("from", "home");
                startActivity(intent);
            }
        });

        findViewById(R.id.myorders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are needed: OrderHistoryActivity posts only the stored user id.
                startActivity(new Intent(HomePageActivity.this, OrderHistoryActivity.class));
            }
        });

        getHomePage();
    }

    /**
     * Pairs consecutive arguments: row("id", "7", "name", "Tea") gives {id=7, name=Tea}. A
     * repeated key keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException on
     * the final key.
     */
    private static HashMap<String, String> row(String... keysAndValues) {
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private void getHomePage() {
        progressDialog.setMessage("Loading, please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ServerLinks.homePage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any other status leaves every list empty with no adapter set.
                    if (object.getInt("status") == 1) {
                        // getString throws if "path" is missing, and the whole answer is then
                        // dropped through the catch.
                        String path = object.getString("path");
                        JSONArray banners = object.getJSONArray("banners");
                        for (int i = 0; i < banners.length(); i++) {
                            // Banners are bare file names, so each one gets the path prepended.
                            bannerList.add(path + banners.getString(i));
                        }
                        JSONArray categories = object.getJSONArray("categories");
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject category = categories.getJSONObject(i);
                            // Category images are read from "catimage" and stored under "img",
                            // unlike the "image" key of product rows.
                            categoryList.add(row("id", category.optString("id"), "name", category.optString("name"),
                                    "img", path + category.optString("catimage")));
                        }
                        JSONArray bestSelling = object.getJSONArray("bestSelling");
                        for (int i = 0; i < bestSelling.length(); i++) {
                            JSONObject product = bestSelling.getJSONObject(i);
                            bestSellingList.add(row("id", product.optString("id"), "name", product.optString("name"),
                                    "image", path + product.optString("image")));
                        }
                        JSONArray brands = object.getJSONArray("brands");
                        for (int i = 0; i < brands.length(); i++) {
                            JSONObject brand = brands.getJSONObject(i);
                            brandList.add(row("brandid", brand.optString("brandid"), "brandname", brand.optString("brandname"),
                                    "brandimage", path + brand.optString("brandimage")));
                        }
                        // The saved delivery address, which the category screens show
                        JSONObject address = object.getJSONObject("userAddress");
                        // An empty "useraddressid" means there is no saved address, and any
                        // "Address" stored earlier is kept. Otherwise it becomes the address and
                        // the city joined by ", ".
                        if (!address.optString("useraddressid").equals("")) {
                            sharedPreferenceClass.setValue_string("Address", address.optString("address") + ", " + address.optString("city"));
                        }
                        // Adapters are set only after every array has parsed, so an exception in
                        // any of them leaves all five lists without an adapter.
                        bannerRecyclerview.setAdapter(new BannerAdapter(HomePageActivity.this, bannerList));
                        categoryRecyclerview.setAdapter(new CategoryAdapter(HomePageActivity.this, categoryList));
                        // This is the same categoryList object as the strip above, so both show
                        // identical rows.
                        topCategoryRecyclerview.setAdapter(new SecondCategoryAdapter(HomePageActivity.this, categoryList));
                        bestSellingRecyclerview.setAdapter(new BestSellingPrdctAdapter(HomePageActivity.this, bestSellingList));
                        brandRecyclerview.setAdapter(new BrandAdapter(HomePageActivity.this, brandList));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closed on every answer, whether parsed or not.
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
                params.put("userid", userId);
                return params;
            }
        };
        // The timeout is 60 s with one retry; with multiplier 1.0 the retry allows 120 s, so the
        // post may be sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // A new request queue is created for this call.
        Volley.newRequestQueue(this).add(request);
    }

    /** The badge shows the stored cart size, and hides for none, "" or "0". */
    @Override
    protected void onResume() {
        super.onResume();
        String cartsize = sharedPreferenceClass.getValue_string("cartsize");
        if (cartsize != null && !cartsize.equals("") && !cartsize.equals("0")) {
            Count.setVisibility(View.VISIBLE);
            Count.setText(cartsize);
        } else {
            Count.setText("");
            Count.setVisibility(View.GONE);
        }
    }
}
