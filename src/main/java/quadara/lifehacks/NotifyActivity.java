/*
 * Shows a reminder opened from a notification. It reads a message and an image address from the
 * launching intent, shows both as text and cancels the notification whose id came in the same
 * extras. It then starts a background download of the address. A local drawable fills the view
 * until the download's result replaces it on the main thread.
 */
package quadara.lifehacks;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NotifyActivity extends AppCompatActivity {


    TextView textViewMessage;
    TextView textViewAdress;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);

        textViewMessage = findViewById(R.id.textViewMessage);
        textViewAdress = findViewById(R.id.textViewAdress);
        imageView =findViewById(R.id.imageViewReminder);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String message = extras.getString("message");
        String adress = extras.getString("adress");

        textViewMessage.setText(message);
        textViewAdress.setText(adress);

        // A missing key yields 0, so cancel then targets notification id 0.
        int callerNotificationId = extras.getInt("CALLERNOTIFICATIONID");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(callerNotificationId);


        Log.i("MyTestService","calling from notificationGonder");
        // The address is both the text shown above and the URL fetched. The task's result only
        // arrives after onCreate returns, so the drawable set next is shown first.
        new shDownloadImageTask(imageView).execute(adress);

        imageView.setImageBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.kumsaati2));

    }




    /**
     * Fetches one image off the main thread and hands it to the view it was built with; adres
     * keeps the fetched URL for tagging that view.
     */
    class shDownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView bmImage;
        String adres;

        shDownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Only urls[0] is used. Any failure, such as a malformed URL, a network error or bytes
         * that don't decode, leaves the result null after the stack trace is printed.
         */
        protected Bitmap doInBackground(String... urls) {
            publishProgress();
            adres = urls[0];
            Bitmap bitmap=null;
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                // browser user agent for the image host
                connection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
                connection.connect();

                InputStream in = connection.getInputStream();

                bitmap = BitmapFactory.decodeStream(in);

                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;

        }
        protected void onPreExecute() {

        }
        /**
         * A null result clears the view and removes the placeholder drawable. The tag records
         * which address the view now shows.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
            bmImage.setTag(adres);
        }
    }
}
