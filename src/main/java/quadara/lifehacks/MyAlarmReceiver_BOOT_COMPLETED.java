/*
 * Starts MyTestService_BOOT_COMPLETED for each broadcast it receives; that service registers the
 * repeating reminder alarm again if the process holds none.
 */
package quadara.lifehacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyAlarmReceiver_BOOT_COMPLETED extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent mServiceIntent = new Intent(context, MyTestService_BOOT_COMPLETED.class);

        mServiceIntent.putExtra("foo", "bar");
        context.startService(mServiceIntent);
        Log.i("MyTestService", "Service running in MyAlarmReceiver_BOOT_COMPLETED");
    }
}
