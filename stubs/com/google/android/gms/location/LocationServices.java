// Stand-in for Play services' LocationServices: the fused location API reads and follows
// Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> requests = new HashMap<>();

        /**
         * Tries last-known fixes from GPS, then network, then every provider, returning the first
         * non-null; the real API gives the fused provider's last fix.
         */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            List<String> providers = new ArrayList<>(Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER));
            providers.addAll(manager.getAllProviders());
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
            return null;
        }

        /**
         * Priority is not used; updates come from each enabled provider except passive, at the
         * request's interval, rather than from the fused provider.
         */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager manager = manager(client);
            android.location.LocationListener updates = listener::onLocationChanged;
            requests.put(listener, updates);
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, request.interval, 0, updates, Looper.getMainLooper());
                }
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener updates = requests.remove(listener);
            if (updates != null) {
                manager(client).removeUpdates(updates);
            }
        }

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
