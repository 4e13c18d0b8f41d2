/*
 * Stand-in for the Play services map view (not served as a jar): a plain view, coloured by map type,
 * that places the markers' icons by a Web Mercator projection of the camera (target, zoom), shows
 * one info window and a my-location button, and calls the map's listeners: a tap on a marker,
 * a tap on the map, a drag (moves the camera) and every camera change.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.GoogleMap;

/**
 * Stands in for the map view behind GoogleMap and Marker, which set its listener fields and call
 * markerClicked and showInfo. It draws no map imagery and has no pinch or double-tap zoom, so the
 * zoom changes only when the app moves the camera, unlike the Play services map.
 */
public class MapLayout extends ViewGroup {

    public GoogleMap.OnCameraChangeListener cameraListener;
    public GoogleMap.OnMarkerClickListener markerListener;
    public GoogleMap.OnMapClickListener mapClickListener;
    public GoogleMap.OnMyLocationButtonClickListener myLocationListener;
    Marker shown;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private final TextView info;
    private final Button myLocation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;
    private float downX;
    private float downY;

    public MapLayout(Context context) {
        super(context);
        setMapType(GoogleMap.MAP_TYPE_NORMAL);
        info = new TextView(context);
        info.setBackgroundColor(Color.WHITE);
        info.setTextColor(Color.BLACK);
        info.setVisibility(GONE);
        addView(info);
        myLocation = new Button(context);
        myLocation.setText("Me");
        myLocation.setVisibility(GONE);
        myLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationListener == null || !myLocationListener.onMyLocationButtonClick()) {
                    Location l = LocationClient.lastLocation(getContext());
                    if (l != null) {
                        moveCamera(new CameraPosition(new LatLng(l.getLatitude(), l.getLongitude()), camera.zoom));
                    }
                }
            }
        });
        addView(myLocation);
    }

    public void setMapType(int type) {
        // The map type only picks a background colour here, while the Play services map draws
        // normal or satellite tiles.
        setBackgroundColor(type == GoogleMap.MAP_TYPE_SATELLITE ? 0xFF2F4A2C : 0xFFEDE8DC);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocation.setVisibility(enabled ? VISIBLE : GONE);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + count++, options);
        addView(marker.view);
        info.bringToFront();
        return marker;
    }

    /** Moves the camera; the camera listener hears of it from the main thread's queue. */
    public void moveCamera(CameraPosition position) {
        camera = position;
        requestLayout();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(camera);
                }
            }
        });
    }

    void markerClicked(Marker marker) {
        // default when no listener takes the tap: centre the marker and show its info window
        if (markerListener == null || !markerListener.onMarkerClick(marker)) {
            moveCamera(new CameraPosition(marker.position, camera.zoom));
            marker.showInfoWindow();
        }
    }

    void showInfo(Marker marker) {
        shown = marker != null && marker.title != null ? marker : null;
        if (shown != null) {
            info.setText(shown.snippet == null ? shown.title : shown.title + "\n" + shown.snippet);
        }
        info.setVisibility(shown != null ? VISIBLE : GONE);
        requestLayout();
    }

    /** Map pixels per world width at the camera's zoom (256 dp at zoom 0). */
    private double scale() {
        return 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng p) {
        double k = scale();
        return new Point((int) Math.round((worldX(p.longitude) - worldX(camera.target.longitude)) * k + getWidth() / 2.0),
                (int) Math.round((worldY(p.latitude) - worldY(camera.target.latitude)) * k + getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double k = scale();
        double x = worldX(camera.target.longitude) + (p.x - getWidth() / 2.0) / k;
        double y = worldY(camera.target.latitude) + (p.y - getHeight() / 2.0) / k;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2), x * 360 - 180);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getTag() instanceof Marker) {
                Point p = toScreenLocation(((Marker) v.getTag()).position);
                int left = p.x - v.getMeasuredWidth() / 2;
                int top = p.y - v.getMeasuredHeight();
                v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            }
        }
        myLocation.layout(getWidth() - myLocation.getMeasuredWidth(), 0, getWidth(), myLocation.getMeasuredHeight());
        if (shown != null) {
            int x = shown.view.getLeft() + (int) (shown.infoU * shown.view.getMeasuredWidth());
            int y = shown.view.getTop() + (int) (shown.infoV * shown.view.getMeasuredHeight());
            int w = info.getMeasuredWidth();
            info.layout(x - w / 2, y - info.getMeasuredHeight(), x - w / 2 + w, y);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // the visible region changed: reported like a camera change, as when the map first shows
        moveCamera(camera);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            float dx = e.getX() - downX;
            float dy = e.getY() - downY;
            // A drag moves the camera once, by its whole length, when the finger lifts, while the
            // Play services map pans as the finger moves.
            if (Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                moveCamera(new CameraPosition(fromScreenLocation(new Point((int) (getWidth() / 2 - dx),
                        (int) (getHeight() / 2 - dy))), camera.zoom));
            } else {
                showInfo(null);
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }
            }
        }
        return true;
    }
}
