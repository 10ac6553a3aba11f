/*
 * Checks that a broadcast with the push SDK's notification-opened action, addressed by category to
 * the app's package, makes the app start MainActivity with the push's JSON extra passed on
 * unchanged.
 */
package com.example.manjierider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushReceiverTest extends AppTestSupport {

    @Test
    public void openedNotificationStartsMainActivityWithThePushExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory(app.getPackageName());
        push.putExtra("cn.jpush.android.EXTRA", "{\"orderId\":\"1001\"}");
        app.sendBroadcast(push);
        // Robolectric queues the broadcast on the paused main looper, so it is idled before the
        // started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"orderId\":\"1001\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
        // The start comes from a receiver rather than an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
