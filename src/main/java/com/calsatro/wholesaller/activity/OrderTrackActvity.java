/*
 * Lists an order's items. The base screen's request gets the stored user id plus an "orderid" read
 * from preferences rather than from the launching intent. The "items" array is shown through
 * OrderTrackAdapter.
 */
package com.calsatro.wholesaller.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.adapter.OrderTrackAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The items of the user's last placed order (stored under "orderid"), each at its delivery step.
 */
public class OrderTrackActvity extends BaseListActivity {

    public OrderTrackActvity() {
        super(ServerLinks.orderTrack, "items", null, null);
    }

    @Override
    protected Map<String, String> params() {
        // Keeps the base "userid" entry; the constructor passed null keys, so the base adds
        // nothing else.
        Map<String, String> params = super.params();
        params.put("orderid", sharedPreferenceClass.getValue_string("orderid"));
        return params;
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows) {
        return new OrderTrackAdapter(this, rows);
    }
}
