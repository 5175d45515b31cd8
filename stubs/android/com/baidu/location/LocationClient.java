/* Stand-in for the Baidu Location SDK's LocationClient (no registry serves it): turns the LocationManager GPS provider's fixes (main looper) into BDLocations of type 61. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
        if (started) {
            stop();
            start();
        }
    }

    public void start() {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, gpsListener,
                    Looper.getMainLooper());
            started = true;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e("LocationClient", "GPS updates unavailable", e);
        }
    }

    public void stop() {
        locationManager.removeUpdates(gpsListener);
        started = false;
    }

    /** Fixes come with the GPS updates; like the SDK, answers 1 when the client is not started. */
    public int requestLocation() {
        return started ? 0 : 1;
    }

    private void deliver(Location location) {
        BDLocation bd = new BDLocation();
        bd.setLocType(BDLocation.TypeGpsLocation);
        // Latitude and longitude are passed on exactly as the GPS provider reports them, with no
        // conversion to the type set with setCoorType, which the Baidu SDK does apply.
        bd.setLatitude(location.getLatitude());
        bd.setLongitude(location.getLongitude());
        bd.setAltitude(location.getAltitude());
        bd.setSpeed(location.getSpeed() * 3.6f);
        bd.setRadius(location.getAccuracy());
        bd.setDirection(location.getBearing());
        if (location.getExtras() != null) {
            bd.setSatelliteNumber(location.getExtras().getInt("satellites"));
        }
        bd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime())));
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bd);
        }
    }
}
