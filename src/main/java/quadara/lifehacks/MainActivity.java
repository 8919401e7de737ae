/*
 * Shows the home screen as a list of category rows plus a final liked row, fetches each category's
 * image count from the web, and opens catActivity with that count when a row is tapped. onCreate
 * builds the rows through createLayout, whose loop starts one readWebTxtFileTask per category. The
 * last text line each task reads reaches processFinish, which stores the count in imgCnts and only
 * then makes that row clickable. The liked row takes its count from shared preferences through
 * readData instead. onCreate also registers a repeating alarm once per process, and the options
 * menu shows share items only for installed apps.
 */
package quadara.lifehacks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity
{


    /**
     * Name of the SharedPreferences file; MyTestService reads and writes the same file through
     * this field, so both sides see the same reminder set.
     */
    public static String verilerim = "VERILER_6";
    /**
     * Holds the liked addresses loaded by readData and is replaced with a new list on every
     * readData call.
     */
    static List<String> likeList;
    static List<String> remindMeList = new ArrayList<>();
    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;
    static android.content.Context mContext;

    /**
     * Static, so it outlives this activity instance; alarmKur and MyTestService_BOOT_COMPLETED
     * register the alarm only while it is null, which makes registration happen once per process.
     */
    static AlarmManager globalAlarm;
    static PendingIntent globalPendingIntent;
    static AlarmManager onAlarm;
    static PendingIntent onPendingIntent;
    static AlarmManager slAlarm;
    static PendingIntent slPendingIntent;
    static AlarmManager stAlarm;
    static PendingIntent stPendingIntent;
    static AlarmManager superlotoAlarm;
    /**
     * Repeat interval in milliseconds.
     */
    public static long alarmPeriod = AlarmManager.INTERVAL_FIFTEEN_MINUTES;


    /**
     * One row per category plus the liked row at the last index; processFinish attaches click
     * listeners by this index.
     */
    LinearLayout[] catLayout;

    String categories;
    String[] catList;
    Context mainContext;
    /**
     * Image count per row, parallel to catLayout: index i matches catList[i], and index
     * catList.length holds the liked count.
     */
    int[] imgCnts;
    Menu menu;
    int year;
    int day;
    int month;
    int hour;

    int minute;
    public static Boolean likedReRoutedControlForMainActivityOnBackPressedCrash = false;


    @Override
    protected void onResume(){
        super.onResume();
        isActivityPaused = false;

    }
    private Boolean isActivityPaused = true;

    @Override
    protected void onPause() {
        Log.i("MyTest", "in MainActivity on Paused");
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        isActivityPaused = true;
        super.onDestroy();


    }

    @Override
    public void onBackPressed() {
        Log.i("MyTest", "in MainActivity onBackPressed");
        // When the flag is set, back launches the home screen in a new task and leaves this
        // activity in place instead of finishing it; otherwise the default back handling applies.
        if (likedReRoutedControlForMainActivityOnBackPressedCrash) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Reloads both static lists from the preferences file. A set that was never saved leaves its
     * list empty, and list order follows the stored Set rather than the order in which addresses
     * were added.
     */
    public void readData() {
        sharedPref = getSharedPreferences(verilerim, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();
        
        //read liked adresses
        Set set = sharedPref.getStringSet("LIKEADRES", null);
        likeList = new ArrayList<String>();
        remindMeList = new ArrayList<String>();
        if (set!=null) {likeList.addAll(set);}

        //read remind adresses
        set = sharedPref.getStringSet("REMINDMEADRES", null);
        if (set!=null) {remindMeList.addAll(set);}
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // SCREEN ORIENTATION PORTRAIT
        mainContext = this;
        // The names are separated by a comma and a space, so split(",") leaves a leading space on
        // every name after the first, for example " decoration", which createLayout trims in
        // place.
        categories = "automotive, decoration, foodkitchen, funny, health, home, student, technology, travel";

        catList = categories.split(",");

        // createLayout trims the entries of this same array, so the click listener's indexOf later
        // matches the trimmed row tags.
        createLayout(catList);


        sharedPref = getSharedPreferences(verilerim, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();

        // The stored values win; the defaults apply only when nothing is stored yet, for example
        // hour 19 and minute 1.
        year = sharedPref.getInt("YEAR", 2016);
        month = sharedPref.getInt("MONTH", 1);
        day = sharedPref.getInt("DAY", 1);
        hour = sharedPref.getInt("HOUR", 19);
        minute = sharedPref.getInt("MINUTE", 1);

        // Runs on every onCreate, but alarmKur registers only when the static field holds no alarm
        // yet.
        alarmKur();
        Log.i("MyTest", "In OnCreate");

    }

    /**
     * Registers an inexact repeating RTC_WAKEUP alarm that first fires now and then about every
     * alarmPeriod. Each firing broadcasts to MyAlarmReceiverWithNotification, which starts
     * MyTestService to check reminders.
     */
    private   void alarmKur() {
        Intent intent = new Intent(getApplicationContext(), MyAlarmReceiverWithNotification.class);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // setting GLOBAL alarm
        if(globalAlarm == null){
            Log.i("MyTestService", "in alarm kur setting GLOBAL alarm");
            // Same receiver and REQUEST_CODE as the boot service uses, so FLAG_UPDATE_CURRENT
            // yields one shared PendingIntent, and registering again replaces the alarm instead of
            // adding a second one.
            globalPendingIntent = PendingIntent.getBroadcast(this, MyAlarmReceiverWithNotification.REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            globalAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            globalAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPeriod, globalPendingIntent);
        }else{
            Log.i("MyTestService", "in alarm kur GLOBAL alarm already set");
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        if (menu != null) {
            settings = menu.findItem(R.id.settings);
            settings.setVisible(true);
            settings.setIcon(R.drawable.settings);
            settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            feedBack = menu.findItem(R.id.feedBack);
            feedBack.setVisible(true);
            feedBack.setIcon(R.drawable.feedicon4);
            feedBack.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            // getPackageInfo throws when the app is not installed
            PackageManager myPackageManager = getPackageManager();

            // A missing package lands in the catch, so the item keeps whatever visibility the menu
            // resource gives it.
            try{
                if(myPackageManager.getPackageInfo("com.whatsapp", 0) != null){
                    whatsapp = menu.findItem(R.id.Whatsapp);
                    whatsapp.setVisible(true);
                    whatsapp.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }

            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
            try{
                if(myPackageManager.getPackageInfo("com.twitter.android", 0)  != null){
                    twitter = menu.findItem(R.id.Twitter);
                    twitter.setVisible(true);
                }

            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }

            // facebook lite is checked when the main facebook app is missing
            PackageInfo facebookInfo = null;
            try{
                facebookInfo = myPackageManager.getPackageInfo("com.facebook.katana", 0);
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
            // There is a single facebook item, shown if either the main app or the lite app is
            // found.
            if(facebookInfo != null){
                facebook = menu.findItem(R.id.facebook);
                facebook.setVisible(true);
            }
            else {
                try{
                    if(myPackageManager.getPackageInfo("com.facebook.lite", 0)  != null){
                        facebook = menu.findItem(R.id.facebook);
                        facebook.setVisible(true);
                    }

                }catch (PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                }
            }
            try{
                if(myPackageManager.getPackageInfo("com.sgiggle.production", 0)  != null){
                    tango = menu.findItem(R.id.tango);
                    tango.setVisible(true);
                }

            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
            try{
                if(myPackageManager.getPackageInfo("org.telegram.messenger", 0)  != null){
                    telegram = menu.findItem(R.id.telegram);
                    telegram.setVisible(true);
                }

            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }

        }//if menu!=null finishes
        return super.onCreateOptionsMenu(menu);
    }
    static MenuItem whatsapp;
    static MenuItem twitter;
    static MenuItem facebook;
    static MenuItem telegram;
    static MenuItem tango;
    static MenuItem shareApp;
    static MenuItem settings;
    static MenuItem feedBack;
    static MenuItem rateApp;


    /**
     * Each share choice is handled by a new _share built on this activity; every branch, including
     * ids that match nothing, still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.settings) {
            startActivity(new Intent(mainContext, SettingsActivity.class));

        }
        else if (id == R.id.feedBack) {
            new _share(this).feedBack();

        }else if (id == R.id.Whatsapp) {

            new _share(this).whatsappApk();
        }
        else if(id == R.id.Twitter){
            new _share(this).twitterApk();

        }
        else if(id == R.id.facebook){
            new _share(this).facebookApk();

        }
        else if(id == R.id.telegram){
            new _share(this).telegramApk();

        }
        else if(id == R.id.tango){
            new _share(this).tangoApk();

        }



        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by every row. The row's tag separates categories from the liked row and goes to
     * catActivity under the extra key "Category#:".
     */
    private View.OnClickListener mCatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(mainContext, catActivity.class);
            i.putExtra("Category#:",v.getTag().toString());
            Log.i("MyTestService", "in main SELECTED TAG:" + v.getTag().toString());

            // Area controlling liked images
            if (v.getTag().toString().equals("liked")){

                // Re-reads preferences, so likes saved after the row was built are counted, and
                // likeList is refreshed by this same call before the size check below.
                int likedCount = getNumberOfLikedImg();

                Log.i("MyTestService", "LIKED CLICKED");
                // The liked row is clickable even when its count is zero, because processFinish
                // attaches its listener for "0" as well; this check keeps catActivity from opening
                // with nothing to show.
                if (likeList.size() == 0){
                    Toast.makeText(getApplicationContext(), "You have no liked pictures!", Toast.LENGTH_LONG).show();
                }
                else {
                    i.putExtra("NUM_ITEMS#", likedCount);
                    startActivity(i);
                }


            }else{
                // Area controlling images of categories
                i.putExtra("NUM_ITEMS#", imgCnts[Arrays.asList(catList).indexOf(v.getTag())]);
                // The count sent above is found by the tag's index in catList: the tag "home" at
                // index 5 sends imgCnts[5]. This branch runs only after processFinish has stored
                // that count, because the listener is attached there.
                startActivity(i);
            }

        }
    };

    /**
     * Clears the main layout and builds one horizontal row per category, then the liked row, each
     * holding an icon and a label. Row heights and icon widths scale with the display height: a
     * screen 1920 pixels high gives rows 1920/7 = 274 px high and icons 1920/6 = 320 px wide.
     */
    public void createLayout(final String[] catList) {
        LinearLayout mMainLayout = findViewById(R.id.mMainLayout);
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Removing the existing rows first lets a second call rebuild the list without stacking
        // duplicate rows.
        mMainLayout.removeAllViewsInLayout();


        // Each array has one extra slot for the liked row, so with 9 categories index 9 is the
        // liked row.
        catLayout = new LinearLayout[catList.length+1];
        TextView[] txt = new TextView[catList.length+1];
        ImageView[] iv = new ImageView[catList.length+1];

        imgCnts = new int[catList.length+1];

        int i;
        for (i=0; i<catList.length ; i++)
        {
            // The trim writes back into the caller's array, and the trimmed name becomes both the
            // row tag and the label.
            catList[i] = catList[i].trim();//remove spaces if any in cat names

            catLayout[i] = new LinearLayout(this);
            catLayout[i].setTag(catList[i]);
            catLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            catLayout[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size.y/7));
            catLayout[i].setBackgroundColor(Color.parseColor("#E0E0E0"));

            mMainLayout.addView(catLayout[i]);


            // Icons are looked up by the drawable name "_" plus the category, for example _travel;
            // getIdentifier returns 0 when no such drawable exists.
            int iconId = MainActivity.this.getResources().getIdentifier("_"+catList[i], "drawable", MainActivity.this.getPackageName());

            iv[i] = new ImageView(this);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(size.y/6,  LinearLayout.LayoutParams.MATCH_PARENT);
            iv[i].setAdjustViewBounds(true);
            iv[i].setLayoutParams(params);
            iv[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
            iv[i].setImageResource(iconId);

            txt[i]= new TextView(this);
            txt[i].setTextSize(40);
            txt[i].setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            txt[i].setLayoutParams(params2);
            txt[i].setText(catList[i]);
            txt[i].setBackgroundColor(Color.parseColor("#FFFFFF"));

            catLayout[i].setPadding(2, 4, 2, 4);
            iv[i].setPadding(0,0,2,0);
            txt[i].setPadding(2,0,0,0);

            catLayout[i].addView(iv[i]);
            catLayout[i].addView(txt[i]);


            // Fetches the category's count file in the background, using the lowercased category
            // as the folder name. The row index is passed as text so onPostExecute can route the
            // result back to this row, and until then the row has no click listener.
            new readWebTxtFileTask().execute("https://content.example/images/" + catList[i].toLowerCase()+"/totalImgCnt.txt?attredirects=0&d=1", Integer.toString(i));


        }

        //adding linear layout for liked images
            catLayout[i] = new LinearLayout(this);
            // mCatListener checks for this tag to take the liked branch.
            catLayout[i].setTag("liked");
            catLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            catLayout[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size.y/7));
            catLayout[i].setBackgroundColor(Color.parseColor("#E0E0E0"));

            mMainLayout.addView(catLayout[i]);


            int iconId = MainActivity.this.getResources().getIdentifier("liked", "drawable", MainActivity.this.getPackageName());

            iv[i] = new ImageView(this);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(size.y/6,  LinearLayout.LayoutParams.MATCH_PARENT);
            iv[i].setAdjustViewBounds(true);
            iv[i].setLayoutParams(params);
            iv[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
            iv[i].setImageResource(iconId);

            // The bitmap decoded here replaces the image just set from the resource id.
            iv[i].setImageBitmap(BitmapFactory.decodeResource(getResources(),
            R.drawable.liked ));

            txt[i]= new TextView(this);
            txt[i].setTextSize(40);
            txt[i].setGravity(Gravity.CENTER_VERTICAL);


            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            txt[i].setLayoutParams(params2);
            txt[i].setText("liked");
            txt[i].setBackgroundColor(Color.parseColor("#FFFFFF"));

            catLayout[i].setPadding(2, 4, 2, 4);
            iv[i].setPadding(0,0,2,0);
            txt[i].setPadding(2,0,0,0);

            catLayout[i].addView(iv[i]);
            catLayout[i].addView(txt[i]);
            // This call runs readData, so both static lists are loaded by the time the rows are
            // built. The count is passed to processFinish as a string, so the liked row gets its
            // listener the same way the category rows do.
            imgCnts[i] = getNumberOfLikedImg();
            // the liked count comes from local data instead of the web file
            processFinish(i, Integer.toString(imgCnts[i]));

    }



    /**
     * Reloads from preferences on every call instead of caching, so the result matches the stored
     * set at the moment of the call.
     */
    private int getNumberOfLikedImg(){
        readData();
        return likeList.size();
    }

        // Get the category's image number from the web
    class readWebTxtFileTask extends AsyncTask<String, Void, String> {

        /**
         * Row index for this task's result, kept as the string passed to execute.
         */
        String imgIndex;


        // keeps the last line of the file
        @Override
        protected String doInBackground(String... params)

        {
            // Stays empty if the download throws or the file has no lines; onPostExecute then
            // skips processFinish and the row gets no listener.
            String line = "";
            imgIndex = params[1];
            BufferedReader in = null;

            try {
                URL url = new URL(params[0]);

                in = new BufferedReader(new InputStreamReader(url.openStream()));


                String read;

                // Each line overwrites the one before, so a file holding "12" then "37" yields
                // "37".
                while ((read= in.readLine()) != null)
                {
                    line = read;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing in finally releases the stream whether or not the read succeeded.
                    if (in != null) in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return line;
        }



        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                processFinish(Integer.valueOf(imgIndex),result);
            }
        }
    }

    /**
     * Stores a row's image count and makes the row clickable. Spaces around the number are
     * ignored; an empty string or one that is not a number leaves the row without a listener.
     */
    void processFinish(Integer imgIndex, String result){
        if (!result.equals("")) {
            try {
                // For a result of " 37 " the trimmed text parses to 37 and is stored at the row's
                // index.
                imgCnts[imgIndex] = Integer.valueOf(result.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            Log.i("cListen", "catActivity.imgCnt[" + imgIndex + "] = " + imgCnts[imgIndex]);
            // Because the listener is attached only after the count is stored, mCatListener does
            // not read an unset slot of imgCnts for this row.
            catLayout[imgIndex].setOnClickListener(mCatListener);
        }
    }

}
