/*
 * Checks MainActivity's category rows. A row gets a click listener only after its picture count
 * has been fetched, and a tapped row then starts catActivity with that count. The liked row, with
 * no liked pictures, shows a toast and starts nothing.
 */
package quadara.lifehacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    MainActivity activity;

    @Before
    public void startMainScreen() throws Exception {
        PictureHosts.serve();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    View row(String tag) {
        // Searches from the content root, so a row is found by its tag wherever it sits in the
        // layout.
        return activity.findViewById(android.R.id.content).findViewWithTag(tag);
    }

    @Test
    public void categoryRowOpensGridWithServedCountOnceItArrives() throws Exception {
        // The counts are fetched one after another, travel last.
        PictureHosts.waitFor(row("travel")::hasOnClickListeners);
        // Automotive's count file ends in an error page, so its row stays without a listener even
        // after the last row, travel, has one.
        assertFalse(row("automotive").hasOnClickListeners());

        row("funny").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(catActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("funny", started.getStringExtra("Category#:"));
        // 6 is the count served for funny.
        assertEquals(6, started.getIntExtra("NUM_ITEMS#", 0));
    }

    @Test
    public void likedRowWithoutLikesShowsToast() {
        row("liked").performClick();
        assertEquals("You have no liked pictures!", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
