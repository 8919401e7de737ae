/*
 * Robolectric test of catActivity, the grid over one category. It opens funny, which is served
 * with six pictures, walks the pager with the four navigation buttons, waits for two thumbnails to
 * load over HTTPS, and checks that a tap starts showActivity with the right extras. The other
 * screen tests reuse openGrid and loadedWidth.
 */
package quadara.lifehacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryGridTest {

    /**
     * Starts the picture server first, then runs the activity through its full lifecycle and idles
     * the main looper so posted work is done before returning.
     */
    static catActivity openGrid(String category, int count) throws Exception {
        PictureHosts.serve();
        Intent intent = new Intent().putExtra("Category#:", category).putExtra("NUM_ITEMS#", count);
        catActivity activity = Robolectric.buildActivity(catActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns 0 until the view holds a BitmapDrawable, so callers can poll this value until the
     * load is done.
     */
    static int loadedWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void gridPagesThroughPicturesAndOpensTheTappedOne() throws Exception {
        catActivity activity = openGrid("funny", 6);
        ViewPager pager = activity.findViewById(R.id.pager);
        // At four pictures a page, six pictures give two pages: 4 on page 0 and 2 on page 1.
        assertEquals(2, pager.getAdapter().getCount());

        activity.findViewById(R.id.goto_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.goto_previous).performClick();
        assertEquals(0, pager.getCurrentItem());
        // With two pages the last index is 1, so Last and Next land on the same page here.
        activity.findViewById(R.id.goto_last).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.goto_first).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Tags are "page,slot", so slot 0 of page 1 is overall picture 4.
        final ImageView first = pager.findViewWithTag("0,0");
        final ImageView fifth = pager.findViewWithTag("1,0");
        PictureHosts.waitFor(() -> loadedWidth(first) > 0 && loadedWidth(fifth) > 0);
        assertEquals(PictureHosts.PICTURE_WIDTH, loadedWidth(first));
        assertEquals(PictureHosts.PICTURE_WIDTH, loadedWidth(fifth));

        fifth.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(showActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("funny", started.getStringExtra("catName#"));
        // Overall index = page × 4 + slot = 1 × 4 + 0 = 4.
        assertEquals(4, started.getIntExtra("shwActPosition#", -1));
        assertEquals(6, started.getIntExtra("NUM_ITEMS#", 0));
    }
}
