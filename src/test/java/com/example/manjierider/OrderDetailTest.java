package com.example.manjierider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.manjierider.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends AppTestSupport {

    @Test
    public void showsTheOrderAndMovesItToItsNextState() {
        MainActivity main = signIn("rider", "rider123");
        tabs(main).getTabAt(1).select();
        ListView list = rows(main, 1);
        // 1004 (to pick up) is the rider's first running order
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1004", intent.getStringExtra("id"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor("the order", () -> ((TextView) detail.findViewById(R.id.start_address)).length() > 0);
        assertEquals("望京西路48号", ((TextView) detail.findViewById(R.id.start_address)).getText().toString());
        assertEquals("南湖东园1号楼", ((TextView) detail.findViewById(R.id.end_address)).getText().toString());
        assertEquals("42.0元", ((TextView) detail.findViewById(R.id.total_price)).getText().toString());
        LinearLayout goods = detail.findViewById(R.id.goods_list_container);
        assertEquals(3, goods.getChildCount());
        LinearLayout total = (LinearLayout) goods.getChildAt(2);
        assertEquals("实付", ((TextView) total.getChildAt(0)).getText().toString());
        assertEquals("¥ 42", ((TextView) total.getChildAt(2)).getText().toString());
        TextView next = detail.findViewById(R.id.orderStatus1);
        assertEquals("取货", next.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.stopOrder).getVisibility());

        next.performClick();
        waitFor("the screen to close", detail::isFinishing);
        // the running list, reloaded, offers the step after pick-up
        tabs(main).getTabAt(0).select();
        tabs(main).getTabAt(1).select();
        waitFor("the order in its new state", () -> "送达".equals(
                ((TextView) rows(main, 1).getChildAt(0).findViewById(R.id.receiveOrder)).getText().toString()));
    }
}
