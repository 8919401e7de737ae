/*
 * Shows a full-screen pager over the pictures of one category, opened from the grid with the
 * category name, the picture count and a start index as extras. Each page is an ImageView that
 * Picasso fills from adress(position), which rebuilds the grid's address from the index or, for
 * liked, reads catActivity's likeList. Both buttons act on the page shown at click time. Like adds
 * its address to the LIKEADRES set in preferences, and Remind starts RemindSettingsActivity for a
 * result that onActivityResult adds to REMINDMEADRES.
 */
package quadara.lifehacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.Set;

/**
 * One picture a page, moving through the category that catActivity shows; Like stores the shown
 * address, Remind asks RemindSettingsActivity for a reminder time for it.
 */
public class showActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches, so results from other screens are ignored.
     */
    static final int REMIND_REQUEST = 1;
    ViewPager viewPager;
    Button buttonLike;
    Button buttonRemind;
    String categoryName;
    /**
     * Page count from the NUM_ITEMS# extra; it is 0 when the extra is absent, which leaves the
     * pager empty.
     */
    int NUM_ITEMS;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        // Same preferences file as MainActivity, so the liked and reminder sets written here are
        // the ones the other screens read.
        sharedPref = getSharedPreferences(MainActivity.verilerim, MODE_PRIVATE);

        Intent intent = getIntent();
        categoryName = intent.getStringExtra("catName#");
        NUM_ITEMS = intent.getIntExtra("NUM_ITEMS#", 0);

        viewPager = findViewById(R.id.showPager);
        viewPager.setAdapter(mPagerAdapter);
        // Set after the adapter so the index refers to existing pages; ViewPager clamps an index
        // past the count to the last page.
        viewPager.setCurrentItem(intent.getIntExtra("shwActPosition#", 0));

        buttonLike = findViewById(R.id.buttonLike);
        buttonRemind = findViewById(R.id.buttonRemind);
        buttonLike.setOnClickListener(btnClickListener);
        buttonRemind.setOnClickListener(btnClickListener);
    }

    /**
     * The same address the grid loads for the picture at this overall index.
     */
    String adress(int position) {
        // For liked, the position indexes likeList directly, so it must stay below likeList's
        // size.
        if (categoryName.equals("liked")) return catActivity.likeList.get(position);
        // Other categories use a zero-padded four-digit index after catActivity's static base URL,
        // so position 4 ends in 0004.jpg?attredirects=0&d=1; mUrls must still point at this
        // category.
        return catActivity.mUrls + String.format("%04d", position) + ".jpg?attredirects=0&d=1";
    }

    /**
     * Adds the address to a string set in preferences; a set keeps one entry per address.
     */
    void addToSet(String key, String adress) {
        // A new HashSet is used because the set returned by getStringSet must not be changed in
        // place, or the edit may not be saved.
        Set<String> set = new HashSet<String>(sharedPref.getStringSet(key, new HashSet<String>()));
        set.add(adress);
        // commit writes synchronously, so the stored set can be read as soon as the click returns.
        sharedPref.edit().putStringSet(key, set).commit();
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(showActivity.this);
            // Picasso loads in the background, so the view is added empty and gets the picture
            // once the load finishes.
            Picasso.get()
                    .load(adress(position))
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages beyond the pager's offscreen limit are dropped here and rebuilt by
            // instantiateItem when they come back into range.
            container.removeView((View) object);
        }
    };

    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The address follows the current page, not the index the screen was opened at.
            String adress = adress(viewPager.getCurrentItem());
            switch (view.getId()) {
                case R.id.buttonLike:
                    // Liking the same page twice stores one entry, because the set holds each
                    // address once.
                    addToSet("LIKEADRES", adress);
                    Log.i("MyTestService", "in show LIKED: " + adress);
                    break;
                case R.id.buttonRemind:
                    Intent intent = new Intent(showActivity.this, RemindSettingsActivity.class);
                    intent.putExtra("pictureAdress", adress);
                    // The result comes back through onActivityResult with REMIND_REQUEST.
                    startActivityForResult(intent, REMIND_REQUEST);
                    break;
            }
        }
    };

    /**
     * Set returns addToRemindList true with the address; Cancel returns no addToRemindList.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores only when the request code matches, the result is OK, an intent came back and its
        // flag is true; a Cancel fails at least the flag check, so nothing is stored.
        if (requestCode == REMIND_REQUEST && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("addToRemindList", false)) {
            // The address is taken from the result intent, not from the page shown now.
            String adress = data.getStringExtra("addToRemindListAdress");
            addToSet("REMINDMEADRES", adress);
            Log.i("MyTestService", "in show REMIND: " + adress);
        }
    }
}
