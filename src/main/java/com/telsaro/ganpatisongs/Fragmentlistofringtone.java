/*
 * Lists ringtones fetched from a web service and plays the tapped one by streaming its URL through
 * one MediaPlayer that the fragment owns. onCreateView builds the player and, when a connection is
 * present, starts DownloadJSON. That task refills the List field in the background and then, on
 * the UI thread, wraps it in MyCustomAdapter. Each row's click listener shares the loaded and
 * prepared fields with the player's prepared listener, the only place where prepared becomes true
 * and where a newly loaded ringtone first starts.
 */
package com.telsaro.ganpatisongs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragmentlistofringtone extends Fragment implements MediaPlayer.OnBufferingUpdateListener {
    public JSONParser jsonParser = new JSONParser();
    ProgressDialog dialog;
    private static String url = "http://backend.example/webservices/app/ganesh_chaturthi/get_ringtones_detail.php";
    ListView msg_list;
    ConnectionDetector conn;
    /**
     * Rows parsed from the server response; cleared before each download and then handed to the
     * adapter, which copies them.
     */
    ArrayList<model> List = new ArrayList<model>();
    MyCustomAdapter dataAdapter = null;
    private MediaPlayer mediaPlayer;
    // The row whose ringtone the player holds, and whether that ringtone is prepared.
    private int loaded = -1;
    private boolean prepared = false;
    private int mediaFileLengthInMilliseconds;
    private final Handler handler = new Handler();
    ProgressBar progressBar;
    int i = 0;
    private AdView mAdView;
    AdRequest adRequest;
    private InterstitialAd interstitial;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v= inflater.inflate(R.layout.listofsms, container, false);
        // Made anew each time the view is created and released in onDestroyView, so the player
        // lives exactly as long as the view.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        // Runs when prepareAsync completes; setting prepared here is what lets the next tap on the
        // same row pause or resume instead of reloading.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
            }
        });
        dialog = new ProgressDialog(getActivity());
        conn = new ConnectionDetector(getActivity().getApplicationContext());
        msg_list = (ListView)v.findViewById(R.id.listsms);
        progressBar=(ProgressBar)v.findViewById(R.id.progressbar);
        RelativeLayout back = (RelativeLayout)v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ConnectionDetector cd=new ConnectionDetector(getActivity().getApplicationContext());
        // Without a connection no task runs and the list never gets an adapter, so it shows no
        // rows until the view is created again.
        if (cd.isConnectingToInternet())
        {
            new DownloadJSON().execute();
        }
        return v;
    }
    @Override
    public void onDestroyView() {
        // The player belongs to this view, which made it.
        mediaPlayer.release();
        super.onDestroyView();
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }
    /**
     * Runs the request once per execute; the String result is always null and onPostExecute
     * ignores it.
     */
    private class DownloadJSON extends AsyncTask<String, String, String> {
        boolean failure = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing on the UI thread before the background step keeps a repeated download from
            // appending to the rows of an earlier one.
            List.clear();
            progressBar.setVisibility(View.VISIBLE);
            dialog.setMessage("Loading...");
            dialog.show();
            // The user cannot dismiss the dialog, so it stays up until onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The user id comes from the private preferences file named user_id; when none is
            // stored, an empty string is posted.
            SharedPreferences sp = getActivity().getSharedPreferences("user_id", Context.MODE_PRIVATE);
            String id = sp.getString("user_id", "");
            params.add(new BasicNameValuePair("user_id", id));
            Log.d("request!", "starting");
            JSONObject jso1 = jsonParser.makeHttpRequest(
                    url, "POST", params);
            // When the parser gives null, the list stays empty, and onPostExecute still sets an
            // adapter that shows no rows.
            if (jso1 != null) {
                try {
                    String res = String.valueOf(jso1.get("ResponseMsg"));
                    Log.e("res", res);
                    // Any other ResponseMsg leaves the list empty. An exception while reading ends
                    // the loop, but rows already added stay: a failure at entry 3 keeps entries 0
                    // to 2.
                    if (res.equals("Successfully Response")) {
                        JSONArray ringtonelist = jso1.getJSONArray("AllGanpatiRingtones");
                        if (ringtonelist != null) {
                            for (int i = 0; i < ringtonelist.length(); i++) {
                                JSONObject object11 = ringtonelist.getJSONObject(i);
                                model item = new model();
                                // optString gives an empty string for a missing key, so an entry
                                // without ringtones_url still becomes a row with an empty URL.
                                item.setId(object11.optString("ringtones_id"));
                                item.setSms(object11.optString("ringtone_name"));
                                item.setUrl(object11.optString("ringtones_url"));
                                List.add(item);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            progressBar.setVisibility(View.GONE);
            dialog.dismiss();
            // The adapter copies List in its constructor, so later changes to the fragment's List
            // do not reach the rows getView reads.
            dataAdapter = new MyCustomAdapter(getActivity(), R.layout.add_list_item, List);
            msg_list.setAdapter(dataAdapter);
        }
    }
    private class MyCustomAdapter extends ArrayAdapter<model> {
        /**
         * Shadows the fragment's List field; getView and the click listener read this copy, which
         * is filled only once, in the constructor.
         */
        private ArrayList<model> List = new ArrayList<model>();
        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<model> Listdata) {
            super(context, textViewResourceId, Listdata);
            List.addAll(Listdata);
        }
        private class ViewHolder {
            TextView name;
            ImageView image;
            RelativeLayout l_play;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));
            ViewHolder holder = null;
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is ignored and a new row is inflated on every call, so each call
            // rebuilds the row and its icon from the model's flag.
            convertView = vi.inflate(R.layout.add_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            holder.image = (ImageView) convertView.findViewById(R.id.image_play);
            holder.l_play=(RelativeLayout)convertView.findViewById(R.id.layout_play);
            holder.l_play.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
            final model obj = List.get(position);
            holder.name.setText(obj.getSms());
            // Only rows whose flag is true get an icon here: play while the player is idle, pause
            // while it plays. Other rows keep the icon from the layout.
            if(obj.isselected)
            {
                if(!mediaPlayer.isPlaying())
                {
                    holder.image.setBackgroundResource(R.drawable.play);
                }
                else
                {
                    holder.image.setBackgroundResource(R.drawable.pause);
                }
            }
            // A final copy so the listener can change this row's icon later.
            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row other than the prepared one has its ringtone replace the loaded one;
                    // it starts once prepared off the UI thread. A ringtone that cannot be loaded
                    // plays nothing, and the next tap tries again.
                    if (loaded != position || !prepared)
                    {
                        try
                        {
                            mediaPlayer.reset();
                            prepared = false;
                            // Recorded before setDataSource so that a failure still leaves
                            // prepared false, which sends the next tap back into this branch.
                            loaded = position;
                            mediaPlayer.setDataSource(List.get(position).getUrl());
                            mediaPlayer.prepareAsync();
                            finalHolder.image.setBackgroundResource(R.drawable.pause);
                            List.get(position).setIsselected(false);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // Reached only for the prepared row, so the player has a duration to report
                    // here.
                    mediaFileLengthInMilliseconds=mediaPlayer.getDuration();
                    // A tap starts the prepared ringtone when it is paused and pauses it when it is
                    // playing; the row flag records true for paused.
                    if(!mediaPlayer.isPlaying())
                    {
                        mediaPlayer.start();
                        finalHolder.image.setBackgroundResource(R.drawable.pause);
                        List.get(position).setIsselected(false);
                    }
                    else
                    {
                        mediaPlayer.pause();
                        finalHolder.image.setBackgroundResource(R.drawable.play);
                        List.get(position).setIsselected(true);
                    }
                }
            });

            return convertView;
        }
    }

}
