/*
 * Searches products: the intent's "searchKey" extra, which the home screen fills from its search
 * field, is posted under the same key with the user id. The "products" rows feed SearchAdapter.
 */
package com.calsatro.wholesaller.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.adapter.SearchAdapter;
import com.calsatro.wholesaller.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The products whose name holds "searchKey", from the backend.
 */
public class SearchActivity extends BaseListActivity {

    public SearchActivity() {
        super(ServerLinks.searchProducts, "products", "searchKey", "searchKey");
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<HashMap<String, String>> rows) {
        return new SearchAdapter(this, rows);
    }
}
