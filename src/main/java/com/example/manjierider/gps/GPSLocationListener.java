/*
 * Callback interface for new locations, provider status changes and a GPS provider status code.
 */
package com.example.manjierider.gps;

import android.location.Location;
import android.os.Bundle;

public interface GPSLocationListener {

    void UpdateLocation(Location location);

    void UpdateStatus(String provider, int status, Bundle extras);

    void UpdateGPSProviderStatus(int gpsStatus);

}
