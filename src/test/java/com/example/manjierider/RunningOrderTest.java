/*
 * Robolectric tests of the second tab, the rider's running orders. Each row's button moves its
 * order on: pick-up first, then delivery, after which the row leaves the list. The two phone
 * buttons ask for CALL_PHONE before any call is placed. A reply without errorCode, or a next page
 * without data, leaves the shown rows as they were. Rows are read as the ListView's laid-out child
 * views.
 */
package com.example.manjierider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class RunningOrderTest extends AppTestSupport {

    /**
     * The row is a child index among the views on screen, not an adapter position; the two match
     * here because the list starts at its top.
     */
    private static String button(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.receiveOrder)).getText().toString();
    }

    /** The list reloads 1 s after the server's answer. */
    private static void waitForReplyAndReload() {
        // The closed progress dialog marks that the reply has arrived. Only then is the clock
        // moved 1 s on the main looper to run the delayed reload.
        waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rowButtonMovesTheOrderToItsNextState() {
        MainActivity activity = signIn("rider", "rider123");
        tabs(activity).getTabAt(1).select();
        ListView list = rows(activity, 1);
        // The seeded rider has two running orders: the first still to be picked up, the second
        // already picked up and awaiting delivery.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("取货", button(list, 0));
        assertEquals("送达", button(list, 1));

        list.getChildAt(0).findViewById(R.id.receiveOrder).performClick();
        waitForReplyAndReload();
        // After the reload, the same first row now offers delivery, so its state moved from
        // picked-up-pending to on-the-way.
        waitFor("the order picked up", () -> "送达".equals(button(list, 0)));

        // delivered, the order leaves the running list
        list.getChildAt(0).findViewById(R.id.receiveOrder).performClick();
        waitForReplyAndReload();
        waitFor("the order delivered", () -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void phoneButtonsAskForCallPhoneFirstThenCall() {
        MainActivity activity = signIn("rider", "rider123");
        tabs(activity).getTabAt(1).select();
        ListView list = rows(activity, 1);
        ShadowActivity shadow = shadowOf(activity);

        // While the permission is missing, the click only requests it; the request shows as the
        // system permission activity being started.
        list.getChildAt(0).findViewById(R.id.phone1_call).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());

        // Once granted, the other phone button of the same row places the call at once with its
        // own number.
        shadow.grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(0).findViewById(R.id.phone2_call).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000014", call.getDataString());
    }

    @Test
    public void replyWithoutCodeAndEmptyNextPageKeepTheList() throws Exception {
        MainActivity activity = signIn("rider", "rider123");
        tabs(activity).getTabAt(1).select();
        ListView list = rows(activity, 1);
        // A 200 reply carrying a message but no errorCode makes the app toast that message.
        whileEndpointAnswers("deliver/deliverState", 200, "{\"message\":\"系统繁忙\"}", () -> {
            list.getChildAt(0).findViewById(R.id.receiveOrder).performClick();
            waitFor("the message", () -> "系统繁忙".equals(latestToast()));
        });
        // the next page comes back without data: the rows shown stay
        whileEndpointAnswers("deliver/queryMyDeliver", 200, "{\"errorCode\":\"0\",\"message\":\"成功\"}", () -> {
            // The upward drag on the tab's page ends on the last row, which asks for the next
            // page.
            drag(page(activity, 1), 0.8f, 0.2f);
            waitFor("the end of the list", () -> "没有更多订单".equals(latestToast()));
        });
        // Both counts stay 2: the adapter kept its items and the list still lays out both rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, list.getChildCount());
    }
}
