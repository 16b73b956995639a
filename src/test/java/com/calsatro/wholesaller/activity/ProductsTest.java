/*
 * Checks the product list screens (child category, brand, search) and the product details screen
 * against the backend's catalog, and checks that adding to the cart changes the backend's cart
 * data. The shared helper launches a list screen with one intent extra, asserts the product names
 * in row order, taps the first row and checks that the details screen starts with the expected
 * product id.
 */
package com.calsatro.wholesaller.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calsatro.wholesaller.AppTest;
import com.calsatro.wholesaller.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProductsTest extends AppTest {

    /** Opens the list screen with the extra, checks its product names, and opens the first, firstId. */
    private <T extends Activity> View opensDetails(Class<T> screen, String extra, String value, String firstId, String... names) throws Exception {
        T activity = launch(screen, new Intent(app, screen).putExtra(extra, value));
        RecyclerView products = rows(activity, R.id.list, names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(products, i), R.id.product_name));
        }
        View first = row(products, 0);
        first.findViewById(R.id.parent).performClick();
        Intent details = started(activity, SingleProductDetailsActivity.class);
        assertEquals(firstId, details.getStringExtra("id"));
        // The first row is returned so callers can check more of its fields.
        return first;
    }

    @Test
    public void childCategoryShowsItsProducts() throws Exception {
        View first = opensDetails(RandomChildProductActivity.class, "prdctId", "111", "101", "Cotton T-Shirt", "Polo T-Shirt");
        assertEquals("10% OFF", text(first, R.id.product_discnt));
        assertEquals("3piece (minimum order)", text(first, R.id.minorder));
        assertEquals("By Ravi Traders", text(first, R.id.vendor_name));
    }

    @Test
    public void brandShowsItsProductsAndAddsOneToTheCart() throws Exception {
        View first = opensDetails(BrandWiseProductsActivity.class, "brandid", "2", "103", "Slim Jeans");
        assertEquals("480(per piece)", text(first, R.id.product_price));

        first.findViewById(R.id.addtocart).performClick();
        // This is read before the request finishes. The entry at index 1 must already exist, and
        // addToCart raises the quantity of an existing entry in place, so this same object shows
        // the sum once the toast appears.
        JSONObject item = backend.data().getJSONObject("carts").getJSONArray("1").getJSONObject(1);
        // Waiting on the toast puts the quantity check after the backend has answered.
        idleUntil(() -> "Item added to cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", item.getString("quantity"));
    }

    @Test
    public void searchShowsTheProductsWhoseNameHoldsTheKey() throws Exception {
        // The backend lowercases both the key and the names, so "t-shirt" matches both T-Shirt
        // products, listed in catalog order.
        opensDetails(SearchActivity.class, "searchKey", "t-shirt", "101", "Cotton T-Shirt", "Polo T-Shirt");

        SearchActivity none = launch(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("searchKey", "sofa"));
        RecyclerView products = none.findViewById(R.id.list);
        // This waits for the adapter rather than for rows, since an empty result never yields a
        // row.
        idleUntil(() -> products.getAdapter() != null);
        assertEquals(0, products.getAdapter().getItemCount());
    }

    @Test
    public void detailsShowTheProductAndAddItToTheCart() throws Exception {
        SingleProductDetailsActivity details = launch(SingleProductDetailsActivity.class,
                new Intent(app, SingleProductDetailsActivity.class).putExtra("id", "101"));
        RecyclerView sizes = rows(details, R.id.sizes, 3);
        assertEquals("XL", text(row(sizes, 2), R.id.size));
        assertEquals("Blue", text(row(rows(details, R.id.colors, 2), 1), R.id.color));
        assertEquals("Cotton T-Shirt", text(details.getWindow().getDecorView(), R.id.product_name));
        ViewPager images = details.findViewById(R.id.detail_pager);
        assertEquals(2000, images.getAdapter().getCount());
        // Waits until the pager has made at least one image page.
        idleUntil(() -> images.findViewById(R.id.detail_image) != null);

        details.findViewById(R.id.addtocart).performClick();
        // Index 0 here, and the same in-place update makes reading before the toast valid.
        JSONObject item = backend.data().getJSONObject("carts").getJSONArray("1").getJSONObject(0);
        idleUntil(() -> "Item added to cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", item.getString("quantity"));
    }
}
