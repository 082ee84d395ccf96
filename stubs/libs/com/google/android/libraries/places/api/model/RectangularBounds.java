// Stand-in for the Google Places SDK: RectangularBounds, the area a search prefers.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class RectangularBounds {

    private final LatLng southwest;
    private final LatLng northeast;

    private RectangularBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        return new RectangularBounds(southwest, northeast);
    }

    /** Whether the point lies between the two corners. */
    public boolean contains(double latitude, double longitude) {
        return latitude >= Math.min(southwest.latitude, northeast.latitude)
                && latitude <= Math.max(southwest.latitude, northeast.latitude)
                && longitude >= Math.min(southwest.longitude, northeast.longitude)
                && longitude <= Math.max(southwest.longitude, northeast.longitude);
    }
}
