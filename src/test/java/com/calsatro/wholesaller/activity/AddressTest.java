/*
 * Tests the address list and the add-address screen against the backend's "addresses" array. The
 * list is opened in two modes, chosen by the "from" extra. With no value, a tap picks an address
 * and hands it to the cart. With "home", a tap offers deletion instead. The add screen is checked
 * for field validation and for saving a new address that is passed on to the cart.
 */
package com.calsatro.wholesaller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.AppTest;
import com.calsatro.wholesaller.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AppTest {

    private JSONArray addresses() {
        // Read again on each call, so the assertions and waits see what the backend holds after a
        // request.
        return backend.data().optJSONArray("addresses");
    }

    private RecyclerView list(String from) throws Exception {
        // Adds a second address for user 1. Together with the one already in the data, the list is
        // expected to show two rows, and row 1 is this one.
        addresses().put(new JSONObject().put("useraddressid", "2").put("userid", "1").put("name", "Ravi Kumar")
                .put("address", "4 Park Street").put("city", "Kolkata").put("state", "West Bengal").put("pin", "700016"));
        // A null "from" puts the list in pick-for-cart mode. "home" puts it in manage mode.
        Intent intent = new Intent(app, AddressListActivity.class).putExtra("userId", "1").putExtra("from", from);
        return rows(launch(AddressListActivity.class, intent), R.id.list, 2);
    }

    @Test
    public void choosingAnAddressSendsItToTheCart() throws Exception {
        RecyclerView list = list(null);
        // The list was inflated by the activity, so its context is that activity.
        AddressListActivity activity = (AddressListActivity) list.getContext();
        // Tapping the whole row picks the address. Its id, street, city and pin come through as
        // extras of the CartActivity intent.
        row(list, 1).performClick();
        Intent cart = started(activity, CartActivity.class);
        assertEquals("2", cart.getStringExtra("useraddressid"));
        assertEquals("4 Park Street", cart.getStringExtra("address"));
        assertEquals("Kolkata", cart.getStringExtra("city"));
        assertEquals("700016", cart.getStringExtra("pin"));

        // The radio button on row 0 also picks an address, here the one with id "1". After a pick
        // the list closes itself.
        row(list, 0).findViewById(R.id.radioButton).performClick();
        assertEquals("1", started(activity, CartActivity.class).getStringExtra("useraddressid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromHomeATapOffersDeleteWhichRemovesTheAddress() throws Exception {
        RecyclerView list = list("home");
        View first = row(list, 0);
        // In manage mode the tap only reveals the delete control and hides the radio button. No
        // activity is started, so the next started intent is null.
        first.performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.deleteAddress).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.radioButton).getVisibility());
        assertEquals(null, shadowOf((AddressListActivity) list.getContext()).getNextStartedActivity());

        first.findViewById(R.id.deleteAddress).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Delete asks for confirmation first. Only the positive button sends the request.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the backend to drop the address. The one with id "2" remains, and the list
        // reloads to show it alone.
        idleUntil(() -> addresses().length() == 1);
        assertEquals("2", addresses().getJSONObject(0).getString("useraddressid"));
        RecyclerView left = rows((AddressListActivity) list.getContext(), R.id.list, 1);
        assertEquals("4 Park Street", text(row(left, 0), R.id.textView7));
    }

    @Test
    public void addAddressChecksTheFieldsAndSavesANewAddress() throws Exception {
        AddAddressActivity add = launch(AddAddressActivity.class, new Intent(app, AddAddressActivity.class).putExtra("userId", "1"));
        String[] values = {"Asha Rao", "asha@example.com", "9 Lake Road", "Chennai", "Tamil Nadu", "600001"};
        int[] fields = {R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6, R.id.editText7};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(i == 4 ? "" : values[i]);
        }
        add.findViewById(R.id.button2).performClick();
        // The toast is checked right after the click, so this validation happens before any
        // request is sent.
        assertEquals("Please provide your state name", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.editText6)).setText(values[4]);
        add.findViewById(R.id.button2).performClick();
        // Saving waits for the backend, so the test peeks until the cart is started and only then
        // consumes the intent with started.
        idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent cart = started(add, CartActivity.class);
        // The new address is appended after the existing one. It comes back with id "2", and the
        // same id, city and pin are passed to the cart.
        JSONObject saved = addresses().getJSONObject(1);
        assertEquals("2", saved.getString("useraddressid"));
        assertEquals("Asha Rao", saved.getString("name"));
        assertEquals("2", cart.getStringExtra("useraddressid"));
        assertEquals("Chennai", cart.getStringExtra("city"));
        assertEquals("600001", cart.getStringExtra("pin"));
    }
}
