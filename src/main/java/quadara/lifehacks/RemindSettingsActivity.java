/*
 * Lets the user pick a date and time for a reminder about one picture and reports the choice back
 * to the caller. The picture address arrives in the "pictureAdress" extra. When Set is pressed,
 * the chosen moment in epoch milliseconds is stored in the MainActivity.verilerim preferences with
 * that address as its key, and the address goes back in the result intent. readData and saveData
 * share static lists and preference handles. The click handler calls readData before saveData, so
 * the stored REMINDMEADRES set is written back from what was just loaded.
 */
package quadara.lifehacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemindSettingsActivity extends AppCompatActivity {

    TimePicker timePicker;
    static int year;
    static int month;
    static int day;
    static int hour;
    static int minute;
    Button buttonCancel;
    Button buttonSet;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    LinearLayout ly;

    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;

    /**
     * These lists are static, so every instance of this activity in the process shares them.
     */
    static List<String> remindMeList = new ArrayList<String>();
    static List<String> remindMeListTime =  new ArrayList<String>();
    public static int positionOld;
    static Boolean toggleButtonVisibleSwitch = true;

    Boolean addToRemindList = false;
    String addToRemindListAdress;
    DatePicker datePicker;
    private AdView mAdView;
    Handler handler = new Handler();
    Runnable  r;
    Runnable runnable = null;
    static int handlerPeriodicCounter;
    final Handler handlerPeriodic = new Handler();
    private static Boolean isActivityPaused = true;
    static Context mContext;


    /**
     * Stores remindMeList as a string set, so duplicates collapse and order is lost; commit writes
     * synchronously. Only REMINDMEADRES is written here, not REMINDMEADRESTIME.
     */
    public void saveData() {
        sharedPref = getSharedPreferences(MainActivity.verilerim, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();

        Set<String> set = new HashSet<String>();
        set.clear();
        set.addAll(remindMeList);
        sharedPrefEditor.putStringSet("REMINDMEADRES", set);
        sharedPrefEditor.commit();
    }

    /**
     * Replaces both lists with fresh copies of the stored sets. A missing key leaves a list empty
     * rather than null.
     */
    public void readData() {
        sharedPref = getSharedPreferences(MainActivity.verilerim, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();

        remindMeList = new ArrayList<String>();
        Set<String> set = sharedPref.getStringSet("REMINDMEADRES", null);
        if (set != null) remindMeList.addAll(set);

        remindMeListTime=new ArrayList<String>();
        set=sharedPref.getStringSet("REMINDMEADRESTIME",null);
        if (set != null) remindMeListTime.addAll(set);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remindsettings);


        Intent intent = getIntent();
        addToRemindListAdress = intent.getStringExtra("pictureAdress");

        buttonSet = findViewById(R.id.buttonSet);
        buttonCancel = findViewById(R.id.buttonCancel);


        buttonSet.setOnClickListener(btnClick);
        buttonCancel.setOnClickListener(btnClick);

        timePicker = findViewById(R.id.timePicker);

        sharedPreferences = getSharedPreferences(MainActivity.verilerim,MODE_PRIVATE);
        editor = sharedPreferences.edit();

        datePicker = findViewById(R.id.datePicker);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        // The picker starts on today. The listener keeps a 1-based month in the static fields,
        // while the click handler reads the pickers directly.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                RemindSettingsActivity.year = year;
                month=monthOfYear+1;
                day=dayOfMonth;
                Log.d("MyTest","Year="+ year + " Month=" + month + " day=" +day);
            }
        });

        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                Log.d("MyTest","Hour="+ hour + " Minute=" + minute);
            }
        });

    }

    private View.OnClickListener btnClick = new View.OnClickListener() {
        public void onClick(View v) {


            Intent intent = new Intent();
            readData();

            Calendar calendar = Calendar.getInstance();
            // getMonth is 0-based, the same base that Calendar.set takes, so it passes unchanged;
            // for example, 0 means January. Seconds are set to zero, and the log below adds 1 to
            // the month only for display.
            calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute(),0);
            long time = calendar.getTimeInMillis();

            Log.d("MyTest","start time= "+ time);
            Log.d("MyTest",datePicker.getYear() + "/"
                    + (datePicker.getMonth()+1) + "/"
                    + datePicker.getDayOfMonth() + "  "
                    + timePicker.getCurrentHour() + ":"
                    + timePicker.getCurrentMinute());



            // Both buttons share this listener, and the view id picks the branch. Either branch
            // sends RESULT_OK and finishes.
            switch (v.getId()) {
                case R.id.buttonSet:


                    addToRemindList = true;


                    sharedPref = getSharedPreferences(MainActivity.verilerim,MODE_PRIVATE);
                    sharedPrefEditor=sharedPref.edit();

                        // The key is the picture address itself, so setting a reminder again for
                        // the same picture overwrites the earlier time.
                        sharedPrefEditor.putLong(addToRemindListAdress,time);
                        sharedPrefEditor.commit();

                    Log.i("MyTestService","in RemindSettings  pictureRemindTime:"+ time);
                    Log.i("MyTestService","in RemindSettings  systemTime:"+ System.currentTimeMillis());

                    saveData();

                    // The caller gets true and the picture address under these two keys.
                    intent.putExtra("addToRemindList", addToRemindList);
                    intent.putExtra("addToRemindListAdress", addToRemindListAdress);
                    setResult(RESULT_OK, intent);
                    finish();


                    break;
                case R.id.buttonCancel:
                    addToRemindList = false;
                    addToRemindListAdress=null;

                    Log.i("MyTest", "cancel");

                    saveData();

                    // Cancel sends false and null under the keys addRemindList and
                    // addRemindListAdress, not under the Set branch's keys.
                    intent.putExtra("addRemindList", addToRemindList);
                    intent.putExtra("addRemindListAdress", addToRemindListAdress);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;


                default:
                    break;
            }
        }
    };
}
