package com.example.manjierider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.manjierider.activity.OrderDetailActivity;
import com.example.manjierider.model.LatLng;
import com.example.manjierider.utils.Global;
import com.zf.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;

public class NewOrderTest extends AppTestSupport {

    /**
     * getChildAt counts views on screen, so row is a screen index; it matches the adapter position
     * only while the list is scrolled to the top.
     */
    private static String address(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.start_address)).getText().toString();
    }

    @Test
    public void listsWaitingOrdersNearestFirstAndOpensOne() {
        MainActivity activity = signIn("rider", "rider123");
        ListView list = rows(activity, 0);
        // The sample data holds three waiting orders; with Global at the default position set in
        // freshData, these two addresses come first and second.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("望京西路48号", address(list, 0));
        assertEquals("酒仙桥路12号", address(list, 1));

        // The second row is tapped; its order id from the sample data travels as the "id" extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("id"));
    }

    @Test
    public void grabbingAnOrderTakesItOffTheList() {
        MainActivity activity = signIn("rider", "rider123");
        ListView list = rows(activity, 0);
        // The first grab succeeds and schedules a reload of the list.
        list.getChildAt(0).findViewById(R.id.receiveOrder).performClick();
        waitFor("the grab", () -> "接单成功!".equals(latestToast()));

        // a second tap before the list reloads: the server says it is taken
        list.getChildAt(0).findViewById(R.id.receiveOrder).performClick();
        waitFor("the refusal", () -> "该订单已被接走".equals(latestToast()));

        // Moves the main looper's clock one second ahead, past the reload the grab scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The grabbed order is gone, so the old second row is now first: three rows become two.
        waitFor("the reload", () -> list.getAdapter().getCount() == 2);
        assertEquals("酒仙桥路12号", address(list, 0));
    }

    @Test
    public void pullDownReloadsAndPullUpAtTheEndSaysThereIsNoMore() {
        MainActivity activity = signIn("manager", "manager123");
        ListView list = rows(activity, 0);
        PullToRefreshListView pull = page(activity, 0);
        list.getChildAt(0).findViewById(R.id.receiveOrder).performClick();
        waitFor("the grab", () -> "接单成功!".equals(latestToast()));
        // pulled down before the grab's own reload is due, 1 s later
        drag(pull, 0.1f, 0.9f);
        // This time the pull triggers the reload, not the grab's delayed one.
        waitFor("the reload", () -> list.getAdapter().getCount() == 2);

        // A drag from 80% up to 20% pulls up at the end; all rows are already loaded, so the app
        // toasts that there is no more and the count stays at two.
        drag(pull, 0.8f, 0.2f);
        waitFor("the end of the list", () -> "没有更多新订单".equals(latestToast()));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void navigationWithoutAMapAppAsksToInstallOne() {
        MainActivity activity = signIn("rider", "rider123");
        // Robolectric's package manager starts with no map app, so the button only toasts.
        rows(activity, 0).getChildAt(0).findViewById(R.id.nav_btn).performClick();
        assertEquals(activity.getString(R.string.install_othermap), latestToast());
    }

    @Test
    public void amapRouteRunsFromTheRidersPositionToTheSeller() {
        MainActivity activity = signIn("rider", "rider123");
        // A bare package under the map app's name is enough for the app to find it installed.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        shadowOf(activity.getPackageManager()).installPackage(amap);
        ListView list = rows(activity, 0);
        // Set after the rows load, so the route starts from this point: slat and slon come from
        // Global, while dlat, dlon and dname come from the first order's seller.
        Global.setCurrentLatLng(new LatLng(39.9876, 116.4543));

        list.getChildAt(0).findViewById(R.id.nav_btn).performClick();
        Uri route = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("amapuri", route.getScheme());
        assertEquals("39.9876", route.getQueryParameter("slat"));
        assertEquals("116.4543", route.getQueryParameter("slon"));
        assertEquals("39.9921", route.getQueryParameter("dlat"));
        assertEquals("116.4735", route.getQueryParameter("dlon"));
        assertEquals("望京西路48号", route.getQueryParameter("dname"));
    }
}
