/*
 * Displays the invoice of one order and tells the user the order was placed. onCreate reads the
 * userid and orderid extras and binds the text views and the item list. It then calls getInvoice,
 * which shows a progress dialog and posts both ids, and opens the confirmation dialog straight
 * away, so that dialog appears whatever the invoice request returns. When the reply has status 1,
 * getInvoice fills the header views and builds one row map per order item for InvoiceAdapter. Only
 * after that does it call orderSuccessMsg, which posts the order id to the success-message
 * endpoint. All amounts are shown as the server's strings; none are computed here.
 */
package com.calsatro.wholesaller.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.adapter.InvoiceAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView Customer_name, Customer_address, Customer_city, Customer_state, Customer_pin, Payment_status
            , Payment_type, Sub_total, Tax, Shipping, Grand_total, Invoice_num;
    Toolbar invoiceToolbar;
    /**
     * One map per order item, with the keys prodct_id, prodct_name, qty, price and subtotal.
     * getInvoice appends the maps and hands the list to InvoiceAdapter.
     */
    ArrayList<HashMap<String, String>> invoicePrdctList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Both values come from Intent extras and may be null. getInvoice sends "" in that case, while
     * orderSuccessMsg sends orderid as it is.
     */
    private String userid, orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        Log.i("Classname", getClass().getName());
        progressDialog = new ProgressDialog(this);
        userid = getIntent().getStringExtra("userid");
        orderid = getIntent().getStringExtra("orderid");
        recyclerView = findViewById(R.id.invoice_recyclerView);
        Customer_name = findViewById(R.id.name);
        Customer_address = findViewById(R.id.textView18);
        Customer_city = findViewById(R.id.textView19);
        Customer_state = findViewById(R.id.textView20);
        Customer_pin = findViewById(R.id.textView21);
        Payment_status = findViewById(R.id.textView24);
        Payment_type = findViewById(R.id.textView26);
        Sub_total = findViewById(R.id.textView32);
        Tax = findViewById(R.id.textView33);
        Shipping = findViewById(R.id.textView34);
        Grand_total = findViewById(R.id.textView35);
        Invoice_num = findViewById(R.id.textView42);

        invoiceToolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(invoiceToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invoiceToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        getInvoice();
        // The confirmation dialog opens right after the invoice request is queued, before any
        // reply arrives, and it does not depend on the invoice outcome.
        orderConfirmDialog();
    }

    private void orderConfirmDialog() {
        final AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(InvoiceActivity.this);
        alertDialogBuilder
                .setMessage("Your order has been successfully placed.");

        alertDialogBuilder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogBuilder.create().dismiss();
            }
        });
        // Track order opens OrderTrackActvity without extras and finishes this screen, so Back
        // from tracking skips the invoice.
        alertDialogBuilder.setNeutralButton("Track order", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(InvoiceActivity.this, OrderTrackActvity.class);
                startActivity(intent);
                finish();
            }
        });
        //Showing the alert dialog
        alertDialogBuilder.create().show();
    }

    //Tells the server that the order was placed successfully
    private void orderSuccessMsg() {
        // Called only after a successful invoice reply. The reply is parsed but nothing is read
        // from it; a parse failure or network error is just logged. The progress dialog those
        // paths dismiss was already dismissed by getInvoice before this call.
        StringRequest request = new StringRequest(Request.Method.POST, ServerLinks.messageSuccessOrder, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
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
                params.put("orderid", orderid);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue queue = Volley.newRequestQueue(InvoiceActivity.this);
        queue.add(request);
    }

    //Method for getting invoice details
    private void getInvoice() {
        // The dialog cannot be cancelled by the user. It is dismissed on every outcome: success, a
        // status other than 1, a parse exception or a network error.
        progressDialog.setMessage("Making invoice....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ServerLinks.invoice, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 1) {
                        // Header values are read with optString, so a missing key shows as an
                        // empty string instead of failing. A missing orderDetails object, though,
                        // throws into the catch.
                        JSONObject orderDetails = object.getJSONObject("orderDetails");
                        String orderId = orderDetails.optString("id");
                        String userName = orderDetails.optString("Name");
                        String userphone = orderDetails.optString("phone");
                        String userEmail = orderDetails.optString("email");
                        String userAddress = orderDetails.optString("address");
                        String userCity = orderDetails.optString("city");
                        String userState = orderDetails.optString("state");
                        String userZip = orderDetails.optString("zip");
                        String orderStatus = orderDetails.optString("status");
                        String orderDate = orderDetails.optString("orderDate");
                        String paymentType = orderDetails.optString("paymentType");
                        String cartPrice = orderDetails.optString("cartPrice");
                        String grandTotal = orderDetails.optString("grandTotal");
                        String paymentstatus = orderDetails.optString("paymentStatus");
                        String shipping_charge = orderDetails.optString("shipping");
                        String tax = orderDetails.optString("tax");
                        String invoiceno = orderDetails.optString("invoiceNumber");

                        Customer_name.setText(userName);
                        Customer_address.setText(userAddress);
                        Customer_city.setText(userCity);
                        Customer_state.setText(userState);
                        Customer_pin.setText(userZip);
                        Payment_status.setText(paymentstatus);
                        Payment_type.setText(paymentType);
                        Sub_total.setText(cartPrice);
                        Tax.setText(tax);
                        Shipping.setText(shipping_charge);
                        // Only the invoice number gets a label prefix; for example, "42" shows as
                        // "Invoice :42".
                        Invoice_num.setText("Invoice :" + invoiceno);
                        // grandTotal is displayed as sent. It is not recomputed from subtotal, tax
                        // and shipping.
                        Grand_total.setText(grandTotal);

                        // getJSONArray throws if orderitems is missing. The header views are
                        // already filled by then, but the catch dismisses the dialog and
                        // orderSuccessMsg is not sent.
                        JSONArray orderitems = object.getJSONArray("orderitems");
                        for (int i = 0; i < orderitems.length(); i++) {
                            JSONObject orderItem = orderitems.getJSONObject(i);
                            String prodctId = orderItem.optString("id");
                            String prodctQuantity = orderItem.optString("qty");
                            String prodctPrice = orderItem.optString("price");
                            String prodctName = orderItem.optString("name");
                            String prodctSubtotal = orderItem.optString("subtotal");

                            HashMap<String, String> data = new HashMap<>();
                            data.put("prodct_id", prodctId);
                            data.put("prodct_name", prodctName);
                            data.put("qty", prodctQuantity);
                            data.put("price", prodctPrice);
                            data.put("subtotal", prodctSubtotal);
                            invoicePrdctList.add(data);
                        }
                        InvoiceAdapter adapter = new InvoiceAdapter(InvoiceActivity.this, invoicePrdctList);
                        recyclerView.setAdapter(adapter);
                        progressDialog.dismiss();
                        // The server is notified only after every row is built and the adapter is
                        // set, so the message goes out only for a fully parsed invoice.
                        orderSuccessMsg();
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
                // Null extras become "" so that each form parameter has a string value.
                params.put("userid", userid != null ? userid : "");
                params.put("orderid", orderid != null ? orderid : "");
                return params;
            }
        };
        // 60-second timeout with one retry; under Volley's backoff multiplier of 1.0, the retry
        // waits up to 120 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue queue = Volley.newRequestQueue(InvoiceActivity.this);
        queue.add(request);
    }
}
