/*
 * Lazily created singleton that requests one network-based location fix and keeps the last
 * coordinates. startLocationWithCallback stores the callback and, if the network provider is
 * enabled, registers the shared listener. The first fix stores latitude and longitude, passes them
 * to the callback, then unregisters the listener and clears the callback through
 * stopLocationUpdates. When the provider is off, a call with a callback opens the location
 * settings screen and shows a toast, while startLocation (no callback) simply returns. getLocation
 * reads the stored pair, which is 0.0, 0.0 before any fix.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

public class LocationHelper {
    private LocationManager locationManager;

    private static volatile LocationHelper instance;

    /**
     * Last received fix; both stay 0.0 until the first onLocationChanged.
     */
    private double longitude, latitude;

    /**
     * Set per start and cleared after the first fix or a stop, so it fires at most once per start.
     */
    private LocationCallback callback;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Log.d("LocationUtil", "latitude:" + latitude + ",longitude:" + longitude);
            if (callback != null) {
                callback.onLocationUpdate(latitude, longitude);
            }
            // Removing the listener after the first fix turns the request into a one-shot lookup
            // instead of continuous tracking.
            stopLocationUpdates();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.d("LocationUtil", "onStatusChanged status:" + i);
        }

        @Override
        public void onProviderEnabled(String s) {
            Log.d("LocationUtil", "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String s) {
            Log.d("LocationUtil", "onProviderDisabled");
        }
    };

    private LocationHelper() {
        LogUtils.logDebug("LocationUtil", "LocationUtil（） ");
    }


    /**
     * Double-checked locking; instance is volatile so other threads see it only after construction
     * finishes.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        callback = null;
    }

    /**
     * Builds a new boxed array on each call and does not check whether a fix has arrived yet.
     */
    public Double[] getLocation() {
        return new Double[]{latitude, longitude};
    }

    public void startLocation() {
        startLocationWithCallback(null);
    }

    public interface LocationCallback {
        void onLocationUpdate(double latitude, double longitude);
    }

    public void startLocationWithCallback(LocationCallback callback) {
        this.callback = callback;
        // Uses the application-wide context, so no Activity is needed; the manager is kept for
        // stopLocationUpdates to unregister from.
        locationManager = (LocationManager) QnApplication.instance.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isNetProvider) {
            if (callback != null) {
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an
                // application context rather than an Activity.
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                QnApplication.instance.startActivity(settingsIntent);

                ToastUtils.showToast("请打开定位服务和无线网络");
            }
            return;
        }
        Log.d("LocationUtil", "isNetProvider:" + isNetProvider);

        // Minimum of 1000 ms and 100 m between updates, though the listener removes itself after
        // the first one.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, locationListener);
    }
}
