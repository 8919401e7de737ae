/*
 * Receives the repeating alarm broadcast and starts MyTestService, which checks for due reminders
 * and posts their notifications.
 */
package quadara.lifehacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class MyAlarmReceiverWithNotification extends BroadcastReceiver {

    public static final String ACTION = "com.codepath.example.servicesdemo.alarm";
    /**
     * Request code used by MainActivity.alarmKur and by the boot service, so both resolve to the
     * same PendingIntent for this receiver.
     */
    public static final int REQUEST_CODE = 12345;
    SharedPreferences paylasilanTercihler;
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("MyTestService", "Running in " + getClass().getSimpleName());

        Log.i("MyTestService", "Starting " + MyTestService.class.getSimpleName());

        // start the service that sends due reminder notifications
        Intent mServiceIntent = new Intent(context, MyTestService.class);

        mServiceIntent.putExtra("foo", "bar");
        context.startService(mServiceIntent);




    }
}
