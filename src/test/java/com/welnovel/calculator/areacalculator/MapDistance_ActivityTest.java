package com.welnovel.calculator.areacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDistance_ActivityTest {
    private MapDistance_Activity activity;
    private GoogleMap map;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the permission request has already been made
        // when a test begins.
        activity = Robolectric.buildActivity(MapDistance_Activity.class).setup().get();
        map = Screens.map(activity);
    }

    private String distanceText() {
        return ((TextView) activity.findViewById(R.id.txtdis)).getText().toString();
    }

    @Test
    public void twoTapsShowTheDistanceInWholeKilometres() {
        map.tap(new LatLng(10, 20));
        assertEquals(1, map.getMarkers().size());
        // A single point gives one marker and no distance text yet.
        assertEquals("", distanceText());

        // One degree of a meridian is 6371 km * pi / 180 = 111.19 km.
        map.tap(new LatLng(11, 20));
        assertEquals(2, map.getMarkers().size());
        // The distance is shown without decimals, 111 for 111.19 km.
        assertEquals("Total Distance 111 KM", distanceText());
    }

    @Test
    public void aThirdTapClearsAndStartsAgain() {
        map.tap(new LatLng(10, 20));
        map.tap(new LatLng(11, 20));
        // A third tap removes both markers and the distance, then starts a new pair at the tapped
        // point.
        map.tap(new LatLng(0, 0));
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(0, 0), map.getMarkers().get(0).getPosition());
        assertEquals("", distanceText());

        // Two degrees of the equator: 222.39 km.
        map.tap(new LatLng(0, 2));
        assertEquals("Total Distance 222 KM", distanceText());
    }

    @Test
    public void locationPermissionIsAskedForAndTurnsOnMyLocationOnceGranted() {
        assertFalse(map.isMyLocationEnabled());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // The permissions are granted first and the result is then delivered by calling the
        // callback directly, with request code 1 and both permissions granted. Only after that
        // does my location turn on.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void bannerAdIsPlacedAndLoaded() {
        LinearLayout container = activity.findViewById(R.id.adView);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
    }
}
