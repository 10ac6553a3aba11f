/*
 * A lazily created, process-wide holder that requests location updates from the GPS provider for
 * one listener. Callers set a listener, which is wrapped in a GPSLocation, and may change the
 * interval before calling start; stop removes the same wrapper. setListener must come before start
 * and stop, because both pass mGPSLocation to LocationManager.
 */
package com.example.manjierider.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

public class GPSLocationManager {
    private static final Object OBJ_LOCK = new Object();
    private static final String GPS_LOCATION_NAME = LocationManager.GPS_PROVIDER;
    private static String mLocateType;
    private static GPSLocationManager sLocationManager;
    private LocationManager mLocationManager;
    private Context mContext;
    private GPSLocation mGPSLocation;
    private long mMinTime;

    private GPSLocationManager(Context context) {
        this.mContext = context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mLocateType = GPS_LOCATION_NAME;
        // The default update interval is 1000 ms.
        mMinTime = 1000;
    }

    public static GPSLocationManager getInstance(Context context) {
        if (sLocationManager == null) {
            synchronized (OBJ_LOCK) {
                if (sLocationManager == null) {
                    // The first caller's context is kept for the singleton's lifetime, and
                    // contexts passed later are ignored.
                    sLocationManager = new GPSLocationManager(context);
                }
            }
        }
        return sLocationManager;
    }

    public void setScanSpan(long millSecond) {
        // Only the next start() uses this value; updates already running keep their interval.
        mMinTime = millSecond;
    }

    public void setListener(GPSLocationListener locationListener) {
        if (mContext == null) {
            return;
        }
        // stop removes whichever GPSLocation is current, so call stop before replacing the
        // listener while updates run.
        mGPSLocation = new GPSLocation(locationListener);
    }

    public void start() {
        // Returns silently only when both fine and coarse location permissions are missing; either
        // one is enough to continue.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Requests updates at most every mMinTime ms, and only after moving at least 1 meter.
        mLocationManager.requestLocationUpdates(mLocateType, mMinTime, 1, mGPSLocation);
    }

    public void stop() {
        if (mContext == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLocationManager.removeUpdates(mGPSLocation);
    }
}
