/*
 * Measures the great-circle distance between two tapped points on a map. Taps cycle through a
 * counter. The first tap sets the start marker, and the second sets the end marker and calls
 * CalculationByDistance, which writes the rounded kilometres to txtdis. A third tap clears the map
 * and begins a new pair. Location permission is requested from onMapReady, and
 * onRequestPermissionsResult turns on the my-location layer once it is granted.
 */
package com.welnovel.calculator.areacalculator;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;

public class MapDistance_Activity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    AdView fbad;
    /**
     * Endpoints of the current measurement. startPoint is set on the first tap and on each
     * restarting tap, and endPoint is set on the second tap.
     */
    LatLng startPoint,endPoint;
    /**
     * Taps in the current pair; between taps it holds only 0, 1 or 2, because a third tap resets
     * it to 1 as the new start.
     */
    int count = 0 ;
    TextView txtdis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        txtdis = findViewById(R.id.txtdis);

        fbad = new AdView(this, getResources().getString(R.string.fb_banner_adid), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.addView(fbad);

        // Initiate a request to load an ad.
        fbad.loadAd();



        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The tap listener is installed in onMapReady, so taps do nothing until the map is ready.
        mapFragment.getMapAsync(this);

    }



    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;

        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either permission the my-location layer throws, so it is asked for here and
            // turned on in onRequestPermissionsResult once granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else
            mMap.setMyLocationEnabled(true);



        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Incremented before branching: 1 means start, 2 means end, and anything larger
                // starts a new pair.
                count++;

                if(count==1){
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(latLng.latitude + " : " + latLng.longitude);
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    mMap.addMarker(markerOptions);


                                startPoint=latLng;
                            }

                             else if(count==2){
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(latLng.latitude + " : " + latLng.longitude);
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    mMap.addMarker(markerOptions);


                    endPoint=latLng;
                    CalculationByDistance(startPoint,endPoint);
                             }
                             else {
                        // Removes both markers and the distance text, then treats this tap as the
                        // first point of the next pair.
                        mMap.clear();
                        count=1;
                        txtdis.setText("");
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.title(latLng.latitude + " : " + latLng.longitude);
                        mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                        mMap.addMarker(markerOptions);

                        startPoint=latLng;
                             }





            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either location permission is enough for the my-location layer. If the screen was
        // recreated and its map is not ready yet, onMapReady turns the layer on instead.
        for (int grant : grantResults)
            if (grant == PackageManager.PERMISSION_GRANTED && mMap != null) {
                mMap.setMyLocationEnabled(true);
                break;
            }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity's own teardown.
        fbad.destroy();
        super.onDestroy();
    }

    /**
     * Computes the haversine distance on a sphere of radius 6371 km and returns it in kilometres.
     * For example, two points one degree of latitude apart on the same meridian give c ≈ 0.017453
     * rad, or about 111.19 km, shown as "Total Distance 111 KM".
     */
    public double CalculationByDistance(LatLng StartP, LatLng EndP) {
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // a is the squared sine of half the central angle, so 2·asin(√a) is that angle in radians.
        double c = 2 * Math.asin(Math.sqrt(a));
        int Radius = 6371;// radius of earth in Km
        double valueResult = Radius * c;
        // The "####" pattern formats with no decimals, rounding to the nearest whole number, so a
        // 0.4 km distance shows as 0 KM. The string is then parsed back to an int.
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(valueResult));
        double meter = valueResult * 1000;
        // The metre value is only logged; for example, 111.19 km logs as 111195.
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);
        txtdis.setText("Total Distance "+kmInDec + " KM");
        return valueResult;
    }
}
