/*
 * Shows a swipeable pager of images, with a banner ad and an interstitial, for a list and starting
 * index read from default shared preferences. The picture of the current page is downloaded in the
 * background into the static mypic, which both buttons read: share writes it to a PNG file and
 * opens a chooser, while copy adds it to the media store and writes the same file without a
 * chooser. The save field tells shareit which button called it, so it is set just before each
 * call. Each page selection reloads mypic and may show the interstitial.
 */
package com.telsaro.ganpatisongs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Fragmentshowimage extends Fragment {
    ViewPager viewPager;
    PagerAdapter adapter;
    Button next, back, share, copy;
    ArrayList<model> List = new ArrayList<model>();
    /**
     * Static, so it is shared by every instance; written on a background thread and read on the UI
     * thread by share and copy.
     */
    static Bitmap mypic;
    /**
     * Holds the text "true" or "false"; shareit compares it with "false" to decide whether to open
     * the chooser.
     */
    String save = "false";
    private AdView mAdView;
    AdRequest adRequest;
    private InterstitialAd interstitial;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_img, container, false);
        adRequest = new AdRequest.Builder().build();
        mAdView = (AdView) v.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
        // The same request object is reused for the banner, for this load and for every reload
        // after an ad is closed.
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // adshown starts as "false", so only the first loaded interstitial is shown
                // automatically; ads reloaded after closing wait for a page change.
                if (adshown.equals("false")) {
                    displayInterstitial();
                    adshown = "true";
                }
            }

            @Override
            public void onAdClosed() {
                // Reloading after each close keeps an ad ready for the next page selection.
                interstitial.loadAd(adRequest);
                super.onAdClosed();
            }
        });
        next = (Button) v.findViewById(R.id.next);
        back = (Button) v.findViewById(R.id.button_back);
        share = (Button) v.findViewById(R.id.button_share);
        copy = (Button) v.findViewById(R.id.button_copy);
        TextView title = (TextView) v.findViewById(R.id.title);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Laila-Bold.ttf");
        title.setTypeface(tf);
        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Laila-Semibold.ttf");
        next.setTypeface(tf1);
        back.setTypeface(tf1);
        RelativeLayout back_ = (RelativeLayout) v.findViewById(R.id.back);
        back_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Gson gson = new Gson();
        String json = sharedPrefs.getString("arraylist_image", null);
        // The position is stored as a decimal string; a stored value that is not numeric makes
        // parseInt throw.
        listposition = Integer.parseInt(sharedPrefs.getString("position", "0"));
        Type type = new TypeToken<ArrayList<model>>() {
        }.getType();
        // The list must be stored under arraylist_image before this view is created; its index is
        // read below.
        List = gson.fromJson(json, type);
        // getSms holds the image URL for these items. The picture fills the static mypic used by
        // share and copy.
        loadBitmap(List.get(listposition).getSms());
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        adapter = new ViewPagerAdapter_image(getActivity(), List);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(listposition);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the requested index to its range, so next on the last page and
                // back on the first leave the page unchanged.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save = "false";
                shareit();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save = "true";
                // Runs before shareit, so the media store gets the current picture even if writing
                // the file then fails.
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mypic, "ganesha", "wallpaper");
                // With save set to "true", shareit only writes the file; the toast appears only if
                // that write succeeds.
                if (shareit()) {
                    Toast.makeText(getActivity(), "image saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this tracks the leftmost visible page, so it can differ from the
                // selected page until onPageSelected.
                pageposition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Starts a fresh download for the new page; until it finishes mypic is null and
                // share or copy does nothing.
                loadBitmap(List.get(position).getSms());
                pageposition = position;
                // pagechanges is reset on reaching 1, so every page selection tries to show an
                // interstitial; it appears only if one is loaded.
                pagechanges++;
                if (pagechanges == 1) {
                    pagechanges = 0;
                    displayInterstitial();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return v;
    }

    @Override
    public void onPause() {
        // The null checks let pause and resume run even if the banner was not found in the layout.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Does nothing when no interstitial has finished loading, so callers may invoke it at any
     * time.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Overwrites ic_launcher.PNG in the external storage root with the loaded picture and answers
     * whether it was written; while no picture is loaded nothing is written or shared. PNG is
     * lossless, so the quality value 90 has no effect.
     */
    private boolean shareit() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File file = new File(extStorageDirectory, "ic_launcher.PNG");
        if (mypic == null) {
            return false;
        }
        try {
            FileOutputStream outStream = new FileOutputStream(file);
            mypic.compress(Bitmap.CompressFormat.PNG, 90, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Only the share button leaves save as "false"; copy sets "true", so the file is written
        // without opening a chooser.
        if (save.equals("false")) {
            // The file path is fixed, so each share replaces the previous file.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(share, "Share Image"));
        }
        return true;
    }

    int listposition = 0;
    int pageposition = 0;

    /**
     * Empties mypic, then fills it from src on a background thread; loads run in the order asked.
     */
    private void loadBitmap(final String src) {
        mypic = null;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getBitmapFromURL(src);
            }
        });
    }

    /**
     * Returns the decoded picture and also stores it in mypic.
     */
    static public Bitmap getBitmapFromURL(String src) {

        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream gives null when the data is not a decodable image, so mypic stays
            // empty.
            mypic = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return mypic;
        } catch (IOException e) {
            return null;
        }
    }

    private int[] textureArrayWin = {R.drawable.splash, R.drawable.symbol};
    /**
     * Page selections counted toward the next interstitial attempt.
     */
    int pagechanges = 0;
    /**
     * Holds "true" once the first loaded interstitial has been shown.
     */
    String adshown = "false";
}
