/*
 * Tests MainActivity's options menu and SettingsActivity. openMenu registers fake installed
 * packages with Robolectric's package manager before building the activity, since the menu decides
 * which messenger items to show when it is created. The tests then check which items are visible,
 * the intents each item sends through _share, and that Set saves the date and the picked time
 * while Cancel saves nothing; both buttons return to MainActivity.
 */
package quadara.lifehacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Ids are in the same order as the package names in
     * eachInstalledMessengerShowsAndGetsTheStoreLink, which pairs them by index.
     */
    static final int[] MESSENGERS = {R.id.Whatsapp, R.id.Twitter, R.id.facebook, R.id.telegram, R.id.tango};

    MainActivity activity;

    /**
     * Packages must be installed before buildActivity because the menu is built during setup; the
     * idle runs posted work so the toolbar's menu is filled in.
     */
    Menu openMenu(String... installed) {
        for (String app : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The app bar is an appcompat Toolbar under its action_bar id, and its Menu holds the
        // inflated items.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    @Test
    public void withoutMessengersOnlySettingsAndFeedbackShow() {
        Menu menu = openMenu();
        assertTrue(menu.findItem(R.id.settings).isVisible());
        assertTrue(menu.findItem(R.id.feedBack).isVisible());
        for (int id : MESSENGERS) assertFalse(menu.findItem(id).isVisible());
    }

    @Test
    public void eachInstalledMessengerShowsAndGetsTheStoreLink() {
        // For the third entry only the second package name is installed, so the send reaches it
        // through the fallback in _share.facebookApk.
        String[] targets = {"com.whatsapp", "com.twitter.android", "com.facebook.lite",
                "org.telegram.messenger", "com.sgiggle.production"};
        Menu menu = openMenu(targets);
        for (int i = 0; i < MESSENGERS.length; i++) {
            assertTrue(menu.findItem(MESSENGERS[i]).isVisible());
            activity.onOptionsItemSelected(menu.findItem(MESSENGERS[i]));
            // getNextStartedActivity removes the intent it returns, so each loop step sees only
            // its own send.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(targets[i], sent.getPackage());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)
                    .contains("https://play.google.com/store/apps/details?id=quadara.lifehacks"));
        }

        activity.onOptionsItemSelected(menu.findItem(R.id.feedBack));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Life Hacks Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Opens settings from the menu, builds SettingsActivity from the intent that was started, and
     * sets the time picker to 21:45 before any button is pressed.
     */
    SettingsActivity openSettings() {
        Menu menu = openMenu();
        activity.onOptionsItemSelected(menu.findItem(R.id.settings));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ((TimePicker) settings.findViewById(R.id.timePicker)).setHour(21);
        ((TimePicker) settings.findViewById(R.id.timePicker)).setMinute(45);
        return settings;
    }

    @Test
    public void settingsSetSavesShownDateAndPickedTime() {
        // Read before opening because the saved date is the one shown, which starts at today.
        Calendar today = Calendar.getInstance();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.buttonSet).performClick();
        SharedPreferences data = settings.getSharedPreferences(MainActivity.verilerim, 0);
        assertEquals(today.get(Calendar.YEAR), data.getInt("YEAR", 0));
        // MONTH is saved one-based: Calendar's zero-based month plus 1, so month index 4 is saved
        // as 5.
        assertEquals(today.get(Calendar.MONTH) + 1, data.getInt("MONTH", 0));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), data.getInt("DAY", 0));
        assertEquals(21, data.getInt("HOUR", 0));
        assertEquals(45, data.getInt("MINUTE", 0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsCancelSavesNothing() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.buttonCancel).performClick();
        // A missing YEAR key shows that nothing was written, since preferences start empty in each
        // Robolectric test.
        assertFalse(settings.getSharedPreferences(MainActivity.verilerim, 0).contains("YEAR"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
