/*
 * Runs the home screen: six buttons, each of which swaps a fragment into the shared container,
 * plus banner and interstitial ads. On launch, when no user id is stored, getid registers the
 * device with a web service and saves the returned id in the "user_id" preferences file. The
 * message list later sends that id with its request. onClick is the one listener for all six
 * buttons and switches on the view id. Every branch makes the container visible, replaces its
 * content under tag "top" and adds the change to the back stack, so back returns to the previous
 * screen.
 */
package com.telsaro.ganpatisongs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reassigned on every click, so it holds only the most recent transaction.
     */
    FragmentTransaction transaction;

    FragmentManager manager;

    Button sms, wallpaper, ringtone, song, about, feedback;

    FrameLayout fm;

    AdRequest adRequest;

    private AdView mAdView;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adRequest = new AdRequest.Builder().build();
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId(getResources().getString(
                R.string.interstial_ad_unit_id));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The interstitial is shown as soon as it loads, which here is right after
                // start-up.
                displayInterstitial();
            }
        });

        sms = (Button) findViewById(R.id.sms);
        wallpaper = (Button) findViewById(R.id.wallpaper);
        ringtone = (Button) findViewById(R.id.ringtone);
        song = (Button) findViewById(R.id.song);
        about = (Button) findViewById(R.id.about);
        feedback = (Button) findViewById(R.id.feedback);
        fm = (FrameLayout) findViewById(R.id.My_Container_1_ID);

        TextView txttitle = (TextView) findViewById(R.id.title);
        Typeface title = Typeface.createFromAsset(getAssets(),
                "fonts/Laila-Bold.ttf");
        Typeface btn = Typeface.createFromAsset(getAssets(),
                "fonts/Laila-Semibold.ttf");
        txttitle.setTypeface(title);
        song.setTypeface(btn);
        feedback.setTypeface(btn);
        sms.setTypeface(btn);
        wallpaper.setTypeface(btn);
        ringtone.setTypeface(btn);
        about.setTypeface(btn);
        sms.setOnClickListener(this);
        wallpaper.setOnClickListener(this);
        ringtone.setOnClickListener(this);
        song.setOnClickListener(this);
        about.setOnClickListener(this);
        feedback.setOnClickListener(this);

        // The empty string is both the default and the not-yet-registered marker, so registration
        // runs on every start until a non-empty id has been saved.
        String id = getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("user_id", "");
        if (id.equals("")) {
            new getid().execute();
        }

    }

    /**
     * Joins device and model with no separator; for example device "abc" and model "XYZ" give
     * "abcXYZ".
     */
    public String deviceModel() {
        String deviceModel = android.os.Build.MODEL;
        String deviceName = android.os.Build.DEVICE;
        return deviceName + deviceModel;
    }

    public String osVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    private class getid extends AsyncTask<Void, Void, Void> {
        /**
         * hs is used only to call deviceModel and osVersion, which read static Build fields.
         */
        MainActivity hs = new MainActivity();

        int istrue = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // GCMRegistrar returns an empty string when the device has no stored registration, and
            // that empty value is then sent as device_id.
            final String regId = GCMRegistrar.getRegistrationId(MainActivity.this);
            JSONParser sh = new JSONParser();
            // The country's display name in the device's language, not a country code.
            String locale = getResources().getConfiguration().locale
                    .getDisplayCountry();

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("device_name", hs.deviceModel()));
            params.add(new BasicNameValuePair("os_version", hs.osVersion()));
            params.add(new BasicNameValuePair("device_id", regId));
            params.add(new BasicNameValuePair("device_type", "Android"));
            // A fixed value, not read from the installed package.
            params.add(new BasicNameValuePair("app_version", "1.0"));
            params.add(new BasicNameValuePair("country", locale));

            String url = "http://sms-service.example/webservices/ganesh_chaturthi/insert_user_detail.php";
            JSONObject jso = sh.makeHttpRequest(url, "POST", params);

            Log.d("Response: ", "> " + jso);

            if (jso != null) {
                try {
                    JSONArray userdetails = jso.getJSONArray("UserDetails");
                    // Every element writes the same key, so with several entries the last id wins,
                    // and an empty array stores nothing.
                    for (int i = 0; i < userdetails.length(); i++) {
                        JSONObject c = userdetails.getJSONObject(i);
                        String id = c.getString("user_id");
                        SharedPreferences di = getSharedPreferences("user_id",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor u_id = di.edit();
                        u_id.putString("user_id", id);
                        // commit blocks until written, which is acceptable here because
                        // doInBackground runs off the UI thread.
                        u_id.commit();
                    }
                } catch (JSONException e) {
                    // On a parse error no id is stored, so the next start tries to register again.
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sms:
            framlayoutshow(true);
            Fragmentsms f1 = new Fragmentsms();
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.My_Container_1_ID, f1, "top");
            transaction.addToBackStack(null);
            transaction.commit();
            break;

        case R.id.wallpaper:
            framlayoutshow(true);
            Fragmentwallpaper f2 = new Fragmentwallpaper();
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.My_Container_1_ID, f2, "top");
            transaction.addToBackStack(null);
            transaction.commit();
            break;

        case R.id.song:
            // The song and ringtone branches open the same fragment and differ only in this flag:
            // "yes" here, "no" below. The flag is written before the fragment is created.
            SharedPreferences h = getSharedPreferences("garagaorringtone", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = h.edit();
            ed.putString("garba", "yes");
            ed.commit();
            framlayoutshow(true);
            ganpatisongs f3 = new ganpatisongs();
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.My_Container_1_ID, f3, "top");
            transaction.addToBackStack(null);
            transaction.commit();
            break;

        case R.id.ringtone:
            SharedPreferences h1 = getSharedPreferences("garagaorringtone", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed1 = h1.edit();
            ed1.putString("garba", "no");
            ed1.commit();
            framlayoutshow(true);
            ganpatisongs f4 = new ganpatisongs();
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.My_Container_1_ID, f4, "top");
            transaction.addToBackStack(null);
            transaction.commit();
            break;

        case R.id.about:
            framlayoutshow(true);
            about f5 = new about();
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.My_Container_1_ID, f5, "top");
            transaction.addToBackStack(null);
            transaction.commit();
            break;

        case R.id.feedback:
            framlayoutshow(true);
            feedback f6 = new feedback();
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.My_Container_1_ID, f6, "top");
            transaction.addToBackStack(null);
            transaction.commit();
            break;

        }
    }

    /**
     * tr must not be null, because the if unboxes it.
     */
    public void framlayoutshow(Boolean tr) {
        if (tr) {
            fm.setVisibility(View.VISIBLE);
        } else {
            fm.setVisibility(View.GONE);
        }
    }

    public void displayInterstitial() {
        // When no ad is loaded the call does nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
}
