package com.example.manjierider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.example.manjierider.service.LocationReportService;
import com.example.manjierider.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LocationReportTest extends AppTestSupport {

    @Test
    public void gpsFixMovesThePositionAndTheAlarmUploadsIt() throws Exception {
        MainActivity activity = signIn("rider", "rider123");
        // The sign-in's request is the last one recorded, with fine location listed first.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Robolectric does not answer permission prompts, so the test grants them on the
        // application and calls the result method itself with matching grant codes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Under Robolectric startService only records the intent; the service is built and created
        // from it on the next line.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(LocationReportService.class.getName(), started.getComponent().getClassName());
        LocationReportService service = Robolectric.buildService(LocationReportService.class, started).create().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.01);
        fix.setLongitude(116.42);
        fix.setTime(System.currentTimeMillis());
        // The fix goes to listeners registered with the service's location manager; idling the
        // main looper runs posted callbacks before Global is read.
        shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40.01, Global.getCurrentLatLng().getLatitude(), 1e-9);
        assertEquals(116.42, Global.getCurrentLatLng().getLongitude(), 1e-9);

        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // The service's scheduled alarm is fired at once by sending its PendingIntent, without
        // waiting for its time.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        waitFor("the upload", () -> SERVICE.position("u1") != null);
        assertArrayEquals(new double[]{40.01, 116.42}, SERVICE.position("u1"), 1e-9);
    }
}
