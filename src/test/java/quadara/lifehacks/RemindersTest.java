/*
 * Tests the reminder chain. MainActivity or a boot broadcast registers a repeating wake-up alarm
 * whose PendingIntent targets MyAlarmReceiverWithNotification, which starts MyTestService. The
 * service reads REMINDMEADRES and the time stored under each address, posts a notification for
 * each due address, and removes those addresses and their times. Tapping a notification opens
 * NotifyActivity, which shows the picture and cancels that notification.
 */
package quadara.lifehacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Addresses in the format showActivity builds; each test gives them their role through the
     * times it stores.
     */
    static final String DUE = "https://media.example/images/travel/0000.jpg?attredirects=0&d=1";
    static final String DUE_TOO = "https://media.example/images/travel/0001.jpg?attredirects=0&d=1";
    static final String LATER = "https://media.example/images/funny/0003.jpg?attredirects=0&d=1";
    static final String UNTIMED = "https://media.example/images/funny/0004.jpg?attredirects=0&d=1";

    Application app;
    SharedPreferences data;
    NotificationManager notifications;

    @Before
    public void newProcess() {
        // Alarms and statics do not outlive a process; each test starts as after a reboot.
        MainActivity.globalAlarm = null;
        app = RuntimeEnvironment.getApplication();
        data = app.getSharedPreferences(MainActivity.verilerim, Context.MODE_PRIVATE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Checks that the next scheduled alarm wakes the device on wall-clock time, repeats every 15 ×
     * 60 × 1000 = 900000 ms, and targets the receiver class.
     */
    ShadowAlarmManager.ScheduledAlarm registeredAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(15 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(MyAlarmReceiverWithNotification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void mainScreenRegistersAlarmThatStartsTheService() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sends the PendingIntent as the alarm would; idling the looper delivers the broadcast,
        // and the receiver then starts the service.
        registeredAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyTestService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootCompletedRegistersAlarmAgain() {
        // Robolectric delivers this to the manifest's receivers for BOOT_COMPLETED, and one of
        // them starts MyTestService_BOOT_COMPLETED.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent boot = shadowOf(app).getNextStartedService();
        assertEquals(MyTestService_BOOT_COMPLETED.class.getName(), boot.getComponent().getClassName());
        // Intent services do not run on their own here; handleIntent runs the service's work
        // synchronously, and that work registers the alarm again.
        Robolectric.buildIntentService(MyTestService_BOOT_COMPLETED.class, boot).create().handleIntent();
        registeredAlarm();
    }

    StatusBarNotification[] runService() {
        // Runs one pass of the service synchronously, then collects whatever notifications it
        // posted.
        Robolectric.buildIntentService(MyTestService.class, new Intent(app, MyTestService.class)).create().handleIntent();
        return shadowOf(notifications).getActiveNotifications();
    }

    static Intent opens(StatusBarNotification posted) {
        // The saved intent is the one a tap on the notification would start.
        return shadowOf(posted.getNotification().contentIntent).getSavedIntent();
    }

    @Test
    public void serviceNotifiesOnlyDueReminders() {
        long now = System.currentTimeMillis();
        data.edit().putStringSet("REMINDMEADRES", new HashSet<>(Arrays.asList(DUE, LATER, UNTIMED)))
                .putLong(DUE, now - 60000).putLong(LATER, now + 3600000).commit();
        StatusBarNotification[] posted = runService();
        // Only DUE is past its time; UNTIMED, with no time, is neither notified nor removed.
        assertEquals(1, posted.length);
        assertEquals(DUE, opens(posted[0]).getStringExtra("adress"));
        assertEquals(new HashSet<>(Arrays.asList(LATER, UNTIMED)), data.getStringSet("REMINDMEADRES", null));
        // A notified reminder loses both its set entry and its time key, while the others keep
        // theirs.
        assertFalse(data.contains(DUE));
        assertTrue(data.contains(LATER));
    }

    @Test
    public void eachNotificationOpensItsOwnPictureInNotifyActivity() throws Exception {
        PictureHosts.serve();
        long now = System.currentTimeMillis();
        data.edit().putStringSet("REMINDMEADRES", new HashSet<>(Arrays.asList(DUE, DUE_TOO)))
                .putLong(DUE, now - 60000).putLong(DUE_TOO, now - 60000).commit();
        StatusBarNotification[] posted = runService();
        // Two reminders whose random ids happen to be equal share one notification.
        if (posted.length == 2) assertNotEquals(opens(posted[0]).getStringExtra("adress"), opens(posted[1]).getStringExtra("adress"));
        for (StatusBarNotification each : posted) {
            // Each notification passes its own id as CALLERNOTIFICATIONID, so NotifyActivity can
            // cancel that one.
            assertEquals(each.getId(), opens(each).getIntExtra("CALLERNOTIFICATIONID", -1));
        }

        Intent tapped = opens(posted[0]);
        NotifyActivity screen = Robolectric.buildActivity(NotifyActivity.class, tapped).setup().get();
        assertEquals("You have a Life Hacks Reminder! Click to see.", ((TextView) screen.findViewById(R.id.textViewMessage)).getText().toString());
        assertEquals(tapped.getStringExtra("adress"), ((TextView) screen.findViewById(R.id.textViewAdress)).getText().toString());
        // Opening the screen cancels the tapped notification, so one fewer stays active.
        assertEquals(posted.length - 1, shadowOf(notifications).getActiveNotifications().length);
        final ImageView picture = screen.findViewById(R.id.imageViewReminder);
        // The test treats a non-null tag on the image as the sign that loading finished, then
        // checks the loaded width.
        PictureHosts.waitFor(() -> picture.getTag() != null);
        assertEquals(PictureHosts.PICTURE_WIDTH, CategoryGridTest.loadedWidth(picture));
    }
}
