/*
 * Tests the category path from a category's subcategories to their child categories and on to a
 * product list. Each step is checked through the intent extras it passes and the names shown. It
 * also checks that an empty category still dismisses the loading dialog. The cart badge is checked
 * too: it reflects the stored "cartsize", is cleared on opening the cart, and is re-read on
 * resume.
 */
package com.calsatro.wholesaller.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.AppTest;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.stubs.Start;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CatalogTest extends AppTest {

    private Intent clothing() {
        // Category "1" (Clothing) has two subcategories in the backend data, "Men" with id "11"
        // and "Women".
        return new Intent(app, SubCategoryActivity.class).putExtra("catId", "1").putExtra("catName", "Clothing");
    }

    @Test
    public void subCategoriesOpenTheirChildCategoriesWhichOpenTheirProducts() throws Exception {
        SubCategoryActivity subCategory = launch(SubCategoryActivity.class, clothing());
        RecyclerView tiles = rows(subCategory, R.id.subcategory, 2);
        assertEquals("Clothing", text(subCategory.getWindow().getDecorView(), R.id.catname));
        assertEquals("Men", text(row(tiles, 0), R.id.catname));
        assertEquals("Women", text(row(tiles, 1), R.id.catname));

        row(tiles, 0).performClick();
        Intent men = started(subCategory, ChildProductActivity.class);
        // The tapped tile passes its own id and name. Both go on as subCatId and catName.
        assertEquals("11", men.getStringExtra("subCatId"));
        assertEquals("Men", men.getStringExtra("catName"));

        ChildProductActivity childProduct = launch(ChildProductActivity.class, men);
        RecyclerView children = rows(childProduct, R.id.childproduct, 2);
        // The child screen shows the parent name "Clothing" in catname and the tapped subcategory
        // "Men" in prdctname.
        assertEquals("Clothing", text(childProduct.getWindow().getDecorView(), R.id.catname));
        assertEquals("Men", text(childProduct.getWindow().getDecorView(), R.id.prdctname));
        assertEquals("T-Shirts", text(row(children, 0), R.id.childprdctname));
        assertEquals("Jeans", text(row(children, 1), R.id.childprdctname));

        row(children, 1).performClick();
        // The child category's id travels as prdctId to the product list screen.
        assertEquals("112", started(childProduct, RandomChildProductActivity.class).getStringExtra("prdctId"));
    }

    @Test
    public void aCategoryWithNoChildrenClosesTheLoadingDialog() throws Exception {
        SubCategoryActivity kitchen = launch(SubCategoryActivity.class,
                new Intent(app, SubCategoryActivity.class).putExtra("catId", "3").putExtra("catName", "Kitchen"));
        // Category "3" and subcategory "21" have no children here. The test passes only if the
        // progress dialog is dismissed even when the answer is empty.
        idleUntil(() -> !kitchen.progressDialog.isShowing());
        ChildProductActivity sandals = launch(ChildProductActivity.class,
                new Intent(app, ChildProductActivity.class).putExtra("subCatId", "21").putExtra("catName", "Sandals"));
        idleUntil(() -> !sandals.progressDialog.isShowing());
    }

    @Test
    public void cartBadgeShowsTheStoredSizeAndOpeningTheCartClearsIt() {
        SharedPreferenceClass prefs = new SharedPreferenceClass(app);
        // Both an empty string and "0" must hide the badge. A fresh activity is launched for each,
        // because the badge is read when the screen starts.
        for (String hidden : new String[] {"", "0"}) {
            prefs.setValue_string("cartsize", hidden);
            TextView count = launch(SubCategoryActivity.class, clothing()).findViewById(R.id.count);
            assertEquals(View.GONE, count.getVisibility());
        }

        prefs.setValue_string("cartsize", "3");
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<SubCategoryActivity> controller = Robolectric.buildActivity(SubCategoryActivity.class, clothing()).setup();
        SubCategoryActivity activity = controller.get();
        TextView count = activity.findViewById(R.id.count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());

        activity.findViewById(R.id.subcat_cart).performClick();
        started(activity, CartActivity.class);
        // Opening the cart resets the stored size to an empty string.
        assertEquals("", prefs.getValue_string("cartsize"));
        // The badge is only refreshed on resume, so it hides after this pause and resume cycle.
        controller.pause().resume();
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void checkOutAndThankYouShowTheirLayouts() {
        assertEquals("Checkout", firstText(launch(CheckOutActivity.class)));
        assertEquals("Thank you for your order", firstText(launch(ThankYouActivity.class)));
    }

    private static String firstText(Activity activity) {
        // Takes the first entry of Start.shownTexts for the window, which these two screens are
        // expected to hold as their heading.
        return Start.shownTexts(activity.getWindow().getDecorView()).get(0);
    }
}
