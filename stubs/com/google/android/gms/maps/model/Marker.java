// Stand-in for the Maps SDK's Marker; its view on the map carries it as the view's tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
