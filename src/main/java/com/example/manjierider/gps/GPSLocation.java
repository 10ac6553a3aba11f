/*
 * Forwards the platform's LocationListener callbacks to one GPSLocationListener. Fixes pass
 * through unchanged. A status change is passed on raw and also as a GPSProviderStatus code.
 * Enabling or disabling a provider becomes a status code only.
 */
package com.example.manjierider.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

/**
 * The LocationListener that GPSLocationManager hands to the system. It forwards fixes and status
 * changes to the GPSLocationListener, with provider states as GPSProviderStatus codes.
 */
public class GPSLocation implements LocationListener {
    private final GPSLocationListener mListener;

    public GPSLocation(GPSLocationListener listener) {
        mListener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        mListener.UpdateLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // The raw status always goes first; a status outside the three LocationProvider constants
        // gets no GPSProviderStatus call.
        mListener.UpdateStatus(provider, status, extras);
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                mListener.UpdateGPSProviderStatus(GPSProviderStatus.GPS_OUT_OF_SERVICE);
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                mListener.UpdateGPSProviderStatus(GPSProviderStatus.GPS_TEMPORARILY_UNAVAILABLE);
                break;
            case LocationProvider.AVAILABLE:
                mListener.UpdateGPSProviderStatus(GPSProviderStatus.GPS_AVAILABLE);
                break;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // The provider name is dropped, so the listener cannot tell which provider was enabled or
        // disabled.
        mListener.UpdateGPSProviderStatus(GPSProviderStatus.GPS_ENABLED);
    }

    @Override
    public void onProviderDisabled(String provider) {
        mListener.UpdateGPSProviderStatus(GPSProviderStatus.GPS_DISABLED);
    }
}
