// Stand-in for the Maps SDK's GoogleMap: a plain FrameLayout holding each marker as a tappable
// ImageView (tag: the Marker), placed linearly around the camera target; a touch on the background
// becomes a LatLng for the map-click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    final FrameLayout view;
    private final Map<View, LatLng> markers = new HashMap<>();
    private CameraPosition camera = new CameraPosition.Builder().build();
    private int mapType;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                for (Map.Entry<View, LatLng> marker : markers.entrySet()) {
                    View child = marker.getKey();
                    int x = (int) (getWidth() / 2 + (marker.getValue().longitude - camera.target.longitude) / degreesPerPixel());
                    int y = (int) (getHeight() / 2 - (marker.getValue().latitude - camera.target.latitude) / degreesPerPixel());
                    child.layout(x - child.getMeasuredWidth() / 2, y - child.getMeasuredHeight(), x + child.getMeasuredWidth() / 2, y);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mapClickListener != null) {
                    mapClickListener.onMapClick(new LatLng(
                            camera.target.latitude - (event.getY() - getHeight() / 2f) * degreesPerPixel(),
                            camera.target.longitude + (event.getX() - getWidth() / 2f) * degreesPerPixel()));
                }
                return true;
            }
        };
        setMapType(MAP_TYPE_NORMAL);
    }

    /**
     * Degrees per pixel with a 256-pixel world at zoom 0 (zoom 0 gives 360/256, about 1.41; each
     * zoom step halves it), used for latitude too, so placement is linear here, unlike the Maps
     * SDK's Mercator projection.
     */
    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, camera.zoom));
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker();
        ImageView child = new ImageView(view.getContext());
        if (options.getIcon() != null) {
            child.setImageResource(options.getIcon().resourceId);
        }
        child.setContentDescription(options.getTitle());
        child.setTag(marker);
        child.setOnClickListener(v -> {
            if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
                return;
            }
            animateCamera(CameraUpdateFactory.newLatLngZoom(markers.get(v), camera.zoom));
            // The view returned here is discarded, so no info window appears, whereas the SDK
            // shows it.
            if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) {
                infoWindowAdapter.getInfoContents(marker);
            }
        });
        markers.put(child, options.getPosition());
        view.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void clear() {
        markers.clear();
        view.removeAllViews();
    }

    /**
     * Jumps at once with no animation.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        view.requestLayout();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMapType(int type) {
        mapType = type;
        // Only a flat background colour; no map tiles are drawn.
        view.setBackgroundColor(type == MAP_TYPE_HYBRID ? 0xFF4A5D3F : 0xFFE8E4D8);
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Does nothing here; the SDK shows the device location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
