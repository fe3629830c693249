/*
 * Fetches the message list from a web service using the stored user id, fills a ListView with it
 * and hands a tapped message to the detail screen. onCreateView sets up ads and views and starts
 * DownloadJSON only when a connection is found. The task's background step parses the reply into
 * the fragment's List, and its post step binds that list through MyCustomAdapter. A tap stores the
 * adapter's copy of the list and the tapped index in default shared preferences, then replaces the
 * container with Fragmentshowsms, which reads those same keys.
 */
package com.telsaro.ganpatisongs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragmentsms extends Fragment {

    ConnectionDetector conn;

    ListView msg_list;

    private static String url = "http://sms-service.example/webservices/ganesh_chaturthi/get_gc_sms_details.php";

    public JSONParser jsonParser = new JSONParser();

    ProgressBar progressBar;

    /**
     * Shared by DownloadJSON's steps: cleared on the UI thread before the request, filled on the
     * background thread, then bound after the task ends.
     */
    ArrayList<model> List = new ArrayList<model>();

    ProgressDialog dialog;

    MyCustomAdapter dataAdapter = null;

    AdRequest adRequest;

    private AdView mAdView;

    AsyncTask<String, String, String> listdownload;

    private InterstitialAd interstitial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listofsms, container, false);

        TextView title = (TextView) view.findViewById(R.id.title);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Laila-Bold.ttf");
        title.setTypeface(tf);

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
                // There is no shown-once flag here, so every completed load is shown at once.
                displayInterstitial();
            }
        });

        dialog = new ProgressDialog(getActivity());
        conn = new ConnectionDetector(getActivity().getApplicationContext());
        msg_list = (ListView) view.findViewById(R.id.listsms);

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().onBackPressed();

            }
        });
        ConnectionDetector cd = new ConnectionDetector(getActivity()
                .getApplicationContext());
        // Without a connection no task starts, so the list stays empty and the progress bar keeps
        // whatever state the layout gives it.
        if (cd.isConnectingToInternet()) {
            listdownload = new DownloadJSON().execute();
        }

        return view;
    }

    public void displayInterstitial() {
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
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * A list that arrives once the screen is gone has no view to fill, so its download stops here.
     */
    @Override
    public void onDestroyView() {
        if (listdownload != null) {
            listdownload.cancel(true);
        }
        super.onDestroyView();
    }

    private class DownloadJSON extends AsyncTask<String, String, String> {
        boolean failure = false;

        // Taken on the UI thread, while the screen is still attached.
        Context context = getActivity().getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first means a new run starts from an empty list instead of adding to the
            // last result.
            List.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // Sends the id that MainActivity stores after registration; until that has finished,
            // the default "" is sent.
            String id = context.getSharedPreferences("user_id", Context.MODE_PRIVATE)
                    .getString("user_id", "");
            params.add(new BasicNameValuePair("user_id", id));
            Log.d("request!", "starting");
            // Posting user data to script
            JSONObject jso1 = jsonParser.makeHttpRequest(url, "POST", params);

            if (jso1 != null) {
                try {
                    // json success tag
                    String res = String.valueOf(jso1.get("ResponseMsg"));

                    Log.e("res", res);
                    // Only this exact text counts as success; any other reply leaves the list
                    // empty.
                    if (res.equals("Successfully Response")) {
                        JSONArray smslist = jso1
                                .getJSONArray("AllGaneshChaturthiSms");
                        for (int i = 0; i < smslist.length(); i++) {
                            JSONObject object11 = smslist.getJSONObject(i);
                            model item = new model();
                            // optString gives "" for a missing field instead of throwing, so an
                            // item that lacks a field still adds a row.
                            item.setId(object11.optString("gc_sms_id"));
                            item.setSms(object11.optString("massage"));
                            List.add(item);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result is unused; the parsed data reaches onPostExecute through the List field.
            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs whether or not the request worked, so it binds whatever List holds, which may
            // be nothing.
            progressBar.setVisibility(View.GONE);
            dataAdapter = new MyCustomAdapter(getActivity(),
                    R.layout.add_list_item, List);
            msg_list.setAdapter(dataAdapter);
        }

    }

    private class MyCustomAdapter extends ArrayAdapter<model> {

        /**
         * getView and the click handler read this copy, not the fragment's field of the same name.
         */
        private ArrayList<model> List = new ArrayList<model>();

        public MyCustomAdapter(Context context, int textViewResourceId,
                ArrayList<model> Listdata) {
            super(context, textViewResourceId, Listdata);
            // addAll copies the references at construction, so rows added to the passed list later
            // are not seen in this copy.
            this.List.addAll(Listdata);
        }

        private class ViewHolder {
            TextView name;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call; the passed convertView is replaced, not
            // reused.
            convertView = inflater
                    .inflate(R.layout.add_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Laila-Medium.ttf");
            holder.name.setTypeface(tf);

            convertView.setTag(holder);

            // position indexes the copy, which matches the adapter's own list because both were
            // filled from the same list at construction.
            final model obj = List.get(position);
            holder.name.setText(obj.getSms());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPrefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    Gson gson = new Gson();
                    // The whole list is stored, not just the tapped message, so the detail screen
                    // can page through all items starting at the tapped one.
                    String json = gson.toJson(List);
                    editor.putString("arraylist", json);
                    // Stored as a string; Fragmentshowsms parses it back with Integer.parseInt.
                    editor.putString("position", String.valueOf(position));
                    // commit finishes before it returns, so the values are in place when
                    // Fragmentshowsms reads them in its onCreateView.
                    editor.commit();

                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.My_Container_1_ID, new Fragmentshowsms(),
                            "NewFragmentTag");
                    // Pressing back from the detail screen pops this transaction and returns to
                    // the list.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });

            return convertView;
        }
    }

}
