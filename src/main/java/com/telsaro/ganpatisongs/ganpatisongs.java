/*
 * Shows a grid of Ganpati songs or ringtones loaded from a web service and drives a large and a
 * small player panel, a download dialog, and banner and interstitial ads around a shared player
 * reached through playsong. onCreateView wires every view, picks one of two AsyncTasks by the
 * "garba" preference, and restores the last track's title from the "songdeatil" preferences when
 * playback is running. A grid tap or a next/previous press marks one item as playing, saves its
 * details, starts it through playsong and then calls waitForSongDuration, which polls every five
 * seconds until a duration above 250 ms is known and then starts a Handler loop that refreshes
 * labels and seekbars. The download button runs downloadFile on a worker thread, which posts
 * progress back to the main thread through mHandler into the dialog that showProgress built first.
 * onDestroyView stops the list task, the timer, the update loop and the call listener.
 */
package com.telsaro.ganpatisongs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the fragment and as its own seekbar, completion and error listener. onCreateView
 * registers only songProgressBar with this seekbar listener; songProgressBar1 just mirrors the
 * progress values.
 */
public class ganpatisongs extends Fragment implements
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnErrorListener {

    /**
     * Set only when a ringing call paused a playing track, so the idle state resumes that case
     * alone and leaves a track the user paused untouched.
     */
    boolean calling = false;

    private SeekBar songProgressBar, songProgressBar1;
    private SeekBar seekvolume;
    private TextView songTitleLabel;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private ImageButton btnPlay;

    private TextView txtartistname;
    private TextView txtalbum;
    private ImageView btnplay1;
    private TextView showtitlesong1;
    /**
     * Static, so it outlives this fragment instance; onResume fills it once from
     * playsong.mediaPlayer, and the call listener pauses and resumes through it.
     */
    private static MediaPlayer mp;
    /**
     * Main-thread Handler: it runs the progress loop and carries download progress, errors and
     * completion from the worker thread back to the views.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;

    /**
     * Position in category of the track last started; next and previous move it by one within
     * 0..size-1, and a grid tap sets it to the tapped position.
     */
    private int currentSongIndex = 0;
    /**
     * Read only by onCompletion, to choose between keeping the index, picking a random one and
     * moving to the next one.
     */
    private boolean isShuffle = false;
    private boolean isRepeat = false;
    LinearLayout rl_add;
    RelativeLayout rl_grid, rl_back;
    private TextView hidemusicplayer;
    RelativeLayout rl_hide_lage_music,rl_hide_small_music;
    RelativeLayout rl_music_large,rl_extra;
    RelativeLayout rl_music_small, rl_progressbar;
    public JSONParser jsonParser = new JSONParser();
    CustomAdapter adapter;
    TextView txttitle;
    ImageView btnper, btnnext,hidemusic,btnnext1,btnper1;
    /**
     * jso1 holds the parsed response of the last list task, and garbalist holds its song or
     * ringtone array; onPostExecute builds the adapter only when jso1 is non-null.
     */
    JSONArray garbalist;
    JSONObject jso1;
    /**
     * URL and title of the track last started; the download button saves that URL as
     * '<title>.mp3'.
     */
    String downloadurl = "";
    String songTitle;
    boolean isclick = false;
    private AdView mAdView;
    AdRequest adRequest;
    private InterstitialAd interstitial;
String currenturl="";
        ImageButton download;
        ProgressBar pb;
    TextView cur_val;
    Dialog dialog;
    Button btncancel, btnpause, btnplay;
    File file;
    GridView gridview;
    /**
     * True until the first onResume copies the shared player into mp, so later resumes keep the
     * reference already taken.
     */
    boolean des = true;
    /**
     * Backing list of the grid. It is shared by the adapter (as its data), the list tasks that
     * refill it, and the next/previous/tap handlers that index into it.
     */
    ArrayList<item> category = new ArrayList<item>();
    /**
     * Kept instance used to read the current and total duration and to seek; the play buttons
     * create a fresh playsong for each tap instead.
     */
    playsong playsongother = new playsong();
    /**
     * Length in ms of the current track; reset to 0 whenever a new track starts and filled by
     * waitForSongDuration once it exceeds 250.
     */
    long totalDuration;
    /**
     * Bytes written so far and the Content-Length of the running download. The worker thread
     * writes them and posted runnables read them on the main thread, so each runnable shows the
     * value current when it runs.
     */
    int downloadedSize = 0;
    int totalSize = 0;
    /**
     * Kept so onDestroyView can cancel whichever list task onCreateView started.
     */
    AsyncTask<String, String, String> listdownload;
    PhoneStateListener phoneStateListener;
    TelephonyManager mgr;
    /**
     * Holds the latest five-second wait so onDestroyView can cancel it; each retry replaces it
     * with a new timer.
     */
    CountDownTimer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // One layout holds the grid, the large player, the collapsed player bar, the ad container
        // and the loading overlay; the handlers below switch between them by visibility.
        View rootView = inflater.inflate(R.layout.music_player_with_list,
                container, false);
        // All player buttons
        songProgressBar = (SeekBar) rootView.findViewById(R.id.songProgressBar);
        songProgressBar1 = (SeekBar) rootView.findViewById(R.id.songProgressBar1);

        songCurrentDurationLabel = (TextView) rootView
                .findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) rootView
                .findViewById(R.id.songTotalDurationLabel);

        btnPlay = (ImageButton) rootView.findViewById(R.id.btnPlay);
        download = (ImageButton) rootView
                .findViewById(R.id.redirect);
        btnplay1 = (ImageView) rootView.findViewById(R.id.imgedetailmusic);

        txtalbum = (TextView) rootView.findViewById(R.id.textalbumname);
        txtartistname = (TextView) rootView.findViewById(R.id.textartist);

        songTitleLabel = (TextView) rootView.findViewById(R.id.songTitle);
        txttitle = (TextView) rootView.findViewById(R.id.actionbartitle);
        rl_hide_lage_music=(RelativeLayout)rootView.findViewById(R.id.rl_hide_lagre);
        rl_hide_lage_music=(RelativeLayout)rootView.findViewById(R.id.rl_hide_lagre);
        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Laila-Bold.ttf");
        txttitle.setTypeface(tf1);
        rl_back = (RelativeLayout) rootView.findViewById(R.id.rl_back);
        // One AdRequest is built here and reused for the banner and for every interstitial loaded
        // later by the next and previous buttons.
        this.adRequest = new AdRequest.Builder().build();
       this.mAdView = (AdView) rootView.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        this.interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
        interstitial.loadAd(adRequest);

        // Shows the interstitial as soon as it finishes loading, so it appears on entering the
        // screen rather than on a user action.
        interstitial.setAdListener(new AdListener() {

            @Override public void onAdLoaded() {
                displayInterstitial();
            }

        });

        hidemusicplayer = (TextView) rootView.findViewById(R.id.txthidemusic);
        RelativeLayout rl_deatil = (RelativeLayout) rootView.findViewById(R.id.layouyt_albumdetail);
        RelativeLayout pplay = (RelativeLayout) rootView.findViewById(R.id.rl_plya_puse);
        // These empty listeners make the containers clickable, so taps on them are consumed and do
        // not reach the views laid out beneath.
        rl_deatil.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
            }
        });
        pplay.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

            }
        });
        // The dialog and its progress views must exist before the worker starts, because
        // downloadFile posts updates into pb and cur_val. The blocking network and file work then
        // stays off the main thread.
        download.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showProgress(songTitle);
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Reset before each download because downloadFile only adds to it; without
                        // this, a second download would start its percentage from the first one's
                        // byte count.
                        downloadedSize=0;

                        downloadFile(downloadurl, songTitle);

                        // Posted after downloadFile returns, whether it succeeded or failed. file
                        // is set on success and cleared in every catch branch, so the toast with
                        // the saved path shows only after a completed download.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                if (file != null) {
                                    // The dialog's context stays usable after the user left.
                                    Toast.makeText(dialog.getContext(), "Downloaded at " +file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                }
                                // Enables the dialog's play button (hidden by showProgress) with
                                // the label 'play', which its click handler treats as different
                                // from 'Resume'.
                                btnplay.setText("play");
                                btnplay.setEnabled(true);
                            }
                        });
                    }
                });
                thread.start();
            }
        });
        rl_progressbar = (RelativeLayout) rootView.findViewById(R.id.rl_progressbar);
        rl_add = (LinearLayout) rootView.findViewById(R.id.add);
        rl_grid = (RelativeLayout) rootView.findViewById(R.id.rl_grid);
        rl_music_large = (RelativeLayout) rootView.findViewById(R.id.rl_music_large);
        rl_music_small = (RelativeLayout) rootView.findViewById(R.id.musichide);
        rl_hide_small_music = (RelativeLayout) rootView.findViewById(R.id.rl_img);
        hidemusic = (ImageView) rootView.findViewById(R.id.img);
        rl_extra = (RelativeLayout) rootView.findViewById(R.id.rl_extra);
        btnnext = (ImageView) rootView.findViewById(R.id.btnnext);
        btnnext1 = (ImageView) rootView.findViewById(R.id.btnnext1);
        btnper = (ImageView) rootView.findViewById(R.id.btnpre);
        btnper1 = (ImageView) rootView.findViewById(R.id.btnpre1);
        gridview = (GridView) rootView.findViewById(R.id.song_grid_view1);

        rl_progressbar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // The back arrow first collapses the large player to the grid and the small bar; only when
        // the large player is already hidden does it act on the 'garba' preference.
        rl_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                SharedPreferences h = getActivity().getSharedPreferences(
                        "garagaorringtone", Context.MODE_PRIVATE
                );

                // The default here is 'Yes' and the test below is a case-sensitive equals against
                // 'no'. A stored 'yes' or a missing key both lead to onBackPressed, while a stored
                // 'no' wipes the whole garagaorringtone file and stays on this screen.
                String garabarplay = h.getString("garba", "Yes");
                if (rl_music_large.getVisibility() == View.VISIBLE) {

                    Animation anim2 = AnimationUtils.loadAnimation(
                            getContext(), R.anim.side_down
                    );


                    rl_music_large.setAnimation(anim2);
                    rl_music_large.setVisibility(View.GONE);
                    rl_music_small.setVisibility(View.VISIBLE);
                    rl_grid.setVisibility(View.VISIBLE);
                    rl_add.setVisibility(View.GONE);
                } else {
                    if(garabarplay.equals("no"))
                    {
                SharedPreferences.Editor edit=h.edit();
                        edit.clear();
                        edit.commit();
                    }else {

                        getActivity().onBackPressed();
                    }
                }
            }
        });
        // starting new Async Task
        SharedPreferences h = getActivity().getSharedPreferences(
                "garagaorringtone",Context.MODE_PRIVATE
        );

        // Here the default is 'no', so only an exact stored 'yes' loads songs; a missing key or
        // any other value loads ringtones. The task is kept in listdownload so onDestroyView can
        // cancel it.
        String  garabarplay = h.getString("garba", "no");
        if (garabarplay.equals("yes")) {
            listdownload = new getsongs().execute();
            txttitle.setText("Ganpati Songs 2016");
        }
         else {
            listdownload = new getringtone().execute();
            txttitle.setText("Ganpati Ringtones 2016");
        }

        // Asked once at view creation. When playback is already running, the block near the end
        // restores the bar from saved preferences and restarts the time updates.
        boolean pla = (new playsong()).isplay();

        // Created before the restore block below calls updateProgressBar, because mUpdateTimeTask
        // formats times and progress through utils.
        utils = new Utilities();

        // Listeners
        songProgressBar.setOnSeekBarChangeListener(this); // Important

        // Both play buttons share this logic: play() toggles playback and returns a boolean. true
        // selects the pause icon on both buttons and false the play icon, so the two panels show
        // the same state.
        btnPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // toggle play / pause
                playsong pl = new playsong();
                boolean yes = pl.play();
                if (yes) {
                    btnPlay.setBackgroundResource(R.drawable.pause);
                    btnplay1.setBackgroundResource(R.drawable.pause);

                } else {
                    btnPlay.setBackgroundResource(R.drawable.play);
                    btnplay1.setBackgroundResource(R.drawable.play);
                }
            }
        });
        // Same toggle as btnPlay, for the button in the other panel.
        btnplay1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // toggle play / pause
                playsong pl = new playsong();
                boolean yes = pl.play();

                if (yes) {
                    btnPlay.setBackgroundResource(R.drawable.pause);
                    btnplay1.setBackgroundResource(R.drawable.pause);
                } else {
                    btnPlay.setBackgroundResource(R.drawable.play);
                    btnplay1.setBackgroundResource(R.drawable.play);
                }
            }
        });
        // Collapses the large player: it slides down and hides, the small bar and the grid show,
        // and the ad container hides.
        hidemusicplayer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Animation inleft = AnimationUtils.loadAnimation(
                        getContext(), R.anim.side_up
                );
                Animation anim2 = AnimationUtils.loadAnimation(
                        getContext(), R.anim.side_down
                );
                rl_music_large.setAnimation(anim2);
                rl_music_large.setVisibility(View.GONE);
                rl_music_small.setVisibility(View.VISIBLE);

                rl_grid.setAnimation(inleft);
                rl_grid.setVisibility(View.VISIBLE);
                rl_add.setVisibility(View.GONE);

            }
        });
        // Same collapse as the hide text above, for the large panel's hide area.
        rl_hide_lage_music.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation inleft = AnimationUtils.loadAnimation(
                        getContext(), R.anim.side_up
                );
                Animation anim2 = AnimationUtils.loadAnimation(
                        getContext(), R.anim.side_down
                );
                rl_music_large.setAnimation(anim2);
                rl_music_large.setVisibility(View.GONE);
                rl_music_small.setVisibility(View.VISIBLE);
                rl_grid.setAnimation(inleft);
                rl_grid.setVisibility(View.VISIBLE);
                rl_add.setVisibility(View.GONE);
            }
        });
        // Expands to the large player, the reverse of the collapse: the grid and the small bar
        // hide and the ad container shows again.
        rl_hide_small_music.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation inleft = AnimationUtils.loadAnimation(
                        getContext(), R.anim.side_up
                );
                Animation anim2 = AnimationUtils.loadAnimation(
                        getContext(), R.anim.side_down
                );
                rl_music_large.setVisibility(View.VISIBLE);
                rl_music_large.setAnimation(inleft);
               rl_grid.setAnimation(anim2);
                rl_music_small.setVisibility(View.GONE);
                rl_grid.setVisibility(View.GONE);
                rl_add.setVisibility(View.VISIBLE);

            }
        });

        // Same expand as rl_hide_small_music, for the small bar's image.
        hidemusic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation inleft = AnimationUtils.loadAnimation(
                        getContext(), R.anim.side_up
                );
                Animation anim2 = AnimationUtils.loadAnimation(
                        getContext(), R.anim.side_down
                );
                rl_music_large.setVisibility(View.VISIBLE);
                rl_music_large.setAnimation(inleft);
               rl_grid.setAnimation(anim2);
                rl_music_small.setVisibility(View.GONE);
                rl_grid.setVisibility(View.GONE);
                rl_add.setVisibility(View.VISIBLE);

            }
        });
        rl_extra.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Each next or previous press replaces interstitial with a newly loaded ad that shows
        // itself once ready, after the track change and the switch of both icons to pause.
        btnnext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                playNextSong();
                btnPlay.setBackgroundResource(R.drawable.pause);
                btnplay1.setBackgroundResource(R.drawable.pause);
                interstitial = new InterstitialAd(getActivity());
                interstitial.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener()  {

                    @Override public void onAdLoaded() {
                        displayInterstitial();
                    }

                });

            }

        });
        btnnext1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                playNextSong();
                btnPlay.setBackgroundResource(R.drawable.pause);
                btnplay1.setBackgroundResource(R.drawable.pause);

                interstitial = new InterstitialAd(getActivity());
                interstitial.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener()  {

                    @Override public void onAdLoaded() {
                        displayInterstitial();
                    }

                });

            }

        });
        /**
         * Button Click event for Previous button Plays previous song by putting
         * currentSongIndex - 1
         */
        btnper.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                playPreviousSong();
                btnPlay.setBackgroundResource(R.drawable.pause);
                btnplay1.setBackgroundResource(R.drawable.pause);
                interstitial = new InterstitialAd(getActivity());
                interstitial.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener()  {

                    @Override public void onAdLoaded() {
                        displayInterstitial();
                    }

                });

            }
        });

        btnper1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                playPreviousSong();
                btnPlay.setBackgroundResource(R.drawable.pause);
                btnplay1.setBackgroundResource(R.drawable.pause);
                interstitial = new InterstitialAd(getActivity());
                interstitial.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener()  {

                    @Override public void onAdLoaded() {
                        displayInterstitial();
                    }

                });

            }
        });
        // restore the last selected song while playback is running
        if (pla) {
            SharedPreferences dd = getActivity().getSharedPreferences(
                    "songdeatil", Context.MODE_PRIVATE
            );
            // The string 'null' is the default, so the restore runs only after a tap, next or
            // previous has saved a track's details; songname is the title and songname1 the
            // category.
            String songname = dd.getString("songname", "null");

            String articesname = dd.getString("songname1", "null");
            if (!songname.equals("null")) {
                rl_music_small.setVisibility(View.VISIBLE);
                txtalbum.setText(articesname);
                txtartistname.setText(songname);

                songTitleLabel.setText(songname);
                // All three artwork views get the same bundled drawable, cropped to 600x600; the
                // item's imgurl is saved in preferences but not loaded here.
                Picasso.with(this.getContext())
                        .load(R.drawable.ganpati)
                        .resize(600, 600)
                        .centerCrop()
                        .into((ImageView) rootView.findViewById(R.id.imgLogo), new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {


                            }
                        });
                Picasso.with(this.getContext())
                        .load(R.drawable.ganpati)
                        .resize(600, 600)
                        .centerCrop()
                        .into((ImageView) rootView.findViewById(R.id.imgsetimag), new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {


                            }
                        });
                Picasso.with(this.getContext())
                        .load(R.drawable.ganpati)
                        .resize(600, 600)
                        .centerCrop()
                        .into((ImageView) rootView.findViewById(R.id.img), new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Log.e("csdc","scsc");

                            }
                        });
                // Takes the duration directly from the running player and starts the update loop
                // without the five-second wait.
                totalDuration = playsongother.gettotalduration();
                updateProgressBar();
            }

        } else {
            rl_music_small.setVisibility(View.GONE);
        }
        // Pauses playback when a call rings and resumes it when the line goes idle, but only for
        // playback that the ring paused; both play icons follow each change.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mp != null && mp.isPlaying()) {
                        calling = true;
                        mp.pause();
                        btnplay1.setBackgroundResource(R.drawable.play);
                        btnPlay.setBackgroundResource(R.drawable.play);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (mp != null && calling) {
                        calling = false;
                        mp.start();
                        btnplay1.setBackgroundResource(R.drawable.pause);
                        btnPlay.setBackgroundResource(R.drawable.pause);
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mp == null) {
                        mp.start();
                        btnplay1.setBackgroundResource(R.drawable.pause);
                        btnPlay.setBackgroundResource(R.drawable.pause);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Registered here and switched to LISTEN_NONE in onDestroyView, so each new view registers
        // the listener again.
        mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        return rootView;
    }

    /**
     * Steps back one track and does nothing at index 0. It expands the large player, shows the
     * title, marks only that item as playing, saves its details for the restore path in
     * onCreateView, starts it, and then waits for its duration.
     */
    public void playPreviousSong() {
        if (currentSongIndex > 0) {
            // Zeroed until waitForSongDuration reads the new track's length.
            totalDuration = 0;
            // play previous song
            currentSongIndex = currentSongIndex - 1;
            rl_music_small.setVisibility(View.GONE);
            rl_grid.setVisibility(View.GONE);
            rl_music_large.setVisibility(View.VISIBLE);
            rl_add.setVisibility(View.VISIBLE);
            String url = category.get(currentSongIndex).getGarbaurl();
            String garname = category.get(currentSongIndex).getGarbaname();
            String cat = category.get(currentSongIndex).getCatname();
            String imgurl = category.get(currentSongIndex).getImgurl();
            playsong p = new playsong();
            // playNextSong shows the category in txtalbum; this method hides the album label
            // instead.
            txtalbum.setVisibility(View.GONE);
            txtartistname.setText(garname);
            songTitleLabel.setText(garname);
            currentSongIndex = (currentSongIndex);

            Picasso.with(getContext())
                    .load(R.drawable.ganpati)
                    .resize(600, 600)
                    .centerCrop()
                    .into((ImageView) getActivity().findViewById(R.id.imgLogo), new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {


                        }
                    });
            Picasso.with(getContext())
                    .load(R.drawable.ganpati)
                    .resize(600, 600)
                    .centerCrop()
                    .into((ImageView) getActivity().findViewById(R.id.imgsetimag), new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {


                        }
                    });
            Picasso.with(getContext())
                    .load(R.drawable.ganpati)
                    .resize(600, 600)
                    .centerCrop()
                    .into((ImageView) getActivity().findViewById(R.id.img), new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {


                        }
                    });

            // Clears every other item's flag and then sets this one, so exactly one grid cell
            // shows the playing icon after notifyDataSetChanged.
            for (int j = 0; j <category.size(); j++) {
                if (j != currentSongIndex) {
                    category.get(j).setIsplay(false);

                }
            }
            category.get(currentSongIndex).setIsplay(true);
            adapter.notifyDataSetChanged();
            // commit writes synchronously; these three keys are what onCreateView reads back when
            // it finds playback running.
            SharedPreferences.Editor ff = getActivity().getSharedPreferences(
                    "songdeatil", Context.MODE_PRIVATE).edit();
            ff.putString("songname", garname);
            ff.putString("image", imgurl);
            ff.putString("songname1", cat);
            ff.commit();

            // downloadurl and songTitle follow the started track, so the download button saves the
            // track last started.
            p.playSong(url);
            downloadurl = url;
            songTitle = garname;
            // Starts the five-second wait instead of the update loop directly, since the new
            // track's duration is not known yet.
            startProgressUpdates();
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Shows both seekbars and schedules mUpdateTimeTask after 1 ms. From then on the task
        // reposts itself, so one call starts a loop that runs until removeCallbacks stops it.
        songProgressBar.setVisibility(View.VISIBLE);
        songProgressBar1.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mUpdateTimeTask, 1);
    }

    /**
     * Runnable that refreshes the timer labels and seekbars
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Each run reads the position from playsongother, prints both times, and sets both
        // seekbars from the position and totalDuration through utils, against the max of 100 that
        // waitForSongDuration configures.
        public void run() {
                long currentDuration = playsongother.getcurrentduration();
                songTotalDurationLabel.setText(""
                        + utils.milliSecondsToTimer(totalDuration));
                songCurrentDurationLabel.setText(""
                        + utils.milliSecondsToTimer(currentDuration));
                int progress = (utils.getProgressPercentage(currentDuration,
                        totalDuration));
                songProgressBar.setProgress(progress);
                songProgressBar1.setProgress(progress);

                // Reposts itself with a 1 ms delay, so the labels refresh as often as the main
                // looper allows until a removeCallbacks call ends the loop.
                mHandler.postDelayed(this, 1);
        }
    };

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
// remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress hanlder
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stops the loop while seeking and converts the released seekbar value through utils with
        // the player's own total duration. It then seeks and restarts the loop through
        // updateProgressBar. The local totalDuration shadows the field and is read fresh from the
        // player.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = (int) playsongother.gettotalduration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(),
                totalDuration);
// forward or backward to certain seconds
        playsongother.seekp(currentPosition);
// update timer progress again
        updateProgressBar();
    }

    public void displayInterstitial() {
        // Shows only an ad that has finished loading; a call before that does nothing, and the
        // ad's onAdLoaded listener shows it later.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Every track start goes through here into the duration wait.
     */
    public void startProgressUpdates() {
        waitForSongDuration();
    }

    /**
     * Waits five seconds, then starts the progress updates once the song
     * duration is known, otherwise waits again
     */
    public void waitForSongDuration() {
        // Five-second countdown with one-second ticks that do nothing; only onFinish acts.
        timer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                totalDuration = playsongother.gettotalduration();
                // A duration above 250 ms counts as known. For example, 0 while the player is
                // still preparing leads to another five-second wait, while 180000 resets both bars
                // to 0 of 100 and starts the update loop. The wait repeats until a track reports a
                // length or onDestroyView cancels the timer.
                if (totalDuration > 250) {
                    songProgressBar.setProgress(0);
                    songProgressBar.setMax(100);
                    songProgressBar1.setProgress(0);
                    songProgressBar1.setMax(100);
                    updateProgressBar();
                } else {
                    totalDuration = 0;
                    startProgressUpdates();
                }
            }
        }.start();
    }

    /**
     * Mirror of playPreviousSong in the other direction. On the last index it does nothing, so
     * with 10 items index 9 stays. An empty list fails the test too, because 0 < -1 is false.
     */
    public void playNextSong() {
        if (currentSongIndex < (category.size() - 1)) {
            totalDuration = 0;
            // play next song
            currentSongIndex = currentSongIndex + 1;
            rl_music_small.setVisibility(View.GONE);
            rl_grid.setVisibility(View.GONE);
            rl_music_large.setVisibility(View.VISIBLE);
            rl_add.setVisibility(View.VISIBLE);
            String url = category.get(currentSongIndex).getGarbaurl();
            String garname = category.get(currentSongIndex).getGarbaname();
            String cat = category.get(currentSongIndex).getCatname();
            String imgurl = category.get(currentSongIndex).getImgurl();
            playsong p = new playsong();
            // Shows the item's category in the album label; for ringtones that category is empty.
            txtalbum.setText(cat);
            txtartistname.setText(garname);
            songTitleLabel.setText(garname);
            currentSongIndex = (currentSongIndex);

            Picasso.with(getContext())
                    .load(R.drawable.ganpati)
                    .resize(600, 600)
                    .centerCrop()
                    .into((ImageView) getActivity().findViewById(R.id.imgLogo), new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {


                        }
                    });
            Picasso.with(getContext())
                    .load(R.drawable.ganpati)
                    .resize(600, 600)
                    .centerCrop()
                    .into((ImageView) getActivity().findViewById(R.id.imgsetimag), new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {


                        }
                    });
            Picasso.with(getContext())
                    .load(R.drawable.ganpati)
                    .resize(600, 600)
                    .centerCrop()
                    .into((ImageView) getActivity().findViewById(R.id.img), new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {


                        }
                    });
            for (int i = 0; i < category.size(); i++) {
                if (i != currentSongIndex) {
                    category.get(i).setIsplay(false);

                }
            }
            category.get(currentSongIndex).setIsplay(true);
            adapter.notifyDataSetChanged();
            SharedPreferences.Editor ff = getActivity().getSharedPreferences(
                    "songdeatil", Context.MODE_PRIVATE).edit();
            ff.putString("songname", garname);
            ff.putString("image", imgurl);
            ff.putString("songname1", cat);
            ff.commit();

            p.playSong(url);
            downloadurl = url;
            songTitle = garname;
            startProgressUpdates();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onPause() {
        // The banner pauses with the fragment and resumes in onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // isclick is reset on every resume, while des limits the copy of the shared player into mp
        // to the first resume.
        isclick = false;
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (des) {
            mp = playsong.mediaPlayer;
            des = false;
        }
        if (totalDuration != 0) {

        }
    }

    /**
     * What works for this screen's views stops with them: the list download, the timer and time
     * updates, and the call listener. A new view starts them again.
     */
    @Override
    public void onDestroyView() {
        // cancel(true) interrupts a running list task, and a cancelled AsyncTask skips
        // onPostExecute, so no adapter is set on a view that is gone.
        listdownload.cancel(true);
        if (timer != null) {
            timer.cancel();
        }
        // Ends the self-reposting update loop, which would otherwise keep writing to this view's
        // labels.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (mgr != null) {
            // LISTEN_NONE detaches the call listener, so a call after the view is gone does not
            // touch its buttons.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroyView();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only moves currentSongIndex; no track is started here. Repeat keeps the index. Shuffle
        // picks any index with nextInt(size), for example 0..4 for five items, and needs a
        // non-empty list. Otherwise the index advances and wraps from the last item to 0.
        if (isRepeat) {

        } else if (isShuffle) {
            Random rand = new Random();
            currentSongIndex = rand.nextInt((category.size() - 1) - 0 + 1) + 0;

        } else {
            // no repeat or shuffle ON - move to the next song
            if (currentSongIndex < (category.size() - 1)) {

                currentSongIndex = currentSongIndex + 1;

            } else {
                currentSongIndex = 0;

            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false reports the error as not handled by this listener.
        return false;
    }


    /**
     * Grid adapter over category. Besides filling rows, it installs the grid's item-click handler,
     * which starts the tapped track.
     */
    public class CustomAdapter extends BaseAdapter implements
            OnClickListener {
        String cityname;
        /*********** Declare Used Variables *********/
        private Activity activity;
        private SparseBooleanArray mCheckStates;
        item state;
        Context context;
        private LayoutInflater inflater = null;
        item tempValues = null, tempValuesstorecity = null;
        int i = 0;
        public Resources res;
        ArrayList<item> data = new ArrayList<item>();

        /*************
         * CustomAdapter Constructor
         *****************/
        public CustomAdapter(Activity a, ArrayList<item> itemlist,
                             Resources resLocal) {

            /********** Take passed values **********/
            activity = a;
            context = a;
            // In both list tasks this is the category list itself, so data and category are the
            // same object.
            data = itemlist;
            res = resLocal;

            /***********
             * Layout inflator to call external xml layout ()
             **********************/
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /******** What is the size of Passed Arraylist Size ************/
        public int getCount() {

            // Empty data still reports one cell, which getView fills with 'No Data' rather than
            // leaving the grid blank.
            if (data.size() <= 0)
                return 1;
            return data.size();
        }

        public Object getItem(int position) {
            // Item and id are the position itself; the click handler indexes category with it.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /********* Create a holder Class to contain inflated xml file elements *********/
        public class ViewHolder {


            public TextView txtsogname;


            public TextView txtname;
            public TextView txturl;
            public TextView txtgar;
            public ImageView img_play;
        }

        /****** Depends upon data size called for each row , Create each GridView row *****/
        public View getView(final int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            ViewHolder holder;
            // Only newly inflated rows get a holder; recycled views reuse the one stored in their
            // tag.
            if (convertView == null) {
                /****** Inflate garabar.xml file for each row ( Defined below ) *******/
                vi = inflater.inflate(R.layout.garabar, null);

                /****** View Holder Object to contain garabar.xml file elements ******/

                holder = new ViewHolder();
                holder.txtsogname = (TextView) vi.findViewById(R.id.songname);
                holder.txturl = (TextView) vi.findViewById(R.id.url);
                holder.txtgar = (TextView) vi.findViewById(R.id.garaba);
                holder.txtname = (TextView) vi.findViewById(R.id.name);
                holder.img_play = (ImageView) vi.findViewById(R.id.img_playsong);

                vi.setTag(holder);
                // Set on the grid, not on the row, and again for every newly inflated row. Each
                // call replaces the previous listener with an identical one, so the handler below
                // runs once per tap.
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        // The lone "No Data" cell has no song behind it.
                        if (category.size() <= 0)
                            return;
                        // Same start sequence as playNextSong, but for the tapped position: switch
                        // to the large player, save details, mark only this item, load artwork,
                        // offer the interstitial, start the track and wait for its duration.
                        totalDuration = 0;
                        rl_music_small.setVisibility(View.GONE);
                        rl_grid.setVisibility(View.GONE);
                        Animation inleft = AnimationUtils.loadAnimation(
                                getContext(), R.anim.side_up
                        );
                        rl_music_large.setVisibility(View.VISIBLE);
                        rl_music_large.setAnimation(inleft);
                        rl_add.setVisibility(View.VISIBLE);
                        String url = category.get(position).getGarbaurl();
                        String garname = category.get(position).getGarbaname();
                        String cat = category.get(position).getCatname();
                        String imgurl = category.get(position).getImgurl();
                        playsong p = new playsong();
                        txtalbum.setText(cat);
                        txtartistname.setText(garname);
                        songTitleLabel.setText(garname);
                        // Lets next and previous continue from the tapped track.
                        currentSongIndex = position;

                    /*Mediaplayer detail*/
                        SharedPreferences dd = getActivity().getSharedPreferences(
                                "songdeatil", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ff = dd.edit();
                        ff.putString("songname", garname);
                        ff.putString("image", imgurl);
                        ff.putString("songname1", cat);
                        ff.commit();




                        btnPlay.setBackgroundResource(R.drawable.pause);
                        btnplay1.setBackgroundResource(R.drawable.pause);

                        for (int j = 0; j < category.size(); j++) {
                            if (j != position) {
                                category.get(j).setIsplay(false);

                            }
                        }
                        category.get(position).setIsplay(true);
                        notifyDataSetChanged();

                        Picasso.with(getContext())
                                .load(R.drawable.ganpati)
                                .resize(600, 600)
                                .centerCrop()
                                .into((ImageView) getActivity().findViewById(R.id.imgLogo), new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {


                                    }
                                });
                        Picasso.with(getContext())
                                .load(R.drawable.ganpati)
                                .resize(600, 600)
                                .centerCrop()
                                .into((ImageView) getActivity().findViewById(R.id.imgsetimag), new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {


                                    }
                                });
                        Picasso.with(getContext())
                                .load(R.drawable.ganpati)
                                .resize(600, 600)
                                .centerCrop()
                                .into((ImageView) getActivity().findViewById(R.id.img), new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        Log.e("csdc","scsc");

                                    }
                                });
                        // Shows the interstitial only if one has already finished loading;
                        // otherwise this tap shows no ad.
                        displayInterstitial();
                        p.playSong(url);
                        downloadurl = url;
                        songTitle = category.get(position).getGarbaname();
                        startProgressUpdates();

                    }
                });

            } else
                holder = (ViewHolder) vi.getTag();

            /***** Get each Model object from Arraylist ********/
            try {

                // On an empty list these gets throw and the exception is ignored. The data.size()
                // test below then writes 'No Data' instead of reading tempValues.
                state = data.get(position);
                tempValues = category.get(position);
            } catch (Exception e) {
            }

            /************ Set Model values in Holder elements ***********/
            if (data.size() <= 0) {

                holder.txtsogname.setText("No Data");
            } else {

                // Besides the visible name, the row receives the category, URL and image URL into
                // its other text views.
                holder.txtsogname.setText(tempValues.getGarbaname());
                holder.txtname.setText(tempValues.getCatname());
                holder.txturl.setText(tempValues.getGarbaurl());
                holder.txtgar.setText(tempValues.getImgurl());
                // The isplay flag set by the start handlers chooses the icon, so the playing row
                // shows a different icon from the others.
                if (tempValues.isplay()) {
                    holder.img_play.setBackgroundResource(R.mipmap.playpause);
                } else {
                    holder.img_play.setBackgroundResource(R.mipmap.playstop);
                }

            }
            return vi;
        }

        @Override
        public void onClick(View v) {
            Log.v("CustomAdapter", "=====Row button clicked=====");
        }
    }


    /**
     * Loads the song list. It shows the overlay, POSTs the stored user_id in the background,
     * parses the response into category and, if a JSON object was parsed, installs a fresh
     * adapter.
     */
    public class getsongs extends
            AsyncTask<String, String, String> {
        String g;
        // Taken on the UI thread, while the screen is still attached.
        Context context = getActivity().getApplicationContext();
        @Override
        protected void onPreExecute() {
            rl_progressbar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected String doInBackground(String ... arg0) {

            // Cleared at the start of each load, so a new response replaces the list rather than
            // adding to it.
            category.clear();

            SharedPreferences di = context.getSharedPreferences(
                    "user_id", Context.MODE_PRIVATE
            );
            // Sent as the only form field, user_id.
            String id = di.getString("user_id", "");
            String url="http://songs.example/webservices/ganesh_chaturthi/get_songs_detail.php";
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // list of your parameter
            nameValuePairs.add(new BasicNameValuePair
                    ("user_id", id));
           HttpResponse response = null;
            // Sending Http Request
            DefaultHttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(url);
            try {
                post.setEntity(new UrlEncodedFormEntity
                        (nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // An IOException leaves response null, which skips parsing. The list stays
                // cleared, and onPostExecute then acts on jso1 from any earlier parse.
                response = client.execute(post);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                HttpEntity entity = response.getEntity();
                try {
                    String responseStr = EntityUtils.toString(entity).trim();

                    // jso1 is set before the array is read, so an object that lacks the array
                    // still counts as loaded in onPostExecute. Items added before a malformed
                    // entry stay in the list.
                    jso1 = new JSONObject(responseStr);
                    garbalist = jso1.getJSONArray("AllGanpatiSongs");
                    // Each entry needs song_name and songs_url, and every item starts with its
                    // playing flag false.
                    for (int i = 0; i < garbalist.length(); i++) {
                        item item1 = new item();
                        JSONObject object11 = garbalist.getJSONObject(i);
                        String garbname = object11.getString("song_name");

                        String garbaurl = object11.getString("songs_url");
                        item1.setGarbaname(garbname);

                        item1.setGarbaurl(garbaurl);
                        item1.setIsplay(false);
                        category.add(item1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("Response: " +
                        response.getStatusLine());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            rl_progressbar.setVisibility(View.GONE);

            // Runs on the main thread, so the grid first sees the loaded list when the adapter is
            // set here.
            if (jso1 != null) {
                adapter = new CustomAdapter(getActivity(), category, getResources());
                gridview.setAdapter(adapter);

            }
            super.onPostExecute(s);
        }
    }

    /**
     * Runs on the worker thread started by the download button. It streams url1 into
     * '<sogname>.mp3' in the external storage root and sets file on success. On any failure it
     * sets file to null and toasts the error, and every view change goes through mHandler.
     */
    void downloadFile(String url1,String sogname) {

        try {
            URL url = new URL(url1);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

// connect
            urlConnection.connect();

// set the path where we want to save the file
            File SDCardRoot = Environment.getExternalStorageDirectory();
// create a new file, to save the downloaded file
            File target = new File(SDCardRoot, sogname + ".mp3");
            // Canonical paths resolve '..' and links, so a title such as '../x' lands outside the
            // root, fails the startsWith test and aborts with an IOException before any file is
            // created. The appended separator keeps a sibling such as '/sdcard2' from matching a
            // root of '/sdcard'.
            String rootPath = SDCardRoot.getCanonicalPath();
            if (!target.getCanonicalPath().startsWith(rootPath + File.separator)) {
                throw new IOException("Invalid file name: " + sogname);
            }
          file   = target;
            FileOutputStream fileOutput = new FileOutputStream(file);

// Stream used for reading the data from the internet
            InputStream inputStream = urlConnection.getInputStream();

// this is the total size of the file which we are downloading
            totalSize = urlConnection.getContentLength();

            // Posted because pb belongs to the main thread; the bar's max becomes the byte length,
            // replacing the 100 that showProgress set.
            mHandler.post(new Runnable() {
                public void run() {
                    pb.setMax(totalSize);
                }
            });

// create a buffer...
            byte[] buffer = new byte[1024000];
            int bufferLength = 0;

            // read returns -1 at the end of the stream, which ends the loop. Each chunk is written
            // and added to downloadedSize before its progress update is posted.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
// update the progressbar //
                mHandler.post(new Runnable() {
                    public void run() {
                        pb.setProgress(downloadedSize);
                        // Percentage from the byte counts, truncated: for example, 512000 of
                        // 2048000 bytes shows '25%'.
                        float per = ((float) downloadedSize / totalSize) * 100;
                        cur_val.setText((int) per + "%");

                    }
                });
            }
//close the output stream when complete //
            fileOutput.close();
            inputStream.close();
            urlConnection.disconnect();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        } catch (final MalformedURLException e) {
            // Every failure path clears file so the completion runnable skips the path toast; the
            // last branch catches any other exception with its own message.
            file = null;
            showError("Error : MalformedURLException " + e);
            e.printStackTrace();
        } catch (final IOException e) {
            file = null;
            showError("Error : IOException " + e);
            e.printStackTrace();
        } catch (final Exception e) {
            file = null;
            showError("Error : Please check your internet connection " + e);
        }
    }

    /**
     * Callable from the worker thread: the toast is posted to the main thread and uses the
     * dialog's context, so showProgress must have run first.
     */
    void showError(final String err) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(dialog.getContext(), err, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Builds and shows the download dialog and stores its views in fields (dialog, pb, cur_val and
     * the three buttons) that downloadFile, showError and the completion runnable use later. It
     * must run on the main thread before the download starts.
     */
    void showProgress(String file_path) {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.myprogressdialog);
        // The later setCancelable(true) overrides this, so back dismisses the dialog while outside
        // taps do not.
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("Download Progress");
        dialog.setCancelable(true);
        TextView text = (TextView) dialog.findViewById(R.id.tv1);
        btnpause = (Button) dialog.findViewById(R.id.btn_pause);
        btnplay = (Button) dialog.findViewById(R.id.btn_play);
        btncancel = (Button) dialog.findViewById(R.id.btn_cancel);

        // All three buttons start hidden; play and pause also start disabled, and the completion
        // runnable enables play again.
        btnpause.setVisibility(View.GONE);
        btnplay.setVisibility(View.GONE);
        btncancel.setVisibility(View.GONE);

        btnplay.setEnabled(false);
        btnpause.setEnabled(false);
        text.setTextColor(Color.parseColor("#94022F"));
        text.setText(file_path + ".mp3");
        cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
        cur_val.setTextColor(Color.parseColor("#94022F"));
        cur_val.setText("0 %");
        dialog.show();


        // pb starts at 0 of 100 and gets the byte length as its max once downloadFile knows it.
        pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);

        pb.setProgress(0);
        pb.setMax(100);
        pb.setProgressDrawable(getResources().getDrawable(R.drawable.green_progress));

        btnplay.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           btnplay.setEnabled(true);
                                           btnpause.setEnabled(true);

                                           // The label decides the action: 'Resume' calls play()
                                           // on playsong, any other label starts currenturl, and
                                           // either way the label then becomes 'Resume'.
                                           if (btnplay.getText().toString().equals("Resume")) {
                                               playsong setsong = new playsong();
                                               setsong.play();

                                           } else {
                                               playsong setsong = new playsong();
                                               setsong.playSong(currenturl);
                                           }
                                           btnplay.setText("Resume");

                                       }
                                   }
        );
        // Pause calls the same play() toggle, then enables play and disables pause.
        btnpause.setOnClickListener(new View.OnClickListener() {
                                        @Override public void onClick(View view) {
                                            playsong setsong = new playsong();
                                            setsong.play();
                                            btnplay.setEnabled(true);

                                            btnpause.setEnabled(false);
                                        }
                                    }
        );
        // Cancel only closes the dialog.
        btncancel.setOnClickListener(new View.OnClickListener() {
                                         @Override public void onClick(View view) {

                                             dialog.dismiss();

                                         }
                                     }
        );
    }
    /**
     * Same flow as getsongs against the ringtone service. It reads AllGanpatiRingtones with
     * ringtone_name and ringtones_url and gives each item an empty category.
     */
    public class getringtone extends
            AsyncTask<String, String, String> {
        String g;
        // Taken on the UI thread, while the screen is still attached.
        Context context = getActivity().getApplicationContext();
        @Override
        protected void onPreExecute() {
            rl_progressbar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected String doInBackground(String ... params) {

            category.clear();

            SharedPreferences di = context.getSharedPreferences(
                    "user_id", Context.MODE_PRIVATE
            );
            String id = di.getString("user_id", "");
            String url="http://songs.example/webservices/ganesh_chaturthi/get_ringtones_detail.php";
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // list of your parameter
            nameValuePairs.add(new BasicNameValuePair
                    ("user_id", id));
            HttpResponse response = null;
            // Sending Http Request
            DefaultHttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(url);
            try {
                post.setEntity(new UrlEncodedFormEntity
                        (nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                response = client.execute(post);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                HttpEntity entity = response.getEntity();
                try {
                    String responseStr = EntityUtils.toString(entity).trim();

                    jso1 = new JSONObject(responseStr);
                    garbalist = jso1.getJSONArray("AllGanpatiRingtones");
                    for (int i = 0; i < garbalist.length(); i++) {
                        item item1 = new item();
                        JSONObject object11 = garbalist.getJSONObject(i);
                        String garbname = object11.getString("ringtone_name");

                        String garbaurl = object11.getString("ringtones_url");
                        item1.setGarbaname(garbname);
                        // With an empty category, txtalbum and the row's txtname stay blank for
                        // ringtones.
                        item1.setCatname("");
                        item1.setGarbaurl(garbaurl);

                        category.add(item1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("Response: " +
                        response.getStatusLine());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            rl_progressbar.setVisibility(View.GONE);

            // As with songs, a parsed object installs a new adapter over the shared category list.
            if (jso1 != null) {
                adapter = new CustomAdapter(getActivity(), category, getResources());
                gridview.setAdapter(adapter);

            }
            super.onPostExecute(s);
        }
    }
}
