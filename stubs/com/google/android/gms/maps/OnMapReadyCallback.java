// Stand-in for the Google Maps SDK (not served by any reachable registry): see README.md.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
