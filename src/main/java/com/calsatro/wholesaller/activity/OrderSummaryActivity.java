/*
 * Posts the signed-in user plus the intent's "orderid" extra under the same key, then shows the
 * answer's "items" array, one row per item, through OrderSummaryAdapter.
 */
package com.calsatro.wholesaller.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.adapter.OrderSummaryAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The items of the order "orderid".
 */
public class OrderSummaryActivity extends BaseListActivity {

    public OrderSummaryActivity() {
        super(ServerLinks.orderSummary, "items", "orderid", "orderid");
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows) {
        return new OrderSummaryAdapter(this, rows);
    }
}
