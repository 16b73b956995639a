/*
 * Tests the home screen after it loads the backend's home page data. It checks the row counts and
 * sample names of each list, the slider's page count, and that the user's address is stored. It
 * then checks that each list, the search field and the menu controls start the right screen with
 * the right extras. started() consumes intents, so each check follows its own click.
 */
package com.calsatro.wholesaller.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calsatro.wholesaller.AppTest;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheBackendsCatalogAndStoresTheAddress() throws Exception {
        HomePageActivity home = launch(HomePageActivity.class);
        // The banner count is asserted again through the adapter, so a rows() call that waits for
        // the wrong count shows up here.
        assertEquals(2, rows(home, R.id.banners, 2).getAdapter().getItemCount());
        RecyclerView categories = rows(home, R.id.categories, 7);
        assertEquals("Electronics", text(row(categories, 6), R.id.catname));
        RecyclerView top = rows(home, R.id.topcategories, 6);
        assertEquals("Bags", text(row(top, 5), R.id.catname));
        RecyclerView best = rows(home, R.id.bestselling, 2);
        assertEquals("Slim Jeans", text(row(best, 1), R.id.prdctname));
        RecyclerView brands = rows(home, R.id.brands, 2);
        assertEquals("Denimco", text(row(brands, 1), R.id.brandname));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.slider)).getAdapter().getCount());
        // The stored "Address" is the street and city joined with a comma and a space.
        assertEquals("12 MG Road, Pune", new SharedPreferenceClass(app).getValue_string("Address"));
    }

    @Test
    public void homeOpensEachOfItsScreens() throws Exception {
        HomePageActivity home = launch(HomePageActivity.class);
        row(rows(home, R.id.categories, 7), 1).performClick();
        Intent category = started(home, SubCategoryActivity.class);
        // Row 1 of the categories is "Footwear", with id "2". Category intents use catId and
        // catName.
        assertEquals("2", category.getStringExtra("catId"));
        assertEquals("Footwear", category.getStringExtra("catName"));

        row(rows(home, R.id.bestselling, 2), 1).performClick();
        // Best-selling row 1 is product "103", passed under the "id" extra.
        assertEquals("103", started(home, SingleProductDetailsActivity.class).getStringExtra("id"));

        row(rows(home, R.id.brands, 2), 0).performClick();
        assertEquals("1", started(home, BrandWiseProductsActivity.class).getStringExtra("brandid"));

        EditText search = home.findViewById(R.id.search);
        search.setText("shirt");
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at the field's right edge (x = width - 1, y = 10) is what the test
        // expects to start the search with the typed text.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getWidth() - 1, 10, 0));
        assertEquals("shirt", started(home, SearchActivity.class).getStringExtra("searchKey"));

        home.findViewById(R.id.myaddresses).performClick();
        Intent addresses = started(home, AddressListActivity.class);
        // Opened from home with "from" set to "home", so the address list starts in manage mode.
        assertEquals("home", addresses.getStringExtra("from"));
        assertEquals("1", addresses.getStringExtra("userId"));

        home.findViewById(R.id.myorders).performClick();
        started(home, OrderHistoryActivity.class);

        home.findViewById(R.id.subcat_cart).performClick();
        started(home, CartActivity.class);
    }
}
