/*
 * Lets the user edit a delivery address that arrives prefilled through Intent extras, then saves
 * it to the server. onCreate copies the extras into both the string fields and the EditTexts. The
 * Proceed listener reads the EditTexts back into those same fields and checks them in order; when
 * all checks pass, it calls editAddress and shows a progress dialog. editAddress posts the fields
 * together with the stored user id. On success it forwards the address the server returns to
 * CartActivity and finishes this screen.
 */
package com.calsatro.wholesaller.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.utils.ServerLinks;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditAddressActivity extends AppCompatActivity {
    EditText Name, Email, Address, City, State, Pincode;
    Button Proceed;
    /**
     * These fields hold the Intent values at first, then the text from the last Proceed tap.
     * getParams reads them when the request is sent.
     */
    private String name, email, address, city, state, pincode;
    private String addressid;
    SharedPreferenceClass sharedPreferenceClass;
    private ProgressDialog progressDialog;
    /**
     * Read from the "userid" preference in onCreate and posted as the userid parameter.
     */
    private String userId;
    private String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        Log.i("Classname", getClass().getName());
        progressDialog = new ProgressDialog(this);
        sharedPreferenceClass = new SharedPreferenceClass(this);
        Name = findViewById(R.id.editText2);
        Email = findViewById(R.id.editText3);
        Address = findViewById(R.id.editText4);
        City = findViewById(R.id.editText5);
        State = findViewById(R.id.editText6);
        Pincode = findViewById(R.id.editText7);
        Proceed = findViewById(R.id.button2);

        //getting the address details
        addressid = getIntent().getStringExtra("addressid");
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        state = getIntent().getStringExtra("state");
        pincode = getIntent().getStringExtra("pin");
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        try {
            // An absent extra leaves addressid null; replacing it with "" means the addressid
            // parameter always carries a string.
            if(addressid == null){
                addressid = "";
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        Name.setText(name);
        Email.setText(email);
        Address.setText(address);
        City.setText(city);
        State.setText(state);
        Pincode.setText(pincode);

        userId = sharedPreferenceClass.getValue_string("userid");
        //Click listener for proceed button for sending address details
        Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = Name.getText().toString();
                email = Email.getText().toString();
                address = Address.getText().toString();
                city = City.getText().toString();
                state = State.getText().toString();
                pincode = Pincode.getText().toString();
                // The checks run in order and only the first failure is reported; email is not
                // checked. The pincode needs at least 6 characters and has no upper limit, so
                // "12345" is rejected while "123456" and "1234567" both pass.
                if (name.equals("")) {
                    Toast.makeText(EditAddressActivity.this, "Please provide your name", Toast.LENGTH_SHORT).show();
                } else if (address.equals("")) {
                    Toast.makeText(EditAddressActivity.this, "Please provide your address", Toast.LENGTH_SHORT).show();
                } else if (city.equals("")) {
                    Toast.makeText(EditAddressActivity.this, "Please provide your city name", Toast.LENGTH_SHORT).show();
                } else if (state.equals("")) {
                    Toast.makeText(EditAddressActivity.this, "Please provide your state name", Toast.LENGTH_SHORT).show();
                } else if (pincode.equals("") || pincode.length() < 6) {
                    Toast.makeText(EditAddressActivity.this, "Please provide your pincode", Toast.LENGTH_SHORT).show();
                } else {
                    // editAddress only queues the request. Volley delivers the reply on the main
                    // thread after this click handler returns, so the dialog shown below is
                    // already up when a callback dismisses it.
                    editAddress();
                    progressDialog.setCancelable(false); // set cancelable to
                    // false
                    progressDialog.setMessage("Adding address..."); // set
                    // message
                    progressDialog.show(); // show progress dialog
                }
            }
        });

    }

    private void editAddress() {
        StringRequest request = new StringRequest(Request.Method.POST, ServerLinks.updateUserAddress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 1) {
                        JSONArray userAddress = object.getJSONArray("userAddress");
                        // Only the first element of userAddress is used. An empty array throws,
                        // lands in the catch and shows the exception text in a toast.
                        JSONObject jsonObject = userAddress.getJSONObject(0);
                        // These locals shadow the fields of the same names, so the values the
                        // server saved, not the typed ones, go to CartActivity.
                        String addressid = jsonObject.optString("useraddressid");
                        String address = jsonObject.optString("address");
                        String city = jsonObject.optString("city");
                        String state = jsonObject.optString("state");
                        String pin = jsonObject.optString("pin");
                        String name = jsonObject.optString("name");
                        String email = jsonObject.optString("email");

                        Intent intent = new Intent(EditAddressActivity.this, CartActivity.class);
                        // The reply's id is passed under the extra key useraddressid, while this
                        // screen reads its incoming id under addressid.
                        intent.putExtra("useraddressid", addressid);
                        intent.putExtra("address", address);
                        intent.putExtra("city", city);
                        intent.putExtra("state", state);
                        intent.putExtra("pin", pin);
                        intent.putExtra("name", name);
                        intent.putExtra("email", email);
                        startActivity(intent);
                        progressDialog.dismiss();
                        // finish removes this screen, so Back from CartActivity does not return to
                        // the edit form.
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(EditAddressActivity.this, "Could not save the address", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(EditAddressActivity.this, "error is" + ex, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.v("error is", String.valueOf(error)
                );
                progressDialog.dismiss();
                Toast.makeText(EditAddressActivity.this, "Could not save the address", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", userId);
                params.put("addressid", addressid);
                // The whole name goes in firstname, and lastname is always sent empty.
                params.put("firstname", name);
                params.put("lastname", "");
                params.put("email", email);
                params.put("address", address);
                params.put("city", city);
                params.put("state", state);
                params.put("pincode", pincode);
                return params;
            }
        };
        // 60-second timeout with one retry; each call builds its own RequestQueue.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue queue = Volley.newRequestQueue(EditAddressActivity.this);
        queue.add(request);
    }
}
