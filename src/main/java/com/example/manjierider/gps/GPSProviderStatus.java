/*
 * Integer codes for GPS provider states, numbered 0 through 4, from enabled to available.
 */
package com.example.manjierider.gps;

public class GPSProviderStatus {
    public static final int GPS_ENABLED = 0;
    public static final int GPS_DISABLED = 1;
    public static final int GPS_OUT_OF_SERVICE = 2;
    public static final int GPS_TEMPORARILY_UNAVAILABLE = 3;
    public static final int GPS_AVAILABLE = 4;
}
