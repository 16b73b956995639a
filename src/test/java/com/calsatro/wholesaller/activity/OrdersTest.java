/*
 * Checks that the order screens show the backend's order data: tracking marks each item's status
 * on a progress bar, history lists the user's orders and opens a summary for a tapped one, and the
 * summary shows each item's quantity and totals. Each test launches a screen, waits for its list
 * to hold the expected rows, then reads texts from them.
 */
package com.calsatro.wholesaller.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.AppTest;
import com.calsatro.wholesaller.R;
import com.calsatro.wholesaller.utils.SharedPreferenceClass;

import org.junit.Test;

public class OrdersTest extends AppTest {

    /** The step the row's bar marks: the number of its marked labels. */
    private static int step(View row) {
        ViewGroup bar = row.findViewById(R.id.state_progress_bar);
        // This counts the selected children, not their positions, so a bar whose second label
        // alone is selected still gives 1.
        int marked = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).isSelected()) marked++;
        }
        return marked;
    }

    @Test
    public void trackingShowsEachItemOfTheLastOrderAtItsStep() throws Exception {
        // The order id is stored before launch because the tracking screen gets no intent extra
        // naming the order.
        new SharedPreferenceClass(app).setValue_string("orderid", "5001");
        RecyclerView items = rows(launch(OrderTrackActvity.class), R.id.list, 3);
        assertEquals("Cotton T-Shirt", text(row(items, 0), R.id.textView11));
        assertEquals("5001", text(row(items, 0), R.id.textView16));
        assertEquals(1, step(row(items, 0)));
        assertEquals(3, step(row(items, 1)));
        assertEquals("Slim Jeans", text(row(items, 2), R.id.textView11));
        assertEquals(4, step(row(items, 2)));
    }

    @Test
    public void historyListsTheOrdersAndOpensTheirSummary() throws Exception {
        OrderHistoryActivity history = launch(OrderHistoryActivity.class);
        RecyclerView orders = rows(history, R.id.list, 2);
        // Rows come newest first because orderHistory walks the orders from the end, so 5001 comes
        // before 5000.
        assertEquals("# 5001", text(row(orders, 0), R.id.textView60));
        assertEquals("3", text(row(orders, 0), R.id.textView45));
        assertEquals("1850", text(row(orders, 0), R.id.textView65));
        assertEquals("2026-10-02 17:40", text(row(orders, 1), R.id.textView62));
        // Any paymenttype other than "1" is shown as cash on delivery.
        assertEquals("Cash on delivery", text(row(orders, 1), R.id.textView67));

        row(orders, 1).performClick();
        assertEquals("5000", started(history, OrderSummaryActivity.class).getStringExtra("orderid"));
    }

    @Test
    public void summaryShowsTheOrdersItems() throws Exception {
        RecyclerView items = rows(launch(OrderSummaryActivity.class,
                new Intent(app, OrderSummaryActivity.class).putExtra("orderid", "5001")), R.id.list, 3);
        assertEquals("Polo T-Shirt", text(row(items, 1), R.id.textView36));
        assertEquals("Q * 2", text(row(items, 1), R.id.textView37));
        assertEquals("220", text(row(items, 1), R.id.textView38));
        // 440 is 220 × 2, the row subtotal that orderItems computes, with trailing zeros stripped.
        assertEquals("440", text(row(items, 1), R.id.textView39));
    }
}
