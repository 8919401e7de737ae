/*
 * Re-registers the repeating reminder alarm from a background service started by
 * MyAlarmReceiver_BOOT_COMPLETED.
 */
package quadara.lifehacks;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class MyTestService_BOOT_COMPLETED extends IntentService {

    public MyTestService_BOOT_COMPLETED(){
        super("MyTestService");
    }
    public static Boolean mServiceRunning =false;


    /**
     * Registers the same alarm as MainActivity.alarmKur: the same receiver and its REQUEST_CODE,
     * first firing now, then every alarmPeriod.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("MyTestService", "Service running in MyTestService_BOOT_COMPLETED");


        // set alarm
        Intent i = new Intent(getApplicationContext(), MyAlarmReceiverWithNotification.class);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());



        // setting GLOBAL alarm
        if(MainActivity.globalAlarm == null){
            Log.i("MyTestService", "in boot comp service setting GLOBAL alarm");
            MainActivity.globalPendingIntent = PendingIntent.getBroadcast(this, MyAlarmReceiverWithNotification.REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);
            MainActivity.globalAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            MainActivity.globalAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), MainActivity.alarmPeriod, MainActivity.globalPendingIntent);
        }else{
            Log.i("MyTestService", "in boot comp service GLOBAL alarm already set");
        }
    }
}
