/*
 * Builds and starts the options menu's outgoing intents: a mailto ACTION_SENDTO with a fixed
 * subject for feedback, and a text/plain ACTION_SEND that carries this app's Play Store link to
 * one messenger package. Each messenger method only chooses a package name and passes it to
 * shareApk. The activity given to the constructor supplies the strings, the package name, the
 * package manager and startActivity for every call.
 */
package quadara.lifehacks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * The menu's Feedback email and the app's store link sent to one messenger app.
 */
public class _share {

    /**
     * Supplies resources, the package manager and startActivity for every method, so it must be a
     * live activity when a menu item is handled.
     */
    Activity activity;

    public _share(Activity activity) {
        this.activity = activity;
    }

    public void feedBack() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Life Hacks Feedback");
        activity.startActivity(intent);
    }

    public void whatsappApk() {
        shareApk("com.whatsapp");
    }

    public void twitterApk() {
        shareApk("com.twitter.android");
    }

    /**
     * Like the menu, falls back to facebook lite when the main facebook app is missing.
     */
    public void facebookApk() {
        String facebookPackage = "com.facebook.katana";
        // Only the first package is probed: getPackageInfo throws NameNotFoundException when it is
        // not installed, and the catch swaps in the second name.
        try {
            activity.getPackageManager().getPackageInfo(facebookPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            facebookPackage = "com.facebook.lite";
        }
        shareApk(facebookPackage);
    }

    public void telegramApk() {
        shareApk("org.telegram.messenger");
    }

    public void tangoApk() {
        shareApk("com.sgiggle.production");
    }

    private void shareApk(String appPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link ends in this app's own package name, which MenuTest expects to be
        // quadara.lifehacks.
        intent.putExtra(Intent.EXTRA_TEXT, "Life Hacks: handy tricks for every day, in pictures. "
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // setPackage pins the send to that one app, so no chooser appears, and startActivity
        // throws ActivityNotFoundException if that package cannot take it.
        intent.setPackage(appPackage);
        Log.i("MyTestService", "in _share sending store link to " + appPackage);
        activity.startActivity(intent);
    }
}
