/*
 * Shows one message at a time in a swipeable pager. The message list and start index come from
 * default shared preferences, where the list screen saved them as Gson JSON under "arraylist" and
 * "position". The buttons step the pager one page either way, while share and copy act on msg,
 * which follows the page the pager is scrolling over. A banner loads on creation. An interstitial
 * is shown once when it first loads, then tried again on every second page selection, and the
 * banner's pause and resume follow the fragment's lifecycle.
 */
package com.telsaro.ganpatisongs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Fragmentshowsms extends Fragment {

    AdRequest adRequest;

    ViewPager viewPager;

    PagerAdapter adapter;

    ArrayList<model> List = new ArrayList<model>();

    Button back, copy, share, next;

    String msg;

    int listposition = 0;

    /**
     * Counts page selections since the last interstitial attempt and goes back to 0 when it
     * reaches 2.
     */
    int pagechanges = 0;

    /**
     * Held as a string flag: "false" until the first loaded interstitial has been shown from
     * onAdLoaded.
     */
    String adshown = "false";

    private AdView mAdView;

    private InterstitialAd interstitial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_msg, container, false);
        adRequest = new AdRequest.Builder().build();
        mAdView = (AdView) view.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(
                R.string.interstial_ad_unit_id));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Guards the automatic show so it runs only for the first load made while this
                // screen exists.
                if (adshown.equals("false")) {
                    adshown = "true";
                    displayInterstitial();
                }
            }

            @Override
            public void onAdClosed() {
                // Reloads after closing so a later page change has an ad ready; adshown is already
                // "true" by then, so this load is not shown on its own.
                interstitial.loadAd(adRequest);
                super.onAdClosed();
            }
        });

        next = (Button) view.findViewById(R.id.next);
        back = (Button) view.findViewById(R.id.button_back);
        share = (Button) view.findViewById(R.id.button_share);
        copy = (Button) view.findViewById(R.id.button_copy);
        TextView title = (TextView) view.findViewById(R.id.title);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Laila-Bold.ttf");
        title.setTypeface(tf);

        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Laila-Semibold.ttf");
        next.setTypeface(tf1);
        back.setTypeface(tf1);

        RelativeLayout back1 = (RelativeLayout) view.findViewById(R.id.back);
        back1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().onBackPressed();

            }
        });
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());

        Gson gson = new Gson();
        String json = sharedPrefs.getString("arraylist", null);
        // The list adapter stores the index as a string, so it is parsed here; the "0" default
        // opens the first message.
        listposition = Integer.parseInt(sharedPrefs.getString("position", "0"));
        // The anonymous TypeToken subclass keeps the generic ArrayList<model> type, so Gson builds
        // model objects rather than plain maps.
        Type type = new TypeToken<ArrayList<model>>() {
        }.getType();
        List = gson.fromJson(json, type);

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getActivity(), List);

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(listposition);
        // Seeds msg for the opening page, because onPageScrolled has not run yet and share or copy
        // may be pressed first.
        msg = List.get(listposition).getSms();

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // ViewPager clamps the index to its page range, so next on the last page or back
                // on the first leaves the pager where it is.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent
                        .putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                msg);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", msg);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "Message copy", Toast.LENGTH_SHORT)
                        .show();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagechanges++;
                // Example: the first swipe makes pagechanges 1 and nothing shows; the second makes
                // it 2, resets it to 0 and tries to show, which works only if the reloaded ad is
                // ready.
                if (pagechanges == 2) {
                    pagechanges = 0;
                    displayInterstitial();
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg0 is the index of the leftmost page in view, so msg changes to a later page
                // only once that page reaches the left edge, and it changes to an earlier page as
                // soon as that page begins to show.
                msg = List.get(arg0).getSms();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        return view;
    }

    @Override
    public void onPause() {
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
     * When no ad is loaded the call does nothing, and that chance is not retried until the next
     * trigger.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
