/*
 * Shows one category of images as swipeable pages of four, loaded through Picasso. The launching
 * intent supplies the item count and the category name. onPostCreate turns the count into a page
 * count, builds the base URL and sizes the four navigation buttons. The fragments are static
 * classes that read the page count, category, URL base and liked list from the activity's static
 * fields, so those must be set before the pager builds pages. Tapping an image opens showActivity
 * with the category, the image's index across all pages and the total count.
 */
package quadara.lifehacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class catActivity extends FragmentActivity {

    Button first;
    Button last;
    Button previous;
    Button next;
    /**
     * This is the page count; TOTAL_NUM_ITEMS holds the image count.
     */
    static int NUM_ITEMS;
    ViewPager viewPager;
    catFragmentPagerAdapter mFragmentPagerAdapter;
    static int TOTAL_NUM_ITEMS;
    static Context mContext;
    Context catContext;
    static String mUrls;
    static String categoryName;
    static List<String> likeList;
    static List<String> remindMeList=new ArrayList<String>();

    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;

    /**
     * Loads the liked and reminder address sets into fresh lists, and a missing key leaves a list
     * empty. Liked images map to pages in the stored set's iteration order.
     */
    public void readData() {
        sharedPref = getSharedPreferences(MainActivity.verilerim, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();



        Set<String> set = sharedPref.getStringSet("LIKEADRES", null);
        likeList = new ArrayList<String>();
        remindMeList = new ArrayList<String>();
        if (set != null) likeList.addAll(set);

        set = sharedPref.getStringSet("REMINDMEADRES", null);
        if(set != null) remindMeList.addAll(set);

    }
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.goto_first:
                    // ViewPager clamps indexes past either end, so Previous on the first page and
                    // Next on the last page do nothing.
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.goto_last:
                    viewPager.setCurrentItem(NUM_ITEMS-1);
                    break;
                case R.id.goto_next:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case R.id.goto_previous:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        // The adapter is attached while NUM_ITEMS may still hold 0 or a value from an earlier
        // launch; onPostCreate corrects it.
        mFragmentPagerAdapter = new catFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(mFragmentPagerAdapter);
        catContext=this;
        first = findViewById(R.id.goto_first);
        last = findViewById(R.id.goto_last);
        previous = findViewById(R.id.goto_previous);
        next = findViewById(R.id.goto_next);
        readData();
        // An empty liked list throws on get(0), and the catch only prints the trace.
        try {
            Log.i("MyTestService", "Like list.get(0): " + likeList.get(0));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the extra is missing, the count is 0, which gives 0 pages.
        int numItems = intent.getIntExtra("NUM_ITEMS#", 0);
        TOTAL_NUM_ITEMS = numItems;
        // four images per page, last page may be partial
        if (numItems % 4 == 0) NUM_ITEMS = numItems / 4;
        else NUM_ITEMS = numItems / 4 + 1;
        // This is needed because the adapter was attached in onCreate with the older count. For
        // example, 10 items give 10 % 4 = 2, so 10 / 4 + 1 = 3 pages.
        mFragmentPagerAdapter.notifyDataSetChanged();
        categoryName = intent.getStringExtra("Category#:");
        // Images are fetched from this base plus a four-digit index. The category name is
        // lowercased only for the path.
        mUrls = "https://media.example/images/" + categoryName.toLowerCase() + "/";
        first.setOnClickListener(btnClickListener);
        last.setOnClickListener(btnClickListener);
        previous.setOnClickListener(btnClickListener);
        next.setOnClickListener(btnClickListener);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Four buttons at a quarter of the width each fill the row, e.g. 1080 px gives 270 px per
        // button.
        int buttonWidth = size.x / 4;
        // The height is a fifteenth of the screen height; for example, 1920 px gives 128 px.
        int buttonHeight = size.y / 15;
        first.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        previous.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        next.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        last.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
    }

    /**
     * Each page is a fragment built from its position. getItem only runs for a position whose
     * fragment the manager doesn't already hold.
     */
    public static class catFragmentPagerAdapter extends FragmentPagerAdapter {
        catFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            return catSwipeFragment.newInstance(position);
        }
    }




    public static class catSwipeFragment extends Fragment {

        /**
         * The page index travels in the arguments bundle, which the framework restores when it
         * recreates the fragment.
         */
        static catSwipeFragment newInstance(int position) {
            catSwipeFragment f = new catSwipeFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            f.setArguments(args);
            return f;
        }

        private View.OnClickListener mImgClickListener = new View.OnClickListener(){
            public void onClick(View v){

                // tag holds "page,index"
                String tag = v.getTag().toString();
                String [] tagArray = tag.split(",");
                for(int i=0; i <tagArray.length;i++){
                    tagArray[i]=tagArray[i].trim();
                }
                // For example, the tag "2,3" gives 4*2+3 = 11, the image's index across all pages.
                int newPosition = 4*Integer.valueOf(tagArray[0])+ Integer.valueOf(tagArray[1]);

                Intent intent = new Intent(getContext(), showActivity.class);
                Log.i("MyTestService","in cat SELECTED category:" + categoryName + "  pos: "+ newPosition + "  num_items:" + TOTAL_NUM_ITEMS);
                intent.putExtra("catName#", categoryName);
                intent.putExtra("shwActPosition#", newPosition);
                intent.putExtra("NUM_ITEMS#", TOTAL_NUM_ITEMS);
                startActivity(intent);

            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            String url;
            View swipeView = inflater.inflate(R.layout.swipe_cat, container, false);

            ImageView[] imgView = {swipeView.findViewById(R.id.imageView1), swipeView.findViewById(R.id.imageView2),
                    swipeView.findViewById(R.id.imageView3),swipeView.findViewById(R.id.imageView4)};
            Bundle args = getArguments();
            int viewNum = args.getInt("position");



            // This is the index of the first image on the page; for example, page 2 starts at 8.
            int imgNum = viewNum * 4;
            // The liked category takes addresses from likeList by index, while other categories
            // build URLs from the base and the index.
            if(catActivity.categoryName.equals("liked")){
                for (int i = 0; i < 4; i++) {
                    imgView[i].setOnClickListener(mImgClickListener);
                    Log.i("MyTestService","in onCreateView imgNum: "+imgNum);
                    // Slots past the end of the liked list get a null URL, for which Picasso makes
                    // no request.
                    if(imgNum < likeList.size())    url = likeList.get(imgNum);
                    else{url = null;}
                    Log.i("MyTestService","in onCreateView urls: " + url);
                    Picasso.get()
                            .load(url)
                            .into(imgView[i]);
                    // The click listener parses this tag back into the page and the slot.
                    imgView[i].setTag(Integer.toString(viewNum) + "," + Integer.toString(i));


                    imgNum++;
                }
            }
            else{
                for (int i = 0; i < 4; i++) {
                    imgView[i].setOnClickListener(mImgClickListener);

                    // The index is zero-padded to four digits, so 7 becomes 0007.
                    url = mUrls + String.format("%04d", imgNum) + ".jpg?attredirects=0&d=1";
                    Picasso.get()
                            .load(url)
                            .into(imgView[i]);
                    imgView[i].setTag(Integer.toString(viewNum) + "," + Integer.toString(i));


                    imgNum++;
                }
            }
            return swipeView;
        }


    }
}
