/*
 * Runs in the background on each alarm firing and posts a notification for every saved reminder
 * whose time has passed. onHandleIntent loads the reminder addresses with readData and looks up
 * each address's stored time in the same preferences file. For a due address it deletes that time,
 * rewrites the address set through saveData, and calls notificationGonder, whose notification
 * opens NotifyActivity with that address. The static list is the state that readData, the loop and
 * saveData share.
 */
package quadara.lifehacks;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MyTestService extends IntentService {

    public MyTestService(){
        super("MyTestService");
    }
    public static Boolean mServiceRunning =false;
    static Context mContext;
    DatePicker datePicker;
    TimePicker timePicker;
    String addToRemindListAdress;
    Boolean addToRemindList = false;

    static int year;
    static int month;
    static int day;
    static int hour;
    static int minute;

    // adresses that have a reminder time
    static List<String> remindMeList = new ArrayList<>();
    static Boolean toggleButtonVisibleSwitch= true;

    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;

    Boolean slHatirlatmaEnabled;
    Boolean spHatirlatmaEnabled;
    Boolean stHatirlatmaEnabled;
    Boolean onHatirlatmaEnabled;

    static Long  spNextAlarmTime;
    static Long   slNextAlarmTime;
    static Long   stNextAlarmTime;
    static Long onNextAlarmTime;

    /**
     * Overwrites the stored reminder set with the whole current list. Writing a new HashSet
     * collapses duplicates, and commit writes synchronously before returning.
     */
    public void saveData() {
        sharedPref = getSharedPreferences(MainActivity.verilerim, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();

        //save remind me adresses

        Set<String> set = new HashSet<String>();
        set.clear();
        set.addAll(remindMeList);
        sharedPrefEditor.putStringSet("REMINDMEADRES", set);

        sharedPrefEditor.commit();

    }

    /**
     * Replaces the static list with a new one built from the stored set. When no set was ever
     * saved the list stays empty and the loop in onHandleIntent does nothing.
     */
    public void readData() {
        sharedPref = getSharedPreferences(MainActivity.verilerim, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();

        //read remind adresses
        remindMeList = new ArrayList<String>();
        Set set = sharedPref.getStringSet("REMINDMEADRES", null);
        if (set!=null) {remindMeList.addAll(set);}
    }


    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;


    @Override
    protected void onHandleIntent(Intent intent) {




        Log.i("MyTestService", "Service running in MyTestService");



        //load data
        readData();
        Log.i("MyTestService", "in MyTestService  remindMeList.size: " + remindMeList.size());

        for (int i =0; i<remindMeList.size(); i++){


            Log.i("MyTestService", "in MyTestService  i:" + i);
            Log.i("MyTestService", "in MyTestService  remindMeList.size: " + remindMeList.size());
            Log.i("MyTestService", "in MyTestService  i:" + i + " remindMeList.get(i).toString()"+ remindMeList.get(i).toString());

            String adressTemp = remindMeList.get(i);

            // Each address is also the key of its reminder time in milliseconds. getLong returns 0
            // when no time is stored, and the check below skips 0, so such addresses stay in the
            // list.
            Long pictureRemindTime = sharedPref.getLong(remindMeList.get(i), 0 );

            Log.i("MyTestService", "in MyTestService  pictureRemindTime:" + pictureRemindTime);
            Log.i("MyTestService", "in MyTestService  systemTime:" + System.currentTimeMillis());

            // Due means strictly before now: a time of 1000 with the clock at 1500 fires, while a
            // future time waits for a later alarm run.
            if (pictureRemindTime< System.currentTimeMillis() && pictureRemindTime!=0){
                // With [a, b, c] and a due at i = 0, a is removed and the i-- below makes the next
                // pass read index 0 again, which now holds b.
                remindMeList.remove(adressTemp);
                // the next adress moved into this index
                i--;
                // The time key is committed here because saveData starts from a new editor of its
                // own.
                sharedPrefEditor.remove(adressTemp);
                sharedPrefEditor.commit();
                saveData();
                //send notification
                notificationGonder(adressTemp);

                Log.i("MyTestService", "in MyTestService  Notification SET");



            }
            // Runs for every address, rewriting the set even when nothing was due.
            saveData();
        }

    }

    /**
     * Builds a notification whose tap opens NotifyActivity with the address and the notification
     * id as extras.
     */
    private void notificationGonder(String adress){
        Intent intent = new Intent(this, NotifyActivity.class);
        intent.putExtra("message", "You have a Life Hacks Reminder! Click to see.");
        intent.putExtra("adress", adress);
        Random rand = new Random();
        // A random id from 0 to 999 serves as the notification id, the extra and the request code,
        // so each notification opens its own address. Equal ids replace one another.
        int  n = rand.nextInt(1000) ;
        intent.putExtra("CALLERNOTIFICATIONID", n);
        // With FLAG_UPDATE_CURRENT, an existing pending intent with the same request code takes
        // these extras in place of its old ones.
        PendingIntent pIntent = PendingIntent.getActivity(this, n, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ratecon) // notification icon
                .setContentTitle("Life Hacks Reminder!") // title for notification
                .setContentText("You have a Life Hacks Reminder! Click to see."); // message for notification

        mBuilder.setContentIntent(pIntent);
    // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        mNotifyMgr.notify(n, mBuilder.build());

        Log.i("MyTestService", "toast burada (service) calismaz....in MyTestService notificationGonder() will open NotifyActivity with click ");

    }
}
