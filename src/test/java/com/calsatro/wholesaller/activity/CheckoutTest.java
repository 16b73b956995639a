/*
 * Tests the pay flow from the cart, editing an address, and the invoice, against the stub backend.
 * pay() opens the payment sheet and confirms a method. invoiceOpened() waits for the invoice
 * screen and checks that the last order in the backend is the one it names, that the order id was
 * stored, and that the cart was emptied. settle() runs the looper for a second so later checks can
 * show that nothing more was started. Failures are checked by the toast shown and by no activity
 * being started.
 */
package com.calsatro.wholesaller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.AppTest;
import com.calsatro.wholesaller.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends AppTest {

    private JSONArray orders() throws Exception {
        return backend.data().getJSONArray("orders");
    }

    /** The cart, loaded with its saved address. */
    private CartActivity cart() throws Exception {
        // Waiting for both rows means the cart and its saved address have loaded before paying.
        CartActivity cart = launch(CartActivity.class);
        rows(cart, R.id.recyclerView, 2);
        return cart;
    }

    /** Opens the payment sheet, checks the given method (0 for none) and presses OK. */
    private static void pay(CartActivity cart, int method) {
        cart.findViewById(R.id.btn_pay).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Method is a view id such as R.id.cod or R.id.onlinepay, and 0 leaves every option
        // unchecked.
        if (method != 0) sheet.findViewById(method).performClick();
        sheet.findViewById(R.id.ok).performClick();
    }

    /** Runs the main looper for a second, long enough for any answer of the local backend. */
    private static void settle() throws Exception {
        long until = System.currentTimeMillis() + 1000;
        // Polls until the wall clock passes the deadline. The main looper keeps running meanwhile,
        // so any late answers are handled before the next assertion.
        idleUntil(() -> System.currentTimeMillis() > until);
    }

    /** Waits for the cart to open the invoice, and checks the order it names. */
    private JSONObject invoiceOpened(CartActivity cart) throws Exception {
        idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent invoice = started(cart, InvoiceActivity.class);
        assertEquals("1", invoice.getStringExtra("userid"));
        // The order just placed is expected to be the last one in the backend's orders array.
        JSONObject order = orders().getJSONObject(orders().length() - 1);
        assertEquals(order.getString("id"), invoice.getStringExtra("orderid"));
        assertEquals(order.getString("id"), new com.calsatro.wholesaller.utils.SharedPreferenceClass(app).getValue_string("orderid"));
        assertEquals(0, backend.data().getJSONObject("carts").getJSONArray("1").length());
        return order;
    }

    @Test
    public void payWithNoAddressAsksForOne() throws Exception {
        // With no addresses the cart shows the add-address prompt. Paying is refused with a toast
        // before the sheet opens.
        backend.data().put("addresses", new JSONArray());
        CartActivity cart = cart();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.address).getVisibility());
        cart.findViewById(R.id.btn_pay).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Add your delivery address"));

        cart.findViewById(R.id.address).performClick();
        assertEquals("1", started(cart, AddAddressActivity.class).getStringExtra("userId"));
    }

    @Test
    public void paymentSheetWithNoMethodAsksForOne() throws Exception {
        pay(cart(), 0);
        assertEquals("Please select your payment method", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCartThatDidNotLoadOrAnOrderThatFailsIsShown() throws Exception {
        CartActivity placed = cart();
        // The cart has already loaded address "1". The backend then forgets it, and the test
        // expects the cash-on-delivery order to fail with a toast and no invoice.
        backend.data().put("addresses", new JSONArray());
        pay(placed, R.id.cod);
        idleUntil(() -> "Order failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(placed).getNextStartedActivity());

        // With no carts entry the load fails. The useraddressid extra still supplies an address,
        // so paying gets past the address check and reports the failed load instead.
        backend.data().remove("carts");
        CartActivity unloaded = launch(CartActivity.class, new Intent(app, CartActivity.class).putExtra("useraddressid", "1"));
        idleUntil(() -> !unloaded.progressDialog.isShowing());
        pay(unloaded, R.id.onlinepay);
        assertEquals("Could not load your cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashOnDeliveryPlacesAnOrderFromTheCart() throws Exception {
        CartActivity cart = cart();
        pay(cart, R.id.cod);
        JSONObject order = invoiceOpened(cart);
        // Settling first shows that cash on delivery starts only the invoice, with no second
        // activity.
        settle();
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertFalse(order.toString().contains("onlinePaymentSuccess"));
        // In this data, cash on delivery is recorded as payment type "2". Its two items are copied
        // from the cart, and the first has quantity "4".
        assertEquals("2", order.getString("paymenttype"));
        assertEquals("1", order.getString("addressid"));
        assertEquals(2, order.getJSONArray("items").length());
        assertEquals("4", order.getJSONArray("items").getJSONObject(0).getString("qty"));
    }

    @Test
    public void onlinePaymentPlacesAPaidOrderOnlyWhenItSucceeds() throws Exception {
        int before = orders().length();
        // Product 101 gets a price with a fractional part before the cart loads, so the amount
        // asserted below covers it.
        backend.data().getJSONObject("carts").getJSONArray("1").getJSONObject(0).put("price", "68.64");
        CartActivity cart = cart();
        pay(cart, R.id.onlinepay);
        // A delta of 0 asks for an exact match. The amount is set once online payment is chosen on
        // the sheet.
        assertEquals(123456, cart.amount, 0);
        // A condition that is already true runs the looper once, so queued work is handled before
        // checking that no order was created yet.
        idleUntil(() -> true);
        assertEquals(before, orders().length());

        // Calls the success callback directly with a payment id. Only now is the order placed,
        // marked "Paid" and given that id.
        cart.onPaymentSuccess("pay_test");
        JSONObject order = invoiceOpened(cart);
        assertEquals("Paid", order.getString("paymentstatus"));
        assertEquals("pay_test", order.getString("paymentid"));
        assertTrue(order.toString().contains("onlinePaymentSuccess"));
        settle();
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void failedPaymentIsReported() throws Exception {
        CartActivity cart = cart();
        // Calls the error callback directly. Failure is reported through the backend's message
        // records and a toast, and no activity is started.
        cart.onPaymentError(0, "cancelled");
        idleUntil(() -> backend.data().toString().contains("messageFailureOrder"));
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.data().getJSONArray("messages").toString().contains("onlinePaymentFailed"));
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    private Intent editIntent() {
        // These are the extras for address "1" as it appears in the backend data.
        return new Intent(app, EditAddressActivity.class).putExtra("addressid", "1").putExtra("name", "Ravi Kumar")
                .putExtra("email", "ravi@example.com").putExtra("address", "12 MG Road").putExtra("city", "Pune")
                .putExtra("state", "Maharashtra").putExtra("pin", "411001");
    }

    @Test
    public void editAddressChecksEachFieldAndSavesIntoTheCart() throws Exception {
        CartActivity cart = cart();
        // textView76 on the cart opens the editor for the saved address, id "1".
        cart.findViewById(R.id.textView76).performClick();
        Intent edit = started(cart, EditAddressActivity.class);
        assertEquals("1", edit.getStringExtra("addressid"));
        EditAddressActivity activity = launch(EditAddressActivity.class, edit);

        EditText city = activity.findViewById(R.id.editText5);
        // An empty city is refused with a toast, and no request is sent.
        city.setText("");
        activity.findViewById(R.id.button2).performClick();
        assertEquals("Please provide your city name", ShadowToast.getTextOfLatestToast());

        city.setText("Mumbai");
        ((EditText) activity.findViewById(R.id.editText4)).setText("7 Marine Drive");
        activity.findViewById(R.id.button2).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // After saving, the editor starts the cart with the edited fields as extras. The backend's
        // first address now has the city "Mumbai".
        Intent saved = started(activity, CartActivity.class);
        assertEquals("1", saved.getStringExtra("useraddressid"));
        assertEquals("7 Marine Drive", saved.getStringExtra("address"));
        assertEquals("Mumbai", saved.getStringExtra("city"));
        assertEquals("Mumbai", backend.data().getJSONArray("addresses").getJSONObject(0).getString("city"));

        // A cart launched with those extras shows the edited street and the address box at once.
        CartActivity updated = launch(CartActivity.class, saved);
        assertEquals("7 Marine Drive", text(updated.getWindow().getDecorView(), R.id.textView68));
        assertEquals(View.VISIBLE, updated.findViewById(R.id.addressbox).getVisibility());

        // Address "99" does not exist. The save fails with a toast, the latest dialog (the loading
        // one) is closed, and nothing is started.
        EditAddressActivity gone = launch(EditAddressActivity.class, editIntent().putExtra("addressid", "99"));
        gone.findViewById(R.id.button2).performClick();
        idleUntil(() -> "Could not save the address".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void invoiceShowsTheOrderAndSendsTheSuccessMessage() throws Exception {
        InvoiceActivity invoice = launch(InvoiceActivity.class,
                new Intent(app, InvoiceActivity.class).putExtra("userid", "1").putExtra("orderid", "5001"));
        // Opening the invoice shows an order-placed dialog at once. Its neutral button is pressed
        // later.
        AlertDialog placed = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = rows(invoice, R.id.invoice_recyclerView, 3);
        View screen = invoice.getWindow().getDecorView();
        // The invoice number is "INV" followed by the order id.
        assertEquals("Invoice :INV5001", text(screen, R.id.textView42));
        assertEquals("Ravi Kumar", text(screen, R.id.name));
        assertEquals("Pune", text(screen, R.id.textView19));
        assertEquals("Paid", text(screen, R.id.textView24));
        assertEquals("1850", text(screen, R.id.textView35));
        assertEquals("Polo T-Shirt", text(row(items, 1), R.id.textView36));
        assertEquals("Q * 2", text(row(items, 1), R.id.textView37));
        assertEquals("440", text(row(items, 1), R.id.textView39));
        // Order 5001 is at index 1 of the backend's orders. Opening its invoice makes the backend
        // record a success message on it.
        JSONObject order = orders().getJSONObject(1);
        idleUntil(() -> order.toString().contains("messageSuccessOrder"));

        placed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleUntil(() -> shadowOf(invoice).peekNextStartedActivity() != null);
        // The neutral button opens the order-tracking screen, under its class name
        // OrderTrackActvity.
        started(invoice, OrderTrackActvity.class);

        InvoiceActivity unknown = launch(InvoiceActivity.class,
                new Intent(app, InvoiceActivity.class).putExtra("userid", "1").putExtra("orderid", "9999"));
        // For an unknown order id, the test only requires the loading dialog to close.
        idleUntil(() -> !unknown.progressDialog.isShowing());
    }
}
