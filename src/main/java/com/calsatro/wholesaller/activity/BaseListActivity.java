/*
 * Subclasses fix the endpoint, answer key, request key and intent extra in the constructor and
 * supply adapter(rows). onCreate sets up the toolbar and list, then calls load(), which posts
 * params() behind a blocking progress dialog. On a status of 1 the shared rows list is rebuilt
 * from the answer's array and a new adapter is installed. Any other status, a parse failure or a
 * network error leaves the list as it was and only closes the dialog.
 */
package com.calsatro.wholesaller.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A screen of one list from the backend: a toolbar with the activity's label and a back arrow,
 * and a list of rows. Each object of the answer's array becomes one row map of its fields; an
 * "image" name is joined to the answer's "path".
 */
public abstract class BaseListActivity extends AppCompatActivity {

    /**
     * Protected so subclasses can hand it to their adapters, as RandomChildProductActivity does.
     */
    protected RecyclerView recyclerView;
    protected SharedPreferenceClass sharedPreferenceClass;
    /**
     * One list object for the screen's whole life: each successful load clears and refills it
     * before it is passed to adapter().
     */
    protected ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    ProgressDialog progressDialog;
    private final String url, arrayKey, paramKey, extraKey;

    /**
     * The list is the array arrayKey of the answer to url, which is posted the signed-in user and,
     * unless paramKey is null, paramKey with the value of the launching intent's extraKey.
     */
    protected BaseListActivity(String url, String arrayKey, String paramKey, String extraKey) {
        this.url = url;
        this.arrayKey = arrayKey;
        this.paramKey = paramKey;
        this.extraKey = extraKey;
    }

    protected abstract RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows);

    /**
     * Runs when Volley builds the post body, after onCreate has set sharedPreferenceClass.
     * Example: BrandWiseProductsActivity posts "userid" plus "brandid" taken from its intent's
     * "brandid" extra. Overrides should start from this map to keep "userid".
     */
    protected Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", sharedPreferenceClass.getValue_string("userid"));
        if (paramKey != null) {
            params.put(paramKey, getIntent().getStringExtra(extraKey));
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        sharedPreferenceClass = new SharedPreferenceClass(this);
        progressDialog = new ProgressDialog(this);
        Toolbar toolbar = findViewById(R.id.list_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        load();
    }

    private void load() {
        progressDialog.setMessage("Loading, please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws when "status" is missing, and the catch below absorbs that.
                    if (object.getInt("status") == 1) {
                        // optString gives "" when there is no "path", so image names then stay
                        // unprefixed.
                        String path = object.optString("path");
                        JSONArray array = object.getJSONArray(arrayKey);
                        // Cleared here so that a repeated load replaces the rows rather than
                        // appending to them.
                        rows.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            HashMap<String, String> row = new HashMap<>();
                            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                // Every field is kept as a string, and only "image" gets the
                                // prefix: path "imgs/" and image "a.jpg" store "imgs/a.jpg".
                                row.put(key, key.equals("image") ? path + item.optString(key) : item.optString(key));
                            }
                            rows.add(row);
                        }
                        recyclerView.setAdapter(adapter(rows));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed whether or not parsing succeeded, so an answer never leaves the screen
                // blocked.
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
                return params();
            }
        };
        // The timeout is 60 s with one retry and multiplier 1.0, so the retry waits up to 60000 +
        // 60000 × 1.0 = 120 s, and the post may reach the server twice.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        Volley.newRequestQueue(this).add(request);
    }
}
