package com.calsatro.wholesaller.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.adapter.AddressListAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The saved addresses of the user "userId". With "from" = "home" a tap offers to delete one;
 * otherwise choosing one sends it to the cart.
 */
public class AddressListActivity extends BaseListActivity {

    public AddressListActivity() {
        super(ServerLinks.getUserAddress, "addresses", "userid", "userId");
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows) {
        return new AddressListAdapter(this, rows, getIntent().getStringExtra("from"));
    }
}
