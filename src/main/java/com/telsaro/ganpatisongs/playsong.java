package com.telsaro.ganpatisongs;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * The one player that every playsong shares, so a song keeps playing when its screen is left and
 * a new instance finds it again. Durations are in milliseconds and read 0 until the song is
 * prepared.
 */
public class playsong {

    static MediaPlayer mediaPlayer;

    /**
     * Whether the loaded song is prepared, so that it can be started and its times read.
     */
    static boolean prepared = false;

    public playsong() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    /**
     * Stops what plays and streams url; it starts once it is prepared.
     */
    public void playSong(String url) {
        prepared = false;
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("playsong", "Cannot play " + url, e);
        }
    }

    /**
     * Pauses a playing song or resumes a paused one; answers whether it now plays, false when no
     * song is loaded.
     */
    public boolean play() {
        if (!prepared) {
            return false;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            return false;
        }
        mediaPlayer.start();
        return true;
    }

    public boolean isplay() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long gettotalduration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getcurrentduration() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekp(int milliseconds) {
        if (prepared) {
            mediaPlayer.seekTo(milliseconds);
        }
    }
}
