/*
 * Lets the user outline a region on a map and shows its area. Each tap adds a numbered, draggable
 * marker. The tapped positions in areaBounds and the markers in boundMarkers are kept as parallel
 * lists, and once three or more exist the polygon is redrawn and its spherical area is written to
 * areaTV. Dragging a marker updates the same index in both lists and recomputes. The save button
 * writes the vertices to a text file, and onMapReady can rebuild a polygon from that same text
 * passed in the "loadedData" extra.
 */
package com.welnovel.calculator.areacalculator;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class AreaActivity2 extends FragmentActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    /**
     * Vertices in tap order. Index i matches boundMarkers index i and the marker labelled i+1, and
     * the polygon and the area are rebuilt from this whole list each time.
     */
    private ArrayList<LatLng> areaBounds = new ArrayList<>();
    /**
     * Markers for the vertices, in the same order as areaBounds, so a dragged marker's index finds
     * its vertex.
     */
    private ArrayList<Marker> boundMarkers = new ArrayList<>();
    /**
     * Current outline, or null before three vertices exist or after clearing. It is removed and
     * re-added on each change rather than edited in place.
     */
    private Polygon polygon;
    private TextView areaTV;
    /**
     * Set once a polygon of three or more points has been drawn; the save dialog only opens while
     * this is true.
     */
    private boolean resultAvailable = false;
    private Bitmap markerBitmap;
    private ImageView bitmapPreview;
    /**
     * Banner ad view, created in onCreate and destroyed in onDestroy.
     */
    AdView fbad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);

        fbad = new AdView(this, getResources().getString(R.string.fb_banner_adid), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.addView(fbad);

        // Initiate a request to load an ad.
        fbad.loadAd();



        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called on this activity once the map exists; until then mMap is null,
        // which the clear button checks.
        mapFragment.getMapAsync(this);

        markerBitmap = ((BitmapDrawable) getApplicationContext().getResources().getDrawable(R.drawable.marker_background)).getBitmap();

        areaTV = findViewById(R.id.areaTV);
        bitmapPreview = findViewById(R.id.bitmapTestIV);


        final ImageView saveBtn = findViewById(R.id.saveBtn);
        ImageView viewReportBtn = findViewById(R.id.viewReportBtn);

        ImageView clearMapBtn = findViewById(R.id.clearMapBtn);
        clearMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMap != null) {
                    // This removes every marker and the polygon from the map. Both lists are
                    // emptied so the next tap is vertex 1 again and the indices stay aligned, and
                    // there is no result to save until a new polygon is drawn.
                    mMap.clear();
                    areaBounds.clear();
                    boundMarkers.clear();
                    polygon = null;
                    resultAvailable = false;
                    Toast.makeText(getApplicationContext(), "Map cleared." , Toast.LENGTH_LONG).show();
                    areaTV.setText("Area");

                }else
                    Toast.makeText(getApplicationContext(), "Map not initialized yet." , Toast.LENGTH_LONG).show();
            }
        });

        viewReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is finished before the results list opens, so going back from that
                // list does not return to this map instance.
                finish();
                Intent intent = new Intent(AreaActivity2.this , AllResultsActivity.class);
                startActivity(intent);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A name dialog opens only when a polygon has been drawn; otherwise the click has no
        // visible effect.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Button clicked
                if(resultAvailable) {
                    //save file 
                    AlertDialog.Builder builder = new AlertDialog.Builder(AreaActivity2.this);
                    builder.setTitle("Title");

                    // Set up the input
                    final EditText input = new EditText(AreaActivity2.this);
                    // Specify the type of input expected
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    builder.setView(input);

                    // Set up the buttons
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                // The file name is exactly the text typed in the dialog, plus
                                // ".txt", inside "Saved Areas" at the external storage root. Any
                                // exception while writing is printed and shown as a toast.
                                File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Saved Areas/" + input.getText().toString() + ".txt");
                                // Creates the Saved Areas folder if it is missing, so that the
                                // FileWriter below can open a file inside it.
                                saveFile.getParentFile().mkdirs();
                                FileWriter fileWriter = new FileWriter(saveFile);
                                int i = 0;
                                for (LatLng ll : areaBounds) {
                                    // Writes each vertex as ptN=lat,lon/ with N counting from 0.
                                    // For example, two points give pt0=12.5,77.1/pt1=12.6,77.2/,
                                    // which is the form the loader in onMapReady splits on '/',
                                    // '=' and ','.
                                    fileWriter.append("pt" + i + "=" + ll.latitude + "," + ll.longitude + "/");
                                    i++;
                                }
                                fileWriter.flush();
                                fileWriter.close();
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Area not saved." , Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();

                }else {
                    if(resultAvailable){
                        //save file 
                        AlertDialog.Builder builder = new AlertDialog.Builder(AreaActivity2.this);
                        builder.setTitle("Title");

                        // Set up the input
                        final EditText input = new EditText(AreaActivity2.this);
                        // Specify the type of input expected
                        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        builder.setView(input);

                        // Set up the buttons
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Saved Areas/" + input.getText().toString() + ".txt");
                                    FileWriter fileWriter = new FileWriter(saveFile);
                                    int i = 0;
                                    for (LatLng ll : areaBounds) {
                                        fileWriter.append("pt" + i + "=" + ll.latitude + "," + ll.longitude + "/");
                                        i++;
                                    }
                                    fileWriter.flush();
                                    fileWriter.close();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();

                    }
                }
            }
        });
    }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        try {
            mMap = googleMap;

            mMap.getUiSettings().setAllGesturesEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without either permission the my-location layer throws, so it is asked for here and
                // turned on in onRequestPermissionsResult once granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else
                mMap.setMyLocationEnabled(true);

            Intent intent = getIntent();
            // The extra carries the text written by the save button; without it the map starts
            // empty.
            if(intent.hasExtra("loadedData")){
                try {
                    // String.split drops trailing empty strings, so the final '/' adds no empty
                    // entry. For example, "pt0=12.5,77.1/pt1=12.6,77.2/" gives exactly two
                    // entries.
                    String[] data = intent.getStringExtra("loadedData").split("/");
                    for(String s : data) {
                        // A malformed entry throws inside this try and is printed and skipped.
                        // Labels come from areaBounds.size(), so the remaining markers still
                        // number 1, 2, 3 with no gaps.
                        try {
                            // Keeps the text after '=': pt0=12.5,77.1 becomes 12.5,77.1, which is
                            // split on ',' into latitude 12.5 and longitude 77.1.
                            s = s.split("=")[1];
                            LatLng dataPt = new LatLng(Double.parseDouble(s.split(",")[0]), Double.parseDouble(s.split(",")[1]));
                            areaBounds.add(dataPt);
                            String markerLabel = String.valueOf(areaBounds.size());
                            boundMarkers.add(mMap.addMarker(new MarkerOptions().position(dataPt).title(markerLabel)));

                            // IconGenerator draws the label, e.g. " 3", on the small marker
                            // background, and that bitmap replaces the default pin.
                            IconGenerator iconGenerator = new IconGenerator(getApplicationContext());
                            iconGenerator.setBackground(getResources().getDrawable(R.drawable.marker_icon_small));
                            Bitmap bitmap = iconGenerator.makeIcon(" " + markerLabel);

                            // Made draggable so that onMarkerDragEnd can move this vertex.
                            boundMarkers.get(boundMarkers.size()-1).setDraggable(true);
                            boundMarkers.get(boundMarkers.size()-1).setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                    // The outline joins the loaded vertices in file order.
                    PolygonOptions polygonOptions = new PolygonOptions();
                    for (LatLng ll : areaBounds) {
                        polygonOptions.add(ll);
                        System.out.println("mrkrInit : " + ll.latitude + "  " + ll.longitude);
                    }
                    // Fewer than three points enclose no area, so the markers stay without an
                    // outline and resultAvailable stays false.
                    if(areaBounds.size()>2) {
                        if(polygon != null)
                            polygon.remove();
                        polygon = null;
                        polygon = mMap.addPolygon(polygonOptions.strokeColor(Color.argb(255, 49, 101, 187))
                                .fillColor(Color.argb(100, 49, 101, 187)));

                        resultAvailable = true;

                        // computeArea returns square metres. Above 1,000,000 m² the value is shown
                        // in km², so 2,500,000 m² reads 2.5000 km², while 750,000 m² stays
                        // 750000.0000 m². Exactly 1,000,000 m² still shows in metres.
                        double areaValue = SphericalUtil.computeArea(areaBounds);
                        double areaFinal = 0.0;
                        if (areaValue > 1000000.0) {
                            areaFinal = areaValue / 1000000.0;
                        } else
                            areaFinal = 0.0;
                        if (areaFinal != 0.0) {
                            System.out.println(Html.fromHtml(" km<sup>2</sup>"));

                            // Html.fromHtml renders the superscript 2, and TextUtils.concat keeps
                            // that styling when joining the parts.
                            areaTV.setText(TextUtils.concat("Area in Kilometers : ", String.format("%.4f", areaFinal), " ", Html.fromHtml(" km<sup>2</sup>")));

                        } else {
                            areaTV.setText(TextUtils.concat("Area in meters : ", String.format("%.4f", areaValue), " ", Html.fromHtml(" m<sup>2</sup>")));
                        }



                        // The handler is created on the main thread, so the task runs there 300 ms
                        // later. The camera then fits the polygon's bounding box with 100 px
                        // padding.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Zoom the camera to fit the loaded polygon
                                AreaActivity2.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        final LatLngBounds bounds = getPolygonLatLngBounds(polygon.getPoints());
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                                    }
                                });
                            }
                        }, 300);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }



            //gesture listener and maker setter
            //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------
            mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {

                }

                @Override
                public void onMarkerDrag(Marker marker) {

                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    try {
                        int markerIndex = -1;
                        for(int i = 0 ; i< boundMarkers.size() ; i++){
                            // Marker ids are strings, so they are compared as text, and the loop
                            // stops at the first match.
                            if(boundMarkers.get(i).getId().equalsIgnoreCase(marker.getId())){
                                markerIndex = i;
                                break;
                            }
                        }
                        System.out.println(markerIndex);
                        if(markerIndex != -1) {
                            boundMarkers.set(markerIndex, marker );
                            areaBounds.set(markerIndex, marker.getPosition());

                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (LatLng ll : areaBounds) {
                                polygonOptions.add(ll);
                                System.out.println("mrkrCheck : " + ll.latitude + "  " + ll.longitude);
                            }
                            System.out.println("marker position " + marker.getPosition().latitude + "  " + marker.getPosition().longitude);

                            // A drag never changes the vertex count, so this is false only while
                            // fewer than three vertices exist, and then there is no outline to
                            // update.
                            if (areaBounds.size() > 2) {
                                if(polygon != null)
                                    polygon.remove();
                                polygon = null;
                                polygon = mMap.addPolygon(polygonOptions.strokeColor(Color.argb(255, 49, 101, 187))
                                        .fillColor(Color.argb(100, 49, 101, 187)));

                                resultAvailable = true;

                                double areaValue = SphericalUtil.computeArea(areaBounds);
                                double areaFinal = 0.0;
                                if (areaValue > 1000000.0) {
                                    areaFinal = areaValue / 1000000.0;
                                } else
                                    areaFinal = 0.0;
                                if (areaFinal != 0.0) {
                                    System.out.println(Html.fromHtml(" km<sup>2</sup>"));

                                    areaTV.setText(TextUtils.concat("Area in Kilometers : ", String.format("%.4f", areaFinal), " ", Html.fromHtml(" km<sup>2</sup>")));

                                } else {
                                    areaTV.setText(TextUtils.concat("Area in meters : ", String.format("%.4f", areaValue), " ", Html.fromHtml(" m<sup>2</sup>")));
                                }

                            }
                        }
                        System.out.println("dragged marker id " + marker.getId());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    try {
                        areaBounds.add(latLng);
                        String markerLabel = String.valueOf(areaBounds.size());
                        boundMarkers.add(mMap.addMarker(new MarkerOptions().position(latLng).title(markerLabel)));

                        IconGenerator iconGenerator = new IconGenerator(getApplicationContext());
                        iconGenerator.setBackground(getResources().getDrawable(R.drawable.marker_icon_small));
                        Bitmap bitmap = iconGenerator.makeIcon(" " + markerLabel);

                        boundMarkers.get(boundMarkers.size()-1).setDraggable(true);
                        boundMarkers.get(boundMarkers.size()-1).setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));

                        PolygonOptions polygonOptions = new PolygonOptions();
                        for (LatLng ll : areaBounds) {
                            polygonOptions.add(ll);
                            System.out.println("mrkrInit : " + ll.latitude + "  " + ll.longitude);
                        }
                        // From the third tap on, the old outline is removed, a new one is built
                        // from all vertices, and the area text is refreshed.
                        if(areaBounds.size()>2) {
                            if(polygon != null)
                                polygon.remove();
                            polygon = null;
                            polygon = mMap.addPolygon(polygonOptions.strokeColor(Color.argb(255, 49, 101, 187))
                                    .fillColor(Color.argb(100, 49, 101, 187)));

                            resultAvailable = true;

                            double areaValue = SphericalUtil.computeArea(areaBounds);
                            double areaFinal = 0.0;
                            if (areaValue > 1000000.0) {
                                areaFinal = areaValue / 1000000.0;
                            } else
                                areaFinal = 0.0;
                            if (areaFinal != 0.0) {
                                System.out.println(Html.fromHtml(" km<sup>2</sup>"));

                                areaTV.setText(TextUtils.concat("Area in Kilometers : ", String.format("%.4f", areaFinal), " ", Html.fromHtml(" km<sup>2</sup>")));

                            } else {
                                areaTV.setText(TextUtils.concat("Area in meters : ", String.format("%.4f", areaValue), " ", Html.fromHtml(" m<sup>2</sup>")));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // clickRadio is outside the try, so the map-type choice is wired even if the setup above
        // threw.
        clickRadio();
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
     * Returns the smallest box containing every point, which the delayed camera move uses to fit
     * the whole polygon. The builder needs at least one point, and this is only reached after a
     * polygon of three or more vertices was drawn.
     */
    private static LatLngBounds getPolygonLatLngBounds(final List<LatLng> points) {
        final LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (LatLng point : points) {
            boundsBuilder.include(point);
        }
        return boundsBuilder.build();
    }
    /**
     * Maps the radio buttons to map types: r1 normal, r2 hybrid, r3 satellite, r4 terrain and r5
     * none. It is registered only from onMapReady, after mMap has been assigned.
     */
    public void clickRadio ()
    {
        RadioGroup rg = findViewById(R.id.radioGender);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId)
                {
                    case R.id.r1:
                        mMap.setMapType( GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case R.id.r2:
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case R.id.r3:
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case R.id.r4:
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                    case R.id.r5:
                        mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                        break;
                }
            }
        });
    }
}
