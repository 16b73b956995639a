/*
 * Shows the user's cart as loaded from the server, along with the delivery address. That address
 * comes either from the launching intent or from the server. Checkout runs by cash on delivery or
 * by an online Razorpay payment. onCreate reads the address extras and stored user values, wires
 * the buttons, then calls getCartItems, which fills cartList, sets total and hands the list to a
 * new CartAdapter; the adapter's onMethodCallback reloads it. Paying goes through paymentOption to
 * either paymentTrack(2) or Razorpay checkout, whose result lands in onPaymentSuccess
 * (paymentTrack(1), then onlinePaymentSuccessMsg) or onPaymentError (then orderFailedMsg). The
 * total, addressid, paymentid and orderid fields carry state between these steps, so payment
 * relies on a cart load having finished first.
 */
package com.calsatro.wholesaller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.adapter.CartAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements CartAdapter.AdapterCallback so the list can ask for a reload, and
 * PaymentResultListener so Razorpay checkout reports its outcome back to this screen.
 */
public class CartActivity extends AppCompatActivity implements CartAdapter.AdapterCallback, PaymentResultListener {

    private BottomSheetDialog       mBottomSheetDialog;
    private BottomSheetBehavior     mBottomSheetBehavior;
    private Toolbar                 cartToolbar;
    private RecyclerView            cartRecyclerView;
    private TextView                cartAddress;
    private TextView                SubTotal,GrandTotal,Gst,
                                    Shipping,Addresstext;

    LinearLayout shippingLayout,emptyCartView;
    LinearLayout taxLayout, cartView;

    /**
     * Rows for CartAdapter, one map per cart product with keys id, name, quantity, min_quantity,
     * max_quantity, price and image; it is cleared and refilled on every getCartItems call.
     */
    private ArrayList<HashMap<String, String>> cartList = new ArrayList<>();

    SharedPreferenceClass   sharedPreferenceClass;
    ProgressDialog          progressDialog;

    /**
     * address, city, state, pin, addressname, addressemail and addressid describe the chosen
     * delivery address; total is the cart total string from the server and stays null until a load
     * succeeds; only paymentid starts as an empty string, the rest start null until assigned.
     */
    String address,city,state,pin,userId,name,addressemail,addressname,
           total,email,orderid,cartsize,mobile,addressid,paymentid = "";

    /**
     * Payment amount in paise as a whole number held in a double, e.g. a total of 249.5 becomes
     * 24950.0.
     */
    double amount;

    CardView Address, Address_Box;
    private TextView _address, _city, _state,_pin,_editAddress,_addOtherAddress;

    Button Payment;

