/*
 * Stand-in for the Play services maps API (not served as a jar): a marker on the plain map, shown
 * as an ImageView of its icon (tagged with this marker) whose bottom centre is at the position.
 */
package com.google.android.gms.maps.model;

import android.view.View;
import android.widget.ImageView;

public final class Marker {

    final MapLayout map;
    final ImageView view;
    private final String id;
    LatLng position;
    String title;
    String snippet;
    float infoU;
    float infoV;

    Marker(MapLayout map, String id, MarkerOptions o) {
        this.map = map;
        this.id = id;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        infoU = o.infoU;
        infoV = o.infoV;
        view = new ImageView(map.getContext());
        view.setTag(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Marker.this.map.markerClicked(Marker.this);
            }
        });
        setIcon(o.icon);
        setRotation(o.rotation);
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.requestLayout();
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setImageResource(icon.resourceId);
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        if (isInfoWindowShown()) {
            map.showInfo(this);
        }
    }

    public void setRotation(float rotation) {
        view.setRotation(rotation);
    }

    public void setInfoWindowAnchor(float u, float v) {
        infoU = u;
        infoV = v;
        map.requestLayout();
    }

    /** Shows the title and snippet above the marker; a marker without a title has no window. */
    public void showInfoWindow() {
        map.showInfo(this);
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            map.showInfo(null);
        }
    }

    public boolean isInfoWindowShown() {
        return map.shown == this;
    }
}
