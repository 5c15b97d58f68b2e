// Stand-in for the Google Maps SDK (not served by any reachable registry): see README.md.
package com.google.android.gms.maps;

/** Keeps the two gesture settings the app sets; the stand-in map has no gestures of its own. */
public final class UiSettings {
    boolean allGesturesEnabled;
    boolean myLocationButtonEnabled;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
