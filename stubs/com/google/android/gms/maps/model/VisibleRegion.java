/*
 * Stand-in for the Play services maps API (not served as a jar): the corners of the map's view.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /** bottom left */
    public final LatLng nearLeft;
    /** top right */
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.farRight = farRight;
    }
}
