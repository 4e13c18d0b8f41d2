/*
 * Stand-in for the Play services maps API (not served as a jar): the map's view as positions.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.MapLayout;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final MapLayout view;

    Projection(MapLayout view) {
        this.view = view;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(view.fromScreenLocation(new Point(0, view.getHeight())),
                view.fromScreenLocation(new Point(view.getWidth(), 0)));
    }
}
