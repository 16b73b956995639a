/*
 * Lists a brand's products: the base screen posts the signed-in user and the launching intent's
 * "brandid" extra under the same name, and it shows the "products" array through
 * BrandWiseProductAdapter.
 */
package com.calsatro.wholesaller.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.adapter.BrandWiseProductAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The products of the brand "brandid", from the backend.
 */
public class BrandWiseProductsActivity extends BaseListActivity {

    public BrandWiseProductsActivity() {
        super(ServerLinks.getBrandProducts, "products", "brandid", "brandid");
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows) {
        return new BrandWiseProductAdapter(this, rows);
    }
}
