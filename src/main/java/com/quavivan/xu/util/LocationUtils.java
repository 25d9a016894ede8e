/*
 * Gets one location fix, reverse-geocodes it to a city name and reports both to a callback on the
 * main thread.
 */
package com.quavivan.xu.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationUtils {

    private static final LocationUtils INSTANCE = new LocationUtils();

    public interface LocationCallBack {
        void location(double latitude, double longitude, String address);
    }

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The caller must already hold a location permission, since requestSingleUpdate throws
     * SecurityException without one.
     */
    public void initLocationOption(Context context, LocationCallBack callBack) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is preferred, and GPS is used whenever network is off, even if GPS
        // is off too.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        manager.requestSingleUpdate(provider, location -> {
            String city = "";
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    // getLocality can itself return null, so city may reach the callback as null;
                    // with no match or an IOException it stays the empty string.
                    city = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                // no city for this place
            }
            callBack.location(location.getLatitude(), location.getLongitude(), city);
        }, Looper.getMainLooper());
    }
}
