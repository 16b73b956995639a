/*
 * Lists the user's orders: with no param key, the base screen posts only the signed-in "userid",
 * reads the answer's "orders" array and shows it through OrderHistoryAdapter.
 */
package com.calsatro.wholesaller.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.adapter.OrderHistoryAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's orders, newest first; a card opens the order's summary.
 */
public class OrderHistoryActivity extends BaseListActivity {

    public OrderHistoryActivity() {
        super(ServerLinks.orderHistory, "orders", null, null);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows) {
        return new OrderHistoryAdapter(this, rows);
    }
}
