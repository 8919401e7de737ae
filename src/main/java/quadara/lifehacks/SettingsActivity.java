/*
 * Lets the user pick a date and time and saves them as separate integers YEAR, MONTH (1-based),
 * DAY, HOUR and MINUTE in the MainActivity.verilerim preferences, then opens MainActivity. Cancel
 * saves nothing and also opens MainActivity. The static fields hold the last chosen values: the
 * date listener updates them, and Set overwrites them from the pickers.
 */
package quadara.lifehacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity {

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


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        buttonSet = findViewById(R.id.buttonSet);
        buttonCancel = findViewById(R.id.buttonCancel);
        timePicker = findViewById(R.id.timePicker);

        buttonSet.setOnClickListener(btnClick);
        buttonCancel.setOnClickListener(btnClick);

        // One editor is kept for the activity's life and committed only on Set.
        sharedPreferences = getSharedPreferences(MainActivity.verilerim,MODE_PRIVATE);
        editor = sharedPreferences.edit();

        DatePicker datePicker = findViewById(R.id.datePicker);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        // The picker starts on the current date. The listener mirrors changes into the static
        // fields with the month shifted to 1-based, so index 0 becomes 1.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                SettingsActivity.year = year;
                month=monthOfYear+1;
                day=dayOfMonth;
                Log.d("MyTest","Year="+ SettingsActivity.year + " Month=" + SettingsActivity.month + " day=" + SettingsActivity.day);
            }
        });

    }

    private View.OnClickListener btnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonSet:


                    // Reads the pickers as they stand; MONTH is 1-based, as the date listener keeps it.
                    DatePicker datePicker = findViewById(R.id.datePicker);
                    year = datePicker.getYear();
                    month = datePicker.getMonth() + 1;
                    day = datePicker.getDayOfMonth();
                    // getCurrentHour returns 0 to 23 whatever the picker's display mode.
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();
                    editor.putInt("YEAR",year);
                    editor.putInt("MONTH",month);
                    editor.putInt("DAY",day);
                    editor.putInt("HOUR",hour);
                    editor.putInt("MINUTE",minute);
                    // commit writes synchronously, so the values are stored before MainActivity
                    // starts.
                    editor.commit();
                    Log.i("MyTest","yazdi");
                    Log.i("MyTest","year" + year);
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    // This starts a new MainActivity and doesn't call finish on this one.
                    startActivity(intent);


                    break;
                case R.id.buttonCancel:
                    Log.i("MyTest", "cancel");
                    // Logs the stored month, or -1 when none has been saved yet.
                    Log.i("MyTest","month " + sharedPreferences.getInt("MONTH",-1));
                    intent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
