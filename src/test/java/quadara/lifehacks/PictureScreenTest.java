/*
 * Drives showActivity from a real grid tap and checks what its buttons leave in preferences. The
 * like test likes pictures 0 and 2, pressing Like once more on 2, then follows the liked row on
 * the main screen into a liked grid that loads those addresses. The remind helper plays the
 * RemindSettingsActivity round trip by hand and feeds the result back to showActivity. Set stores
 * a time under the address and adds the address to REMINDMEADRES, while Cancel stores neither.
 */
package quadara.lifehacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PictureScreenTest {

    /**
     * The address showActivity.adress builds for funny; %04d takes the picture index, so 2 gives
     * 0002.jpg.
     */
    static final String PICTURE = "https://media.example/images/funny/%04d.jpg?attredirects=0&d=1";

    /** Opens the funny grid and taps its first picture, as a user does. */
    static showActivity openFirstPicture() throws Exception {
        catActivity grid = CategoryGridTest.openGrid("funny", 6);
        ((ViewPager) grid.findViewById(R.id.pager)).findViewWithTag("0,0").performClick();
        // showActivity gets the intent the grid actually started, so its extras come from the
        // grid, not from the test.
        return Robolectric.buildActivity(showActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    static SharedPreferences data(Activity activity) {
        return activity.getSharedPreferences(MainActivity.verilerim, Context.MODE_PRIVATE);
    }

    @Test
    public void likedPicturesFillTheLikedGrid() throws Exception {
        showActivity show = openFirstPicture();
        show.findViewById(R.id.buttonLike).performClick();
        // Moves the pager directly; the next Like reads the address of page 2.
        show.viewPager.setCurrentItem(2);
        show.findViewById(R.id.buttonLike).performClick();
        // The repeated Like on page 2 leaves the set at two addresses.
        show.findViewById(R.id.buttonLike).performClick();
        Set<String> liked = new HashSet<>(Arrays.asList(String.format(PICTURE, 0), String.format(PICTURE, 2)));
        assertEquals(liked, data(show).getStringSet("LIKEADRES", null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(android.R.id.content).findViewWithTag("liked").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The count comes from the two stored addresses.
        assertEquals(2, started.getIntExtra("NUM_ITEMS#", 0));
        catActivity likedGrid = Robolectric.buildActivity(catActivity.class, started).setup().get();
        // Compared as sets, so the order of the static likeList does not matter.
        assertEquals(liked, new HashSet<>(catActivity.likeList));
        // Tag 0,1 is the second liked picture on the first page.
        final ImageView second = likedGrid.findViewById(R.id.pager).findViewWithTag("0,1");
        PictureHosts.waitFor(() -> CategoryGridTest.loadedWidth(second) > 0);
        assertEquals(PictureHosts.PICTURE_WIDTH, CategoryGridTest.loadedWidth(second));
    }

    /** Remind, then Set or Cancel on RemindSettingsActivity, whose result goes back to the picture. */
    static void remind(showActivity show, int buttonId) {
        show.findViewById(R.id.buttonRemind).performClick();
        // This request intent carries the pictureAdress extra that showActivity put in.
        Intent request = shadowOf(show).getNextStartedActivityForResult().intent;
        RemindSettingsActivity settings = Robolectric.buildActivity(RemindSettingsActivity.class, request).setup().get();
        ((DatePicker) settings.findViewById(R.id.datePicker)).updateDate(2031, 4, 17);
        ((TimePicker) settings.findViewById(R.id.timePicker)).setHour(9);
        ((TimePicker) settings.findViewById(R.id.timePicker)).setMinute(30);
        settings.findViewById(buttonId).performClick();
        // Robolectric does not return results on its own; receiveResult calls
        // showActivity.onActivityResult with the settings screen's result code and intent.
        shadowOf(show).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    }

    @Test
    public void remindSetStoresTimeAndAddress() throws Exception {
        showActivity show = openFirstPicture();
        remind(show, R.id.buttonSet);
        Calendar expected = Calendar.getInstance();
        // Same fields as the pickers, with seconds set to 0; Calendar.set leaves the current
        // milliseconds, so the check below compares whole seconds.
        expected.set(2031, 4, 17, 9, 30, 0);
        String address = String.format(PICTURE, 0);
        // The reminder time is stored as a long in milliseconds, keyed by the picture address
        // itself.
        assertEquals(expected.getTimeInMillis() / 1000, data(show).getLong(address, 0) / 1000);
        assertTrue(data(show).getStringSet("REMINDMEADRES", null).contains(address));
    }

    @Test
    public void remindCancelStoresNothing() throws Exception {
        showActivity show = openFirstPicture();
        remind(show, R.id.buttonCancel);
        String address = String.format(PICTURE, 0);
        // After Cancel, neither the time key nor the set entry exists.
        assertFalse(data(show).contains(address));
        assertFalse(data(show).getStringSet("REMINDMEADRES", new HashSet<String>()).contains(address));
    }
}
