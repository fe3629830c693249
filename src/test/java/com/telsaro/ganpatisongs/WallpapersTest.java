package com.telsaro.ganpatisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest extends AppTest {

    static final int BLUE = 0xff1e88e5; // stubs/files/wallpaper2.png
    static final int GREEN = 0xff43a047; // stubs/files/wallpaper3.png

    /** Holds back the tapped wallpaper's picture until waitForPicture. */
    CountDownLatch picture;

    /** Opens the wallpaper list and taps its second row. */
    ListView openSecondWallpaper() {
        launch();
        click(R.id.wallpaper);
        ListView list = view(R.id.listsms);
        waitFor(() -> list.getChildCount() == 3);
        ImageView thumbnail = list.getChildAt(1).findViewById(R.id.image_play);
        waitFor(() -> thumbnail.getDrawable() != null);
        picture = hold();
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Lets the shown wallpaper's picture load and waits for it. */
    void waitForPicture() {
        picture.countDown();
        waitFor(() -> Fragmentshowimage.mypic != null);
    }

    @Test
    public void tappedWallpaperIsStoredAndOpened() throws Exception {
        assertEquals(3, openSecondWallpaper().getAdapter().getCount());
        // Share while the picture still loads: nothing is shared.
        click(R.id.button_share);
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitForPicture();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("1", prefs.getString("position", null));
        assertTrue(prefs.getString("arraylist_image", "").contains("/files/wallpaper2.png"));
        assertEquals(1, ((ViewPager) view(R.id.pager)).getCurrentItem());
        assertEquals(BLUE, Fragmentshowimage.mypic.getPixel(5, 5));
        ViewPager pager = view(R.id.pager);
        ImageView page = pager.getChildAt(0).findViewById(R.id.pager_image);
        waitFor(() -> page.getDrawable() != null);
        click(R.id.back);
        waitFor(() -> activity.findViewById(R.id.listsms) != null);
        click(R.id.back);
        leaveBeforeTheListArrives(R.id.wallpaper);
    }

    @Test
    public void shownWallpaperIsSharedAndSaved() {
        openSecondWallpaper();
        waitForPicture();
        ViewPager pager = view(R.id.pager);
        click(R.id.next);
        assertEquals(2, pager.getCurrentItem());
        waitForPicture();
        click(R.id.button_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        File file = new File(Environment.getExternalStorageDirectory(), "ic_launcher.PNG");
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(GREEN, BitmapFactory.decodeFile(file.getPath()).getPixel(5, 5));

        click(R.id.button_back);
        assertEquals(1, pager.getCurrentItem());
        waitForPicture();
        file.delete();
        click(R.id.button_copy);
        assertEquals("image saved", ShadowToast.getTextOfLatestToast());
        assertEquals(BLUE, BitmapFactory.decodeFile(file.getPath()).getPixel(5, 5));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
