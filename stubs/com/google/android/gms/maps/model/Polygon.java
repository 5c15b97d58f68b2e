// Stand-in for the Google Maps SDK (not served by any reachable registry): see README.md.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> map;
    private final List<LatLng> points;

    /** map is the list of polygons on the map that this one is drawn on. */
    public Polygon(List<Polygon> map, PolygonOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    /** Takes the polygon off its map; removing it twice does nothing more. */
    public void remove() {
        map.remove(this);
    }
}
