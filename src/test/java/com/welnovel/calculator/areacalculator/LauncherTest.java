/*
 * Asks the package manager for each activity in this package that answers MAIN with LAUNCHER. It
 * starts each one with an Intent naming it and checks that its map fragment hands out a map. Then
 * it compares the sorted class names with the two expected screens.
 */
package com.welnovel.calculator.areacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** S1, S2: the launcher's entries start the area screen and the distance screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherEntriesStartBothScreens() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> started = new ArrayList<>();
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // asSubclass throws ClassCastException if a launcher entry is not an Activity.
            Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
            assertNotNull(Screens.map((FragmentActivity) activity));
            started.add(activity.getClass().getSimpleName());
        }
        Collections.sort(started);
        // Sorting removes any dependence on the order of the manifest entries. An extra or missing
        // entry fails the check.
        assertEquals(List.of("AreaActivity2", "MapDistance_Activity"), started);
    }
}
