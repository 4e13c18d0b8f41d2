/*
 * Stand-in for the Play services maps API (not served as a jar): the map of a SupportMapFragment,
 * kept and drawn by its plain view (model.MapLayout).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapLayout;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        /** true: the tap is handled; false: the map centres the marker and shows its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        /** true: handled; false: the map moves to the phone's location. */
        boolean onMyLocationButtonClick();
    }

    private final MapLayout view;

    GoogleMap(MapLayout view) {
        this.view = view;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        view.cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        view.markerListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        view.mapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        view.myLocationListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        view.setMyLocationEnabled(enabled);
    }

    public void setMapType(int type) {
        view.setMapType(type);
    }

    public Marker addMarker(MarkerOptions options) {
        return view.addMarker(options);
    }

    public void moveCamera(CameraUpdate update) {
        view.moveCamera(update.position);
    }

    public Projection getProjection() {
        return new Projection(view);
    }
}
