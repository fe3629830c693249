package com.telsaro.ganpatisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongListTest extends AppTest {

    @Before
    public void mediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Places the screen in MainActivity's container, as its caller does, and waits for its list. */
    ListView place(Fragment screen, int items) {
        activity.framlayoutshow(true);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.My_Container_1_ID, screen, "top").addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = view(R.id.listsms);
        waitFor(() -> list.getChildCount() == items);
        return list;
    }

    /** Taps row twice: the first tap plays it with the pause icon, the second pauses it. */
    static void tapTwice(Fragment screen, ListView list, int row, String name) {
        View item = list.getChildAt(row);
        assertEquals(name, ((TextView) item.findViewById(R.id.text_name)).getText().toString());
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        // As on a device, a player that plays refuses a new data source.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        item.performClick();
        assertTrue(player.isPlaying());
        View icon = item.findViewById(R.id.image_play);
        assertEquals(R.drawable.pause, shadowOf(icon.getBackground()).getCreatedFromResId());
        item.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void songListPlaysAndPausesTheTappedSong() {
        launch();
        Fragmentlistofsong screen = new Fragmentlistofsong();
        tapTwice(screen, place(screen, 3), 1, "Morya Re");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.listsms));
    }

    @Test
    public void ringtoneListPlaysAndPausesTheTappedRingtone() {
        launch();
        Fragmentlistofringtone screen = new Fragmentlistofringtone();
        tapTwice(screen, place(screen, 2), 0, "Aarti Bells");
    }
}
