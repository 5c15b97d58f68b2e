package com.welnovel.calculator.areacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AreaActivity2Test {
    /** 0.001 degree on the equator, in metres, on the 6,371 km sphere. */
    private static final double STEP = 6371009 * Math.toRadians(0.001);

    private AreaActivity2 activity;
    private GoogleMap map;

    /**
     * setup() runs create, start and resume; then Screens.map idles the main looper until the map
     * has been handed over. Calling this again replaces both fields, which is how a test reopens
     * the screen with a new Intent.
     */
    private void start(Intent intent) {
        activity = Robolectric.buildActivity(AreaActivity2.class, intent).setup().get();
        map = Screens.map(activity);
    }

    private String areaText() {
        return ((TextView) activity.findViewById(R.id.areaTV)).getText().toString();
    }

    /** The figure in the area text. */
    private double shownArea() {
        // This takes the first run of digits, a point and four decimals, the format the area text
        // uses. The assertion message is the whole text, so a failure shows what was on screen.
        Matcher figure = Pattern.compile("\\d+\\.\\d{4}").matcher(areaText());
        assertTrue(areaText(), figure.find());
        return Double.parseDouble(figure.group());
    }

    /**
     * The taps make a right triangle with its corner at (0, 0), one leg along the equator and one
     * along the meridian, each side degrees long. Tapping in this order fixes the marker titles 1,
     * 2, 3 and the polygon's point order, which the save and load checks rely on.
     */
    private void tapTriangle(double side) {
        map.tap(new LatLng(0, 0));
        map.tap(new LatLng(0, side));
        map.tap(new LatLng(side, 0));
    }

    /**
     * The EditText is taken as the first child of the dialog's custom view, so a change to the
     * dialog layout breaks this. The main looper is idled so that whatever the click queued has
     * run. The returned path is where the file should be; it may not exist.
     */
    private File save(String title) {
        activity.findViewById(R.id.saveBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return new File(Environment.getExternalStorageDirectory(), "Saved Areas/" + title + ".txt");
    }

    @Test
    public void tapsAddNumberedDraggableMarkersAndShowTheArea() {
        start(new Intent());
        tapTriangle(0.001);

        List<Marker> markers = map.getMarkers();
        assertEquals(3, markers.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), markers.get(i).getTitle());
            assertTrue(markers.get(i).isDraggable());
        }
        assertEquals(1, map.getPolygons().size());
        assertEquals(3, map.getPolygons().get(0).getPoints().size());
        assertTrue(areaText(), areaText().matches("Area in meters : \\d+\\.\\d{4}\\s+m2"));
        // The flat formula for half a square is only close to the spherical area for a triangle
        // this small. The 0.1% tolerance covers that gap and the four-decimal rounding.
        assertEquals(STEP * STEP / 2, shownArea(), STEP * STEP / 2 * 0.001);
    }

    @Test
    public void areaSwitchesToSquareKilometresOnlyAboveAMillionSquareMetres() {
        start(new Intent());
        tapTriangle(0.0127); // 2 * 1,000,000 m² = (1414 m)², and 1414 m is 0.0127 degree
        // With legs of 0.0127 degree, about 1412.2 m, the area is about 997,100 m². That is just
        // under a million, so the text stays in metres.
        assertTrue(areaText(), areaText().startsWith("Area in meters : "));

        // Clearing first makes the second triangle the only polygon, numbered again from 1.
        activity.findViewById(R.id.clearMapBtn).performClick();
        // With legs of 0.0128 degree, about 1423.3 m, the area is about 1,012,900 m². The text
        // then shows 1.0129 km², which fits the pattern below.
        tapTriangle(0.0128);
        assertTrue(areaText(), areaText().matches("Area in Kilometers : 1\\.0\\d{3}\\s+km2"));
    }

    @Test
    public void withoutLocationPermissionItIsAskedForAndTapsStillMeasure() {
        start(new Intent());
        assertFalse(map.isMyLocationEnabled());
        // With no permission granted, both location permissions are requested, fine before coarse.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        tapTriangle(0.001);
        assertEquals(1, map.getPolygons().size());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        start(new Intent());
        assertTrue(map.isMyLocationEnabled());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void fewerThanThreePointsDrawNoPolygon() {
        start(new Intent());
        map.tap(new LatLng(0, 0));
        map.tap(new LatLng(0, 0.001));
        assertEquals(2, map.getMarkers().size());
        assertTrue(map.getPolygons().isEmpty());
        assertEquals("Area", areaText());
    }

    @Test
    public void draggingAMarkerMovesItsVertexAndRefreshesTheArea() {
        start(new Intent());
        tapTriangle(0.001);
        // Marker index 2 is the vertex at (0.001, 0). Moving it to (0.002, 0) doubles one leg, so
        // the area doubles to STEP². The polygon count must stay 1, which means the old polygon is
        // replaced, not added to.
        map.drag(map.getMarkers().get(2), new LatLng(0.002, 0));

        assertEquals(1, map.getPolygons().size());
        assertEquals(new LatLng(0.002, 0), map.getPolygons().get(0).getPoints().get(2));
        assertEquals(STEP * STEP, shownArea(), STEP * STEP * 0.001);
    }

    @Test
    public void clearRemovesMarkersPolygonAndResultAndNumbersFromOneAgain() {
        start(new Intent());
        tapTriangle(0.001);
        activity.findViewById(R.id.clearMapBtn).performClick();

        assertTrue(map.getMarkers().isEmpty());
        assertTrue(map.getPolygons().isEmpty());
        assertEquals("Area", areaText());
        assertEquals("Map cleared.", ShadowToast.getTextOfLatestToast());
        // With no points left, save must open no dialog.
        activity.findViewById(R.id.saveBtn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        map.tap(new LatLng(1, 1));
        assertEquals("1", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void clearBeforeTheMapIsReadyOnlySaysSo() {
        // Pausing the main looper keeps the callback queued by getMapAsync from running, so the
        // click below happens before the map is ready.
        shadowOf(Looper.getMainLooper()).pause();
        ActivityController<AreaActivity2> controller = Robolectric.buildActivity(AreaActivity2.class);
        shadowOf(Looper.getMainLooper()).runPaused(controller::create);
        controller.get().findViewById(R.id.clearMapBtn).performClick();
        assertEquals("Map not initialized yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void radioButtonsSetTheMapType() {
        start(new Intent());
        int[] buttons = {R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5};
        // Each entry lines up with the button at the same index.
        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE,
                GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NONE};
        for (int i = 0; i < buttons.length; i++) {
            ((RadioButton) activity.findViewById(buttons[i])).setChecked(true);
            assertEquals(types[i], map.getMapType());
        }
    }

    @Test
    public void saveWritesThePointsInTapOrder() throws Exception {
        start(new Intent());
        tapTriangle(0.001);
        map.tap(new LatLng(0.001, 0.001));

        File file = save("Field");
        // Each point is written as "ptN=lat,lng/" in tap order, using Java's double-to-text form,
        // so 0 appears as 0.0.
        assertEquals("pt0=0.0,0.0/pt1=0.0,0.001/pt2=0.001,0.0/pt3=0.001,0.001/", Files.readString(file.toPath()));
    }

    @Test
    public void saveThatCannotWriteSaysSo() throws Exception {
        start(new Intent());
        tapTriangle(0.001);
        File folder = new File(Environment.getExternalStorageDirectory(), "Saved Areas");
        folder.getParentFile().mkdirs();
        // Because a plain file takes the folder's name, the folder can't be created, the write
        // fails, and the screen must report it with a toast.
        assertTrue(folder.createNewFile()); // a file where the folder should be

        assertFalse(save("Field").exists());
        assertEquals("Area not saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithFewerThanThreePointsOpensNoDialog() {
        start(new Intent());
        map.tap(new LatLng(0, 0));
        map.tap(new LatLng(0, 0.001));
        activity.findViewById(R.id.saveBtn).performClick();

        assertNull(ShadowDialog.getLatestDialog());
        // Not even the folder is created when there are too few points.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Saved Areas").exists());
    }

    @Test
    public void viewReportClosesTheMapAndOpensTheResults() {
        start(new Intent());
        activity.findViewById(R.id.viewReportBtn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(AllResultsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerAdIsPlacedAndLoaded() {
        start(new Intent());
        LinearLayout container = activity.findViewById(R.id.adView);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(android.view.View.VISIBLE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void openingASavedAreaRebuildsItsPolygonAreaAndCamera() {
        start(new Intent());
        tapTriangle(0.001);
        String savedText = areaText();
        save("Field");
        map.tap(new LatLng(0.001, 0.001));
        // "Field" holds the three-point triangle; "Plot" holds the same points plus the fourth
        // corner.
        save("Plot");

        AllResultsActivity results = Robolectric.buildActivity(AllResultsActivity.class).setup().get();
        ListView list = results.findViewById(R.id.resultsList);
        assertEquals(2, list.getAdapter().getCount());
        // The titles come back sorted by name, so index 0 is "Field".
        assertEquals("Field", list.getAdapter().getItem(0));
        assertEquals("Plot", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(0);

        // The Intent AllResultsActivity started carries the file's text as "loadedData", and start
        // opens a new AreaActivity2 with it.
        start(shadowOf(results).getNextStartedActivity());
        assertEquals(3, map.getMarkers().size());
        assertEquals("3", map.getMarkers().get(2).getTitle());
        assertEquals(List.of(new LatLng(0, 0), new LatLng(0, 0.001), new LatLng(0.001, 0)), map.getPolygons().get(0).getPoints());
        assertEquals(savedText, areaText());
        // The camera is checked only after 300 ms of main-looper time, so the move has to happen
        // within that time. The expected bounds are the box around Field's three points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(new LatLng(0.001, 0.001), map.getCamera().bounds.northeast);
        assertEquals(new LatLng(0, 0), map.getCamera().bounds.southwest);
    }

    @Test
    public void noSavedAreaIsAnEmptyList() {
        AllResultsActivity results = Robolectric.buildActivity(AllResultsActivity.class).setup().get();
        assertEquals(0, ((ListView) results.findViewById(R.id.resultsList)).getAdapter().getCount());
    }

    @Test
    public void aMalformedLoadedEntryIsSkipped() {
        // Entry pt1 has no usable coordinates. The other three still give three markers and one
        // polygon.
        start(new Intent().putExtra("loadedData", "pt0=0,0/pt1=oops/pt2=0,0.001/pt3=0.001,0/"));
        assertEquals(3, map.getMarkers().size());
        assertEquals(1, map.getPolygons().size());
    }
}
