/*
 * Covers the manager's view of an order. Opening one signs in as the manager, goes to the third
 * tab and opens OrderManagerActivity from a row. The tests then assign a rider from the selector
 * list, hand the order to the merchant's own delivery, and do both on a screen whose order failed
 * to load.
 */
package com.example.manjierider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.manjierider.activity.OrderManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderManagerTest extends AppTestSupport {

    /**
     * Each call signs in afresh, so every test starts from a new MainActivity.
     */
    private static OrderManagerActivity openOrder(String id) {
        MainActivity activity = signIn("manager", "manager123");
        tabs(activity).getTabAt(2).select();
        ListView list = rows(activity, 2);
        assertEquals(6, list.getAdapter().getCount());
        // Assumes the rows sit in id order starting at 1001, so "1002" gives row 1.
        int row = Integer.parseInt(id) - 1001;
        // The row's status label is checked before the order is opened.
        assertEquals("配送中", ((TextView) list.getChildAt(row).findViewById(R.id.receiveOrder)).getText().toString());
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderManagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        OrderManagerActivity detail = Robolectric.buildActivity(OrderManagerActivity.class, intent).setup().get();
        waitFor("the order", () -> ((TextView) detail.findViewById(R.id.end_address)).length() > 0);
        return detail;
    }

    @Test
    public void managerAssignsARiderFromTheList() {
        OrderManagerActivity detail = openOrder("1002");
        assertEquals("将台路3号院", ((TextView) detail.findViewById(R.id.end_address)).getText().toString());

        // The main button opens the rider selector here instead of sending a request.
        detail.findViewById(R.id.orderStatus1).performClick();
        View selector = detail.findViewById(R.id.rider_select_view);
        assertEquals(View.VISIBLE, selector.getVisibility());
        ListView riders = detail.findViewById(R.id.ride_list);
        assertEquals(3, riders.getAdapter().getCount());
        // getView with a null view builds a fresh row; the platform entry comes first, then the
        // named riders.
        assertEquals("骑手平台", ((TextView) riders.getAdapter().getView(0, null, riders)).getText().toString());
        assertEquals("王骑手", ((TextView) riders.getAdapter().getView(1, null, riders)).getText().toString());

        // A null view is enough for the click; position 1 picks the first named rider, and success
        // hides the selector.
        riders.performItemClick(null, 1, 1);
        waitFor("the assignment", () -> "操作成功!".equals(latestToast()));
        assertEquals(View.GONE, selector.getVisibility());
    }

    @Test
    public void managerHandsTheOrderToMerchantSelfDelivery() {
        OrderManagerActivity detail = openOrder("1001");
        detail.findViewById(R.id.stopOrder).performClick();
        waitFor("self-delivery", () -> "操作成功!".equals(latestToast()));
    }

    @Test
    public void managerActsOnAnOrderWhoseDetailFailedToLoad() throws Exception {
        // Keeps the intent of a screen that loaded, to open a second one while getOrder fails.
        Intent intent = openOrder("1002").getIntent();
        // A one-element array lets the lambda hand the built screen out.
        OrderManagerActivity[] detail = new OrderManagerActivity[1];
        whileEndpointAnswers("deliver/getOrder", 502, "<html><body>502 Bad Gateway</body></html>", () -> {
            detail[0] = Robolectric.buildActivity(OrderManagerActivity.class, intent).setup().get();
            waitFor("the error", () -> "服务器返回数据错误".equals(latestToast()));
        });
        // Self-delivery still goes through on a screen whose order never loaded.
        detail[0].findViewById(R.id.stopOrder).performClick();
        waitFor("self-delivery", () -> "操作成功!".equals(latestToast()));

        detail[0].findViewById(R.id.orderStatus1).performClick();
        ((ListView) detail[0].findViewById(R.id.ride_list)).performItemClick(null, 0, 0);
        waitFor("the order handed to the platform",
                () -> detail[0].findViewById(R.id.rider_select_view).getVisibility() == View.GONE);
    }
}
