// Stand-in for the Google Maps SDK (not served by any reachable registry): see README.md.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to a point, or to fit bounds with a padding in pixels. */
public final class CameraUpdate {
    public final LatLng target;
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLng target, LatLngBounds bounds, int padding) {
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
    }
}