    @Override
    public void onMethodCallback() {
        getCartItems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        sharedPreferenceClass = new SharedPreferenceClass(this);
        // One progress dialog shared by every request in this screen; the load shows it and the
        // response and error handlers dismiss it.
        progressDialog = new ProgressDialog(this);


        // When the launching screen passes no address extras these fields are null; the checks
        // below that read them sit in try blocks, so a null leaves the views as the layout defines
        // them.
        addressid          = getIntent().getStringExtra("useraddressid");
        address            = getIntent().getStringExtra("address");
        city               = getIntent().getStringExtra("city");
        state              = getIntent().getStringExtra("state");
        pin                = getIntent().getStringExtra("pin");
        name               = getIntent().getStringExtra("name");
        // name is later overwritten with each product name in getCartItems, so addressname is the
        // copy that keeps the address contact's name for the edit screen.
        addressname        = getIntent().getStringExtra("name");
        addressemail       = getIntent().getStringExtra("email");
        // User id, phone and email saved in preferences; they become request parameters and the
        // Razorpay prefill values.
        userId             = sharedPreferenceClass.getValue_string("userid");
        mobile             = sharedPreferenceClass.getValue_string("phone");
        email              = sharedPreferenceClass.getValue_string("email");
        // No order exists before a payment succeeds; a failed payment is reported with an empty id
        orderid            = "";


        cartToolbar             =  findViewById(R.id.cart_toolbar);
        cartRecyclerView        =  findViewById(R.id.recyclerView);
        cartAddress             =  findViewById(R.id.cartaddress);
        SubTotal                =  findViewById(R.id.subtotal);
        Gst                     =  findViewById(R.id.gstAmount);
        Shipping                =  findViewById(R.id.spAmount);
        GrandTotal              =  findViewById(R.id.alltotalAmount);
        taxLayout               =  findViewById(R.id.taxLayout);
        shippingLayout          =  findViewById(R.id.shipngLayout);
        cartView                =  findViewById(R.id.linearLayout2);
        emptyCartView           =  findViewById(R.id.empty_cart);
        Payment                 =  findViewById(R.id.btn_pay);

        // Address is the card offering to add an address, Address_Box the card showing the chosen
        // one; exactly one of them is made visible below.
        Address                 =  findViewById(R.id.address);
        Address_Box             =  findViewById(R.id.addressbox);
        _address                =  findViewById(R.id.textView68);
        _city                   =  findViewById(R.id.textView71);
        _state                  =  findViewById(R.id.textView74);
        _pin                    =  findViewById(R.id.textView75);
        _editAddress            =  findViewById(R.id.textView76);
        _addOtherAddress        =  findViewById(R.id.addaddress);
        Addresstext             =  findViewById(R.id.address_text);

        setSupportActionBar(cartToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up goes to HomePageActivity and finishes this screen instead of returning to whichever
        // screen opened the cart.
        cartToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(CartActivity.this, HomePageActivity.class);
                CartActivity.this.startActivity(myIntent);
                finish();
            }
        });

        try{
            // An empty address id means no saved address, so the add card shows; any other id
            // shows the address box.
            if(addressid.equals("")){
                Address.setVisibility(View.VISIBLE);
                Address_Box.setVisibility(View.GONE);
            }
            else{
                Address_Box.setVisibility(View.VISIBLE);
                Address.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            _address.setText(address);
            _city.setText(city);
            _state.setText(state);
            _pin.setText(pin);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Only a non-empty address is copied into the summary text; an empty one just prompts
            // the user with a toast.
            if(!address.equals(""))
            Addresstext.setText(address);
            else
            Toast.makeText(CartActivity.this,"No address added",Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }

        _editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing needs an existing address id, so a click with an empty id does nothing.
                if(!addressid.equals("")) {
                    Intent myIntent = new Intent(CartActivity.this, EditAddressActivity.class);
                    myIntent.putExtra("addressid", addressid);
                    myIntent.putExtra("address", address);
                    myIntent.putExtra("city", city);
                    myIntent.putExtra("state", state);
                    myIntent.putExtra("pin", pin);
                    myIntent.putExtra("name", addressname);
                    myIntent.putExtra("email", addressemail);
                    startActivity(myIntent);
                }
            }
        });

        // Opens the address list with the user id so another saved address can be picked.
        _addOtherAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(CartActivity.this, AddressListActivity.class);
                myIntent.putExtra("userId", userId);
                startActivity(myIntent);
            }
        });

        Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Payment is blocked without an address id because paymentTrack sends it as
                    // Addressid with the order.
                    if(addressid.equals("")){
                        Toast.makeText(CartActivity.this,"Add your delivery address",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        paymentOption();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(CartActivity.this, " Exception: Add your delivery address"+ e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cartRecyclerView.setLayoutManager(layoutManager);
        cartRecyclerView.setHasFixedSize(true);

        // Opens the add-address screen for this user.
        Address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CartActivity.this, AddAddressActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });

        // First load; it can also fill in the address from the server when the launching intent
        // carried none.
        getCartItems();

    }


    /**
     * Shows a dialog built from R.layout.bottom_sheet where the user picks online payment or cash
     * on delivery. OK starts the chosen flow and closes the dialog; Cancel only closes it; OK with
     * neither option selected keeps it open with a hint.
     */
    private void paymentOption() {

        View dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        final RadioButton Pay_Online =  dialogView.findViewById(R.id.onlinepay);
        final RadioButton Cod        =  dialogView.findViewById(R.id.cod);


        // A plain Dialog with a sheet style, stretched to full width and pinned to the bottom
        // edge; this local hides the field of the same name.
        final Dialog mBottomSheetDialog = new Dialog (CartActivity.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (dialogView);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        // Showing a dialog while the activity is finishing can fail because its window is going
        // away, so it is only shown otherwise.
        if (!isFinishing ()){
            mBottomSheetDialog.show();
        }

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // total is only set by a successful cart load, so payment is refused until then.
                if(total == null)
                    Toast.makeText(CartActivity.this,"Could not load your cart",Toast.LENGTH_SHORT).show();
                else if(Pay_Online.isChecked()){
                    // Razorpay expects the amount in the smallest currency unit, a whole number
                    amount = Double.parseDouble(total);
                    // Rounding removes floating error, e.g. 19.99 * 100 evaluates to
                    // 1998.9999999999998 and rounds to 1999.
                    amount = Math.round(amount * 100);
                    startPayment(amount);
                    mBottomSheetDialog.dismiss();
                }
                else if(Cod.isChecked()){
                    // Cash on delivery records the order right away as payment type 2, with no
                    // Razorpay step.
                    paymentTrack(2);
                    mBottomSheetDialog.dismiss();
                }
                else
                    Toast.makeText(CartActivity.this,"Please select your payment method",Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Posts the order to allPayment with type 1 for online or 2 for cash on delivery. On status 1
     * it stores the returned OrderId in orderid and in preferences; an online order then confirms
     * through onlinePaymentSuccessMsg, while a cash order opens InvoiceActivity directly. Any
     * other status, an unparseable reply or a network error shows Order failed.
     */
    private  void paymentTrack(final int paymentType){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.allPayment,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            int status = object.getInt("status");
                            if(status==1){
                                // orderid must be set here before onlinePaymentSuccessMsg runs,
                                // because that request sends it.
                                orderid = object.getString("OrderId");
                                sharedPreferenceClass.setValue_string("orderid",orderid);
                                // A paid order opens the invoice once the server takes the payment message
                                if(paymentType == 1)
                                    onlinePaymentSuccessMsg();
                                else {
                                    Intent intent = new Intent(CartActivity.this, InvoiceActivity.class);
                                    intent.putExtra("userid",userId);
                                    intent.putExtra("orderid",orderid);
                                    startActivity(intent);
                                }
                            }
                            else
                                Toast.makeText(CartActivity.this,"Order failed",Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(CartActivity.this,"Order failed",Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        error.getMessage();
                        Toast.makeText(CartActivity.this,"Order failed",Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid",userId);
                params.put("Paymenttype",String.valueOf(paymentType));
                // Empty for cash on delivery unless an earlier online payment set it;
                // onPaymentSuccess sets it before an online order is posted.
                params.put("razorpay_payment_id",paymentid);
                params.put("ContactNo",mobile);
                // The loaded cart total is sent as the amount for both payment types.
                params.put("CodPaymentAmt",total);
                params.put("Addressid",addressid);

                return params;
            }
        };
        // 60 s timeout with one retry; with a backoff multiplier of 1 the retry's timeout doubles
        // to 120 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        Volley.newRequestQueue(CartActivity.this).add(stringRequest);
    }

    /**
     * Opens Razorpay checkout in INR for amt in paise, with the user's email and phone prefilled.
     * The result arrives later through onPaymentSuccess or onPaymentError. An error while building
     * the options or opening checkout is only logged, so the user sees nothing.
     */
    private void startPayment(double amt) {
        /*
          You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        final Activity activity = this;

        final Checkout co = new Checkout();

        co.setImage(R.drawable.logo);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Wholesaller");
            options.put("currency", "INR");
            options.put("email", email);
            options.put("phone", mobile);
            options.put("amount", amt);
            co.open(activity, options);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Clears cartList, shows a blocking progress dialog and posts userid to getCartDetails. On
     * status 1 it shows subtotal and total, may fill in the address from userAddress, builds one
     * row per cartDtls entry and installs a new CartAdapter. When the list is still empty
     * afterwards it switches to the empty-cart view and saves cartsize 0.
     */
    private void getCartItems() {

        // Clearing happens before the request, so a reload never appends to the previous rows.
        if(!cartList.isEmpty())
            cartList.clear();

        // Not cancelable so the user cannot act on a half-loaded cart; the success, empty,
        // parse-failure and network-error paths all dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading cart...");
        progressDialog.show();


        final StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.getCartDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);

                            // getInt, getString, getJSONObject and getJSONArray throw when a key
                            // is missing, which skips the rest of the load and lands in the catch
                            // below.
                            int status = object.getInt("status");
                            if(status == 1) {

                                String path        = object.getString("path");

                                JSONObject total_object    = object.getJSONObject("Total");
                                String subtotal           = total_object.getString("subtotal");
                                // Kept in the field so paymentOption and paymentTrack use the most
                                // recently loaded total.
                                total                     = total_object.getString("total");

                                SubTotal.setText(subtotal);
                                GrandTotal.setText(total);


                                JSONObject address_object = object.getJSONObject("userAddress");

                                // An empty useraddressid from the server means no saved address,
                                // so the add card shows.
                                if(address_object.getString("useraddressid").equals("")){
                                    Address.setVisibility(View.VISIBLE);
                                }
                                else{
                                    try{
                                        // The server's address only fills the box when none is
                                        // shown yet, so an address passed in through the intent
                                        // takes precedence; the first line shows name and address
                                        // joined by a comma.
                                        if(_address.getText().toString().equals("")) {
                                            Address_Box.setVisibility(View.VISIBLE);
                                            addressid = address_object.optString("useraddressid");
                                            address = address_object.optString("address");
                                            city = address_object.optString("city");
                                            state = address_object.optString("state");
                                            pin = address_object.optString("pin");
                                            addressname = address_object.optString("name");
                                            addressemail = address_object.optString("email");

                                            _address.setText(addressname+", "+address);
                                            _city.setText(city);
                                            _state.setText(state);
                                            _pin.setText(pin);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }


                                JSONArray cartArray = object.getJSONArray("cartDtls");

                                // An empty cartDtls array adds no rows and falls through to the
                                // empty-cart branch below.
                                for(int i=0; i < cartArray.length(); i++)
                                {
                                    JSONObject jsonObject1 =cartArray.getJSONObject(i);

                                    final String productid  = jsonObject1.optString("productid");
                                    // Writes the shared name field, which ends up holding the last
                                    // product's name.
                                    name                    = jsonObject1.optString("name");
                                    final String quantity  = jsonObject1.optString("quantity");
                                    final String minquantity  = jsonObject1.optString("minbuybundle");
                                    final String maxquantity  = jsonObject1.optString("maxbuybundle");
                                    final String price  = jsonObject1.optString("price");

                                    // Image entries are relative names, so the server-supplied
                                    // path is put in front of each.
                                    final String image         = path + jsonObject1.optString("image");


                                    HashMap < String, String > map = new HashMap<>();

                                    map.put("id", productid);
                                    map.put("name", name);
                                    map.put("quantity", quantity);
                                    map.put("min_quantity", minquantity);
                                    map.put("max_quantity", maxquantity);
                                    map.put("price", price);
                                    map.put("image", image);

                                    cartList.add(map);

                                    // Saved after every row, so the stored cartsize ends equal to
                                    // the row count, e.g. 3 items leave "3".
                                    cartsize = String.valueOf(cartList.size());

                                    sharedPreferenceClass.setValue_string("cartsize",cartsize);

                                    Log.v("cart size",cartsize);
                                }

                                // A new adapter over the refilled list replaces the previous one
                                // on every load.
                                CartAdapter cartAdapter = new CartAdapter(CartActivity.this, cartList,userId);
                                cartRecyclerView.setAdapter(cartAdapter);
                                progressDialog.dismiss();
                            }
                            // Reached for an empty cartDtls array and for any status other than 1,
                            // since the list was cleared before the request.
                            if (cartList.size() == 0)
                            {
                                cartView.setVisibility(View.GONE);
                                Payment.setVisibility(View.GONE);
                                emptyCartView.setVisibility(View.VISIBLE);
                                progressDialog.dismiss();
                                // Saves "0" so other screens reading cartsize see an empty cart.
                                cartsize = String.valueOf(cartList.size());
                                sharedPreferenceClass.setValue_string("cartsize",cartsize);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();

                        error.getMessage();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid",userId);
                return params;
            }
        };
        // Same 60 s timeout and single retry as the order request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        Volley.newRequestQueue(CartActivity.this).add(stringRequest);
    }

    @Override
    public void onPaymentSuccess(String s) {
       // Razorpay passes the payment id; it must be stored before paymentTrack(1) so getParams
       // sends it.
       paymentid = s;
       paymentTrack(1);
    }

    /////////////////// Online payment msg

    private void onlinePaymentSuccessMsg() {

        // Tells the server through onlinePaymentSuccess that the online payment for orderid went
        // through. Only a status 1 reply opens InvoiceActivity; other statuses show Payment
        // failed. It is called only from paymentTrack after orderid has been set.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.onlinePaymentSuccess,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            final int status      = object.getInt("status");
                            if (status == 1) {
                                Intent intent = new Intent(CartActivity.this, InvoiceActivity.class);
                                intent.putExtra("userid",userId);
                                intent.putExtra("orderid",orderid);
                                startActivity(intent);
                            } else
                                Toast.makeText(CartActivity.this,"Payment failed",Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();

                        error.getMessage();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // userid and orderid identify the order that the payment confirmation refers to.
                params.put("userid",userId);
                params.put("orderid",orderid);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        Volley.newRequestQueue(CartActivity.this).add(stringRequest);
    }

    @Override
    public void onPaymentError(int i, String s) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.onlinePaymentFailed,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            final int status      = object.getInt("status");
                            Toast.makeText(CartActivity.this,"Payment failed",Toast.LENGTH_SHORT).show();
                            orderFailedMsg();

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();

                        error.getMessage();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Same identifiers as the success message, so the server can match the failure to
                // the user.
                params.put("userid",userId);
                params.put("orderid",orderid);

                return params;
            }
        };
        // Same 60 s timeout and single retry as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        Volley.newRequestQueue(CartActivity.this).add(stringRequest);
    }

    /**
     * Last step of the failure path: posts orderid to messageFailureOrder and shows Payment failed
     * once the reply parses as JSON; a non-JSON reply or a network error shows nothing to the
     * user.
     */
    private void orderFailedMsg() {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.messageFailureOrder,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            Toast.makeText(CartActivity.this,"Payment failed",Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();

                        error.getMessage();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the order id is sent; no user id goes with this request.
                params.put("orderid",orderid);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        Volley.newRequestQueue(CartActivity.this).add(stringRequest);
    }

}
