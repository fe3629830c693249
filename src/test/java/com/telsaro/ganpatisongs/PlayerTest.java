/*
 * Robolectric tests of the song and ringtone player. They open each list from the home buttons,
 * play a tapped item, pause and resume it, step between songs and seek. They also hide and restore
 * the large player, download the chosen song and pause playback for a ringing call. All tests
 * share playsong's static MediaPlayer, which AppTest resets before each test, so durations, labels
 * and seek positions can be asserted exactly.
 */
package com.telsaro.ganpatisongs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTest {

    @Before
    public void mediaInfo() {
        // The host's part: every url streams as a one-minute song, prepared after 10 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    /** Opens the player through a home button and waits for the service's items in the grid. */
    GridView openPlayer(int button, int items) {
        click(button);
        GridView grid = view(R.id.song_grid_view1);
        // Counts laid-out grid children, so it waits for both the download and the layout pass;
        // items is the exact count expected.
        waitFor(() -> grid.getChildCount() == items);
        return grid;
    }

    void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        // 100 ms is well past the 10 ms preparation delay, so the tapped item has started by the
        // time the test checks it.
        idleFor(100);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Asserts that the shared player plays this file of the stand-in service. */
    static void assertPlaying(String file) {
        assertEquals(DataSource.toDataSource("http://songs.example/files/" + file),
                shadowOf(playsong.mediaPlayer).getDataSource());
        // A new playsong keeps the static player when one exists, so isplay reads the same
        // MediaPlayer that the screen drives.
        assertTrue(new playsong().isplay());
    }

    int background(int id) {
        // Compares the resource id the background drawable came from, which tells the play and
        // pause icons apart.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void songPlayerPlaysPagesSeeksAndHides() {
        launch();
        GridView grid = openPlayer(R.id.song, 3);
        assertEquals("Ganpati Songs 2016", text(R.id.actionbartitle));
        tap(grid, 0);
        assertEquals(View.VISIBLE, view(R.id.rl_music_large).getVisibility());
        assertEquals("Ganpati Aarti", text(R.id.songTitle));
        assertPlaying("song1.mp3");

        click(R.id.btnPlay);
        // btnPlay and imgedetailmusic both toggle the same shared player, so one pauses it and the
        // other resumes it.
        assertFalse(new playsong().isplay());
        assertEquals(R.drawable.play, background(R.id.btnPlay));
        click(R.id.imgedetailmusic);
        assertTrue(new playsong().isplay());
        assertEquals(R.drawable.pause, background(R.id.btnPlay));

        click(R.id.btnnext);
        // Two forward steps from the first item land on the third song, song3.mp3.
        click(R.id.btnnext1);
        idleFor(100);
        assertEquals("Bappa Aale", text(R.id.songTitle));
        assertPlaying("song3.mp3");
        click(R.id.btnpre);
        // After the step back, the song has played 6000 of its 60000 ms: the labels read 1:00 and
        // 0:06, and the bar shows 6000 * 100 / 60000 = 10 percent.
        idleFor(6000);
        assertEquals("Morya Re", text(R.id.songTitle));
        assertPlaying("song2.mp3");
        assertEquals("1:00", text(R.id.songTotalDurationLabel));
        assertEquals("0:06", text(R.id.songCurrentDurationLabel));
        assertEquals(10, ((SeekBar) view(R.id.songProgressBar)).getProgress());

        SeekBar seekBar = view(R.id.songProgressBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        // Releasing the bar at 50 percent seeks to 50 * 60000 / 100 = 30000 ms, shown as 0:30.
        listener.onStopTrackingTouch(seekBar);
        idleFor(10);
        assertEquals("0:30", text(R.id.songCurrentDurationLabel));

        click(R.id.txthidemusic);
        assertEquals(View.GONE, view(R.id.rl_music_large).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.musichide).getVisibility());
        click(R.id.rl_img);
        assertEquals(View.VISIBLE, view(R.id.rl_music_large).getVisibility());

        // The first back only hides the large player; the second leaves the list screen.
        click(R.id.rl_back);
        assertEquals(View.GONE, view(R.id.rl_music_large).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.musichide).getVisibility());
        click(R.id.rl_back);
        assertNull(activity.findViewById(R.id.song_grid_view1));

        // Reopening finds the song still playing in the shared player, so the small bar shows
        // again with that song's title.
        openPlayer(R.id.song, 3);
        assertEquals(View.VISIBLE, view(R.id.musichide).getVisibility());
        assertEquals("Morya Re", text(R.id.textartist));
    }

    @Test
    public void ringtonePlayerListsRingtones() throws Exception {
        launch();
        // A download held back and abandoned must leave nothing behind: the reopened grid holds
        // exactly the two ringtones.
        leaveBeforeTheListArrives(R.id.ringtone);
        GridView grid = openPlayer(R.id.ringtone, 2);
        assertEquals("Ganpati Ringtones 2016", text(R.id.actionbartitle));
        tap(grid, 1);
        assertEquals("Dhol Tasha", text(R.id.songTitle));
        assertPlaying("ringtone2.mp3");
    }

    @Test
    public void unknownUserGetsNoData() {
        launchAs("999999");
        // An unknown user gets one placeholder row instead of an empty grid.
        GridView grid = openPlayer(R.id.song, 1);
        assertEquals("No Data", ((TextView) grid.getChildAt(0).findViewById(R.id.songname)).getText().toString());
    }

    @Test
    public void downloadWritesTheChosenSong() throws Exception {
        launch();
        click(R.id.song);
        click(R.id.redirect);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Downloading before any song is chosen fails with a MalformedURLException, which a toast
        // reports.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : MalformedURLException"));

        GridView grid = view(R.id.song_grid_view1);
        waitFor(() -> grid.getChildCount() == 3);
        tap(grid, 1);
        // Stepping back from the second item chooses the first song, whose title names the file
        // saved below.
        click(R.id.btnpre);
        // With the storage gone, the error is the last word.
        File storage = Environment.getExternalStorageDirectory();
        assertTrue(storage.delete());
        click(R.id.redirect);
        // Waits for the progress dialog to close; the toast must then report the IOException
        // caused by the missing directory.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : IOException"));

        // The user may leave the screen while the song downloads.
        assertTrue(storage.mkdirs());
        assertTrue(view(R.id.redirect).performClick());
        // Leaving the screen must not stop the download: the toast still arrives with the file
        // path, and the bytes match the served file.
        activity.onBackPressed();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Downloaded at "));
        File file = new File(storage, "Ganpati Aarti.mp3");
        assertEquals("Downloaded at " + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/song1.mp3")), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void ringingCallPausesAndIdleResumes() {
        launch();
        tap(openPlayer(R.id.song, 3), 0);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // 10 ms lets the main looper deliver the call-state change to the player's listener.
        idleFor(10);
        assertFalse(new playsong().isplay());
        assertEquals(R.drawable.play, background(R.id.btnPlay));
        assertEquals(R.drawable.play, background(R.id.imgedetailmusic));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        idleFor(10);
        assertTrue(new playsong().isplay());
        assertEquals(R.drawable.pause, background(R.id.btnPlay));
    }
}
