/*
 * Robolectric tests of signing in, first through the form, with its loading dialog, the toolbar
 * title and tabs that depend on the role. Further tests cover a wrong password, and a login saved
 * in SPTools whose age decides whether it is reused by unionId, by account and password, or not at
 * all. The last test covers switching between the order tabs and the withdraw screen. The rider
 * account gets two tabs; the manager account gets a third, for order management.
 */
package com.example.manjierider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.example.manjierider.sp.LoginInfo;
import com.example.manjierider.sp.SPTools;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestSupport {

    private static String title(MainActivity activity) {
        return activity.getToolbar().getTitle().toString();
    }

    @Test
    public void riderSignsInThroughTheFormAndSeesHisTabs() {
        // setup() drives the activity through create, start and resume, so the form is laid out
        // and visible before the fields are filled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        ((EditText) activity.findViewById(R.id.login_account)).setText("rider");
        ((EditText) activity.findViewById(R.id.login_password)).setText("rider123");
        activity.findViewById(R.id.login_button).performClick();
        // Right after the click, the latest dialog is the loading dialog shown while the sign-in
        // request is out.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        waitFor("the order tabs", () -> tabs(activity) != null);
        assertFalse(loading.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.login_form).getVisibility());
        assertEquals("在线", title(activity));
        TabLayout tabs = tabs(activity);
        assertEquals(2, tabs.getTabCount());
        assertEquals("新任务", tabs.getTabAt(0).getText());
        assertEquals("运行中", tabs.getTabAt(1).getText());
        // The unionId from the server's reply is kept in SPTools; the saved-login test relies on
        // such a record to sign in without the form.
        assertEquals("union-rider", SPTools.getInstance().getLoginInfo().unionId);
    }

    @Test
    public void managerSeesOrderManagementToo() {
        TabLayout tabs = tabs(signIn("manager", "manager123"));
        assertEquals(3, tabs.getTabCount());
        assertEquals("订单管理", tabs.getTabAt(2).getText());
    }

    @Test
    public void wrongPasswordToastsTheServersMessageAndKeepsTheForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account)).setText("rider");
        ((EditText) activity.findViewById(R.id.login_password)).setText("wrong");
        activity.findViewById(R.id.login_button).performClick();
        // The toast shows the server's own failure message as it came back.
        waitFor("the toast", () -> "账号或密码错误".equals(latestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        // With no sign-in, no tabs exist, so tabs() gives null.
        assertNull(tabs(activity));
    }

    private static MainActivity startWithSavedLogin(LoginInfo saved, long ageMinutes) {
        SPTools.getInstance().init(RuntimeEnvironment.getApplication());
        // The saved time is moved back by ageMinutes; for example, 100 minutes becomes 6,000,000
        // ms before now.
        saved.time = System.currentTimeMillis() - ageMinutes * 60_000;
        SPTools.getInstance().saveLoginInfo(saved);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void savedLoginIsReusedWhileItIsValid() {
        // a unionId younger than 2 h signs in by itself, even with a stale password
        MainActivity byUnionId = startWithSavedLogin(new LoginInfo("rider", "old", "union-manager"), 100);
        waitFor("the manager's tabs", () -> tabs(byUnionId) != null);
        // Three tabs prove the unionId decided: union-manager belongs to the manager even though
        // the saved account is rider.
        assertEquals(3, tabs(byUnionId).getTabCount());

        // after 2 h the account and password sign in
        MainActivity byAccount = startWithSavedLogin(new LoginInfo("rider", "rider123", "union-manager"), 150);
        waitFor("the rider's tabs", () -> tabs(byAccount) != null);
        // Two tabs: at 150 minutes, the manager's saved unionId is no longer used, and the rider's
        // account and password sign in.
        assertEquals(2, tabs(byAccount).getTabCount());

        // after 3 h the form asks again
        MainActivity expired = startWithSavedLogin(new LoginInfo("rider", "rider123", "union-rider"), 190);
        // At 190 minutes nothing is reused, so the form is visible at once with no wait.
        assertEquals(View.VISIBLE, expired.findViewById(R.id.login_form).getVisibility());
    }

    @Test
    public void riderSwitchesToWithdrawAndBack() {
        MainActivity activity = signIn("rider", "rider123");
        // switched while the tabs' first loads may still be on their way
        activity.findViewById(R.id.switch_price).performClick();
        waitFor("the withdraw screen", () -> activity.findViewById(R.id.price_remain) != null);
        assertEquals("提现", title(activity));
        // The tabs are hidden but stay in the layout, which is why tabs() still finds them here.
        assertFalse(tabs(activity).isShown());

        activity.findViewById(R.id.switch_orders).performClick();
        waitFor("the order tabs", () -> tabs(activity).isShown());
        assertEquals("在线", title(activity));
        // After coming back, the tab count is still two, with no tabs added twice.
        assertEquals(2, tabs(activity).getTabCount());
        assertFalse(activity.findViewById(R.id.price_remain).isShown());
        // The first tab still holds the rider's three waiting orders, so the loads that were in
        // flight during the switch were not lost.
        assertEquals(3, rows(activity, 0).getAdapter().getCount());
    }
}
