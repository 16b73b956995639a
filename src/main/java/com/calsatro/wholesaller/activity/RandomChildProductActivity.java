/*
 * Lists a child category's products: the intent's "prdctId" extra is posted as "categoryId" beside
 * the user id. The "products" rows go to SingleProductAdapter, which also receives this screen's
 * RecyclerView.
 */
package com.calsatro.wholesaller.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.adapter.SingleProductAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The products of the child category "prdctId", from the backend.
 */
public class RandomChildProductActivity extends BaseListActivity {

    public RandomChildProductActivity() {
        super(ServerLinks.getChildProducts, "products", "categoryId", "prdctId");
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows) {
        return new SingleProductAdapter(this, rows, recyclerView);
    }
}
