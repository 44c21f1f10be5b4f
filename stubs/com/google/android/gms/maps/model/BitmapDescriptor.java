// Stand-in for the Maps SDK's BitmapDescriptor: keeps the drawable resource id for the marker view.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
