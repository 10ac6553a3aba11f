package com.example.manjierider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.manjierider.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class OrderDetailTest extends AppTestSupport {

    /** Opens the detail screen of a row of a tab, as a tap on the row does. */
    private static OrderDetailActivity open(MainActivity main, int tab, int row, String id) {
        // Selects the tab so its page is laid out in the pager before rows waits on it.
        tabs(main).getTabAt(tab).select();
        ListView list = rows(main, tab);
        // position and id are both the screen row, as a tap on that row passes them.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("id"));
        // Robolectric does not launch activities from startActivity, so the detail screen is built
        // from the recorded intent.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // start_address is filled only once the order has loaded.
        waitFor("the order", () -> ((TextView) detail.findViewById(R.id.start_address)).length() > 0);
        return detail;
    }

    private static String text(OrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderAndMovesItToItsNextState() {
        MainActivity main = signIn("rider", "rider123");
        OrderDetailActivity detail = open(main, 1, 0, "1004");
        assertEquals("望京西路48号", text(detail, R.id.start_address));
        assertEquals("南湖东园1号楼", text(detail, R.id.end_address));
        // For order 1004 the goods container has three children; the third is the total row, with
        // its label at index 0 and the amount at index 2.
        assertEquals("42.0元", text(detail, R.id.total_price));
        LinearLayout goods = detail.findViewById(R.id.goods_list_container);
        assertEquals(3, goods.getChildCount());
        LinearLayout total = (LinearLayout) goods.getChildAt(2);
        assertEquals("实付", ((TextView) total.getChildAt(0)).getText().toString());
        assertEquals("¥ 42", ((TextView) total.getChildAt(2)).getText().toString());
        // A taken order offers pick-up as its next step and hides the give-up button.
        assertEquals("取货", text(detail, R.id.orderStatus1));
        assertEquals(View.GONE, detail.findViewById(R.id.stopOrder).getVisibility());

        detail.findViewById(R.id.orderStatus1).performClick();
        // A successful step closes the detail screen.
        waitFor("the screen to close", detail::isFinishing);
        // the running list, reloaded, offers the step after pick-up
        tabs(main).getTabAt(0).select();
        // Going through tab 0 makes tab 1 a new selection rather than a reselection.
        tabs(main).getTabAt(1).select();
        waitFor("the order in its new state", () -> "送达".equals(
                ((TextView) rows(main, 1).getChildAt(0).findViewById(R.id.receiveOrder)).getText().toString()));
    }

    @Test
    public void riderGivesUpAnOrderOnItsWay() {
        MainActivity main = signIn("rider", "rider123");
        // 1005 is the second running order and is already picked up, so its next step is delivery.
        OrderDetailActivity detail = open(main, 1, 1, "1005");
        assertEquals("送达", text(detail, R.id.orderStatus1));
        detail.findViewById(R.id.stopOrder).performClick();
        waitFor("the screen to close", detail::isFinishing);
        tabs(main).getTabAt(0).select();
        tabs(main).getTabAt(1).select();
        // Giving up takes the order off the running list, which goes from two rows to one.
        waitFor("the order gone", () -> rows(main, 1).getAdapter().getCount() == 1);
    }

    @Test
    public void grabOnAWaitingOrdersDetailMovesItToTheRunningList() {
        MainActivity main = signIn("rider", "rider123");
        OrderDetailActivity detail = open(main, 0, 0, "1001");
        // A waiting order's main button grabs it.
        assertEquals("抢单", text(detail, R.id.orderStatus1));
        detail.findViewById(R.id.orderStatus1).performClick();
        waitFor("the screen to close", detail::isFinishing);
        tabs(main).getTabAt(1).select();
        // The grabbed order joins the running list, which grows from two rows to three.
        waitFor("the order in the running list", () -> rows(main, 1).getAdapter().getCount() == 3);
    }

    @Test
    public void refusedStepToastsTheServersMessageAndStays() throws Exception {
        OrderDetailActivity detail = open(signIn("rider", "rider123"), 0, 0, "1001");
        // another rider takes the order while this one looks at it
        String api = System.getProperty("rider.server") + "/mjrider/rider/";
        // Signs in as the manager straight over HTTP, without the app, to get a second token.
        String token = JSON.parseObject(get(api + "auth/login?id=manager&pw=manager123"))
                .getJSONObject("data").getJSONObject("user").getString("token");
        get(api + "deliver/deliverAccept?orderId=1001&X-TOKEN=" + token);

        detail.findViewById(R.id.orderStatus1).performClick();
        // The latest dialog closing marks the reply as handled.
        waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("不是您的订单", latestToast());
        // A refused step leaves the screen open.
        assertFalse(detail.isFinishing());
    }

    /**
     * A plain GET that returns the whole body read as UTF-8.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void badRepliesToastAndLeaveTheScreenOpen() throws Exception {
        OrderDetailActivity detail = open(signIn("rider", "rider123"), 1, 0, "1004");
        // Only deliverState is replaced, by a 200 reply with no errorCode; the toast shows its
        // message and the screen stays.
        whileEndpointAnswers("deliver/deliverState", 200, "{\"message\":\"系统繁忙\"}", () -> {
            detail.findViewById(R.id.orderStatus1).performClick();
            waitFor("the message", () -> "系统繁忙".equals(latestToast()));
        });
        assertFalse(detail.isFinishing());

        // the order fails to load: the screen says so
        whileEndpointAnswers("deliver/getOrder", 502, "<html><body>502 Bad Gateway</body></html>", () -> {
            // A new detail screen from the same intent tries to load while getOrder returns a 502
            // page, and toasts the data error.
            Robolectric.buildActivity(OrderDetailActivity.class, detail.getIntent()).setup();
            waitFor("the error", () -> "服务器返回数据错误".equals(latestToast()));
        });
    }
}
