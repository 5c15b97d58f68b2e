// Stand-in for the Google Maps SDK (not served by any reachable registry): see README.md.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A plain, solid-coloured map area holding one GoogleMap. */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFB3D9A3);
        return view;
    }

    /** Hands the map over on the main thread after this call returns, as the real SDK does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null)
            map = new GoogleMap(requireContext());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
