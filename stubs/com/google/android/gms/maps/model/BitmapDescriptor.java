/*
 * Stand-in for the Play services maps API (not served as a jar): a marker's image, a drawable
 * resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
