/*
 * Tests the cart screen against the signed-in user's cart in the backend, kept under carts."1". It
 * checks the listed items, the totals, the saved address and the stored cart size. It also checks
 * the plus, minus and delete controls, each confirmed by waiting until the backend's quantity
 * changes and the row is redrawn. An empty cart swaps the totals and pay button for an empty view.
 */
package com.calsatro.wholesaller.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.AppTest;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTest {

    /** The quantity of a product in the backend's cart of the signed-in user, or null. */
    private String quantity(String productId) {
        // Read fresh on each call, so the waits below poll the backend's current state. Returning
        // null means the product is no longer in the cart.
        JSONArray cart = backend.data().optJSONObject("carts").optJSONArray("1");
        for (int i = 0; i < cart.length(); i++) {
            if (cart.optJSONObject(i).optString("productid").equals(productId)) {
                // Quantities are compared as strings, as stored. For example, product "101" starts
                // at "4" in this data.
                return cart.optJSONObject(i).optString("quantity");
            }
        }
        return null;
    }

    private void clickAndWait(RecyclerView list, int position, int id, String productId, String expected) throws Exception {
        row(list, position).findViewById(id).performClick();
        // Objects.equals lets expected be null, which waits for the product to be removed rather
        // than for a new quantity.
        idleUntil(() -> java.util.Objects.equals(quantity(productId), expected));
    }

    /** Whether the row at position, once laid out again, shows that quantity. */
    private static boolean shows(RecyclerView list, int position, String quantity) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && text(holder.itemView, R.id.cart_product_quantity).equals(quantity);
    }

    @Test
    public void cartShowsItemsTotalsAndTheSavedAddress() throws Exception {
        CartActivity cart = launch(CartActivity.class);
        RecyclerView items = rows(cart, R.id.recyclerView, 2);
        View screen = cart.getWindow().getDecorView();
        assertEquals("Cotton T-Shirt", text(row(items, 0), R.id.prdctname));
        assertEquals("4", text(row(items, 0), R.id.cart_product_quantity));
        assertEquals("Slim Jeans", text(row(items, 1), R.id.prdctname));
        // Subtotal and total both read 1560, so no extra charge is added to this cart's total.
        assertEquals("1560", text(screen, R.id.subtotal));
        assertEquals("1560", text(screen, R.id.alltotalAmount));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.addressbox).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.address).getVisibility());
        assertEquals("Ravi Kumar, 12 MG Road", text(screen, R.id.textView68));
        assertEquals("411001", text(screen, R.id.textView75));
        // The stored cart size is the number of cart lines, two here, not the sum of their
        // quantities.
        assertEquals("2", new SharedPreferenceClass(app).getValue_string("cartsize"));
    }

    @Test
    public void plusRaisesTheQuantityUpToTheMaximum() throws Exception {
        // Product 101 starts at 5, so one press reaches 6. The test expects 6 to be this product's
        // ceiling.
        backend.data().getJSONObject("carts").getJSONArray("1").getJSONObject(0).put("quantity", "5");
        CartActivity cart = launch(CartActivity.class);
        RecyclerView items = rows(cart, R.id.recyclerView, 2);
        clickAndWait(items, 0, R.id.cart_plus_img, "101", "6");
        idleUntil(() -> shows(items, 0, "6"));

        // The second press is checked at once and the backend still holds "6". This shows the
        // limit is enforced in the click handler, without a request.
        row(items, 0).findViewById(R.id.cart_plus_img).performClick();
        assertEquals("You have reached max limit", ShadowToast.getTextOfLatestToast());
        assertEquals("6", quantity("101"));
    }

    @Test
    public void minusLowersTheQuantityAndBelowTheMinimumRemovesTheItem() throws Exception {
        CartActivity cart = launch(CartActivity.class);
        RecyclerView items = rows(cart, R.id.recyclerView, 2);
        // Row 1 is product 103, and one press of minus lowers it to "1". The next press would take
        // it below the minimum, so the whole line is removed instead of set to zero.
        clickAndWait(items, 1, R.id.cart_minus_img, "103", "1");
        idleUntil(() -> shows(items, 1, "1"));

        clickAndWait(items, 1, R.id.cart_minus_img, "103", null);
        // Waiting for exactly one row shows the list was rebuilt after the removal.
        rows(cart, R.id.recyclerView, 1);
    }

    @Test
    public void deleteAfterOkRemovesTheItem() throws Exception {
        CartActivity cart = launch(CartActivity.class);
        RecyclerView items = rows(cart, R.id.recyclerView, 2);
        // Delete opens a confirmation dialog. Only the positive button removes product 101, which
        // leaves "Slim Jeans" as the single row.
        row(items, 0).findViewById(R.id.dltcart).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> quantity("101") == null);
        assertEquals("Slim Jeans", text(row(rows(cart, R.id.recyclerView, 1), 0), R.id.prdctname));
    }

    @Test
    public void emptyCartShowsTheEmptyView() throws Exception {
        // The user's cart is replaced with an empty array before launch, so the first load already
        // finds nothing.
        backend.data().getJSONObject("carts").put("1", new JSONArray());
        CartActivity cart = launch(CartActivity.class);
        View empty = cart.findViewById(R.id.empty_cart);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.btn_pay).getVisibility());
        // An empty cart stores "0" as its size, not an empty string.
        assertEquals("0", new SharedPreferenceClass(app).getValue_string("cartsize"));
    }
}
