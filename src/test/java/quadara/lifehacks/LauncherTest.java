/*
 * Finds the MAIN/LAUNCHER activity through the package manager rather than by class name, then
 * launches it with Robolectric. It checks that the main layout holds one row per category plus
 * liked, in a fixed order, each tagged with its name and showing that name.
 */
package quadara.lifehacks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsCategoryRowsAndLikedRow() throws Exception {
        PictureHosts.serve();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity reads the manifest's intent filters, so this fails if the launcher entry
        // is moved to another activity or removed.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

        LinearLayout rows = activity.findViewById(R.id.mMainLayout);
        String[] names = {"automotive", "decoration", "foodkitchen", "funny", "health", "home",
                "student", "technology", "travel", "liked"};
        // The count must match exactly, so an extra row fails the test as well as a missing one.
        assertEquals(names.length, rows.getChildCount());
        for (int i = 0; i < names.length; i++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(i);
            assertEquals(names[i], row.getTag());
            // The label is the TextView at child index 1 of each row.
            assertEquals(names[i], ((TextView) row.getChildAt(1)).getText().toString());
        }
    }
}
