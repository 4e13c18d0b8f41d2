/*
 * Stand-in for the Play services maps API (not served as a jar): what a new marker looks like.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;
    float rotation;
    float infoU = 0.5f;
    float infoV = 0f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Flat markers lie on the map; on this plain map both kinds are drawn the same. */
    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /** Where the info window's bottom centre sits, as fractions of the icon (default top centre). */
    public MarkerOptions infoWindowAnchor(float u, float v) {
        infoU = u;
        infoV = v;
        return this;
    }
}
