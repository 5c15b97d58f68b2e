// Stand-in for the Google Maps SDK (not served by any reachable registry): see README.md.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final String title;
    private LatLng position;
    private boolean draggable;
    private BitmapDescriptor icon;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.title = options.title;
        this.position = options.position;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * This stub only stores the icon, which nothing reads. In the SDK, setIcon changes how the
     * marker is drawn.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
