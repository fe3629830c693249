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
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongListTest extends AppTest {

    /** While offline no stream can be loaded. */
    static boolean offline;

    @Before
    public void mediaInfo() {
        offline = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> offline ? null : new ShadowMediaPlayer.MediaInfo(60000, 10));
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

    /**
     * Taps row offline, which plays nothing, then twice: the first tap streams it, off the UI
     * thread, with the pause icon, the second pauses it. A tap on the next row then plays nextFile.
     */
    static MediaPlayer tapTwice(Fragment screen, ListView list, int row, String name, String nextFile) {
        View item = list.getChildAt(row);
        assertEquals(name, ((TextView) item.findViewById(R.id.text_name)).getText().toString());
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        // As on a device, a player that plays refuses a new data source.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        offline = true;
        item.performClick();
        PlayerTest.idleFor(100);
        assertFalse(player.isPlaying());
        offline = false;
        item.performClick();
        assertFalse(player.isPlaying());
        PlayerTest.idleFor(100);
        assertTrue(player.isPlaying());
        View icon = item.findViewById(R.id.image_play);
        assertEquals(R.drawable.pause, shadowOf(icon.getBackground()).getCreatedFromResId());
        item.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, shadowOf(icon.getBackground()).getCreatedFromResId());
        list.getChildAt(row + 1).performClick();
        PlayerTest.idleFor(100);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://songs.example/files/" + nextFile), shadowOf(player).getDataSource());
        return player;
    }

    @Test
    public void songListPlaysAndPausesTheTappedSong() {
        launch();
        Fragmentlistofsong screen = new Fragmentlistofsong();
        MediaPlayer player = tapTwice(screen, place(screen, 3), 1, "Morya Re", "song3.mp3");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.listsms));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void ringtoneListPlaysAndPausesTheTappedRingtone() {
        launch();
        Fragmentlistofringtone screen = new Fragmentlistofringtone();
        tapTwice(screen, place(screen, 2), 0, "Aarti Bells", "ringtone2.mp3");
    }
}
