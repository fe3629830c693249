/*
 * Lists songs fetched from a web service and plays the tapped one by streaming its URL through a
 * single MediaPlayer held by the fragment. When a connection is present, onCreateView creates the
 * player and starts DownloadJSON, which fills the List field off the UI thread and then builds
 * MyCustomAdapter over it. Row clicks and the player's prepared listener coordinate through the
 * loaded and prepared fields. Only the prepared listener sets prepared to true and starts a
 * freshly loaded song, and onDestroyView releases the player that onCreateView made.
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

public class Fragmentlistofsong extends Fragment implements MediaPlayer.OnBufferingUpdateListener {
    public JSONParser jsonParser = new JSONParser();
    ProgressDialog dialog;
    private static String url = "http://backend.example/webservices/app/ganesh_chaturthi/get_songs_detail.php";
    ListView msg_list;
    ConnectionDetector conn;
    /**
     * Song rows from the last download; emptied before each request and then copied by the
     * adapter.
     */
    ArrayList<model> List = new ArrayList<model>();
    MyCustomAdapter dataAdapter = null;
    private MediaPlayer mediaPlayer;
    // The row whose song the player holds, and whether that song is prepared.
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
        // One player per created view; it is released in onDestroyView, and a later onCreateView
        // builds a new one.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        // Called once prepareAsync finishes; until then, taps on the same row take the reload
        // branch instead of pause or resume.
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
        // With no connection the task never runs, no adapter is set and the list stays blank.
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
     * One request per execute; doInBackground always returns null, and onPostExecute does not use
     * the value.
     */
    private class DownloadJSON extends AsyncTask<String, String, String> {
        boolean failure = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Emptied on the UI thread ahead of the background step, so a second download does not
            // add to the rows of the first.
            List.clear();
            progressBar.setVisibility(View.VISIBLE);
            dialog.setMessage("Loading...");
            dialog.show();
            // Back presses and outside touches do not close the dialog; only onPostExecute does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            SharedPreferences sp = getActivity().getSharedPreferences("user_id", Context.MODE_PRIVATE);
            // Read from the private preferences file user_id; an empty string is sent when no id
            // is stored there.
            String id = sp.getString("user_id", "");
            params.add(new BasicNameValuePair("user_id", id));
            Log.d("request!", "starting");
            JSONObject jso1 = jsonParser.makeHttpRequest(
                    url, "POST", params);
            // A null result from the parser leaves the list empty, and the adapter set afterwards
            // shows nothing.
            if (jso1 != null) {
                try {
                    String res = String.valueOf(jso1.get("ResponseMsg"));
                    Log.e("res", res);
                    // Other ResponseMsg values add no rows. An exception partway through stops
                    // parsing but keeps what was added; if entry 4 fails, entries 0 to 3 remain.
                    if (res.equals("Successfully Response")) {
                        JSONArray songlist = jso1.getJSONArray("AllGanpatiSongs");
                        if (songlist != null) {
                            for (int i = 0; i < songlist.length(); i++) {
                                JSONObject object11 = songlist.getJSONObject(i);
                                model item = new model();
                                item.setId(object11.optString("song_id"));
                                item.setSms(object11.optString("song_name"));
                                // A missing songs_url becomes an empty string through optString
                                // rather than an exception, so the row is still listed.
                                item.setUrl(object11.optString("songs_url"));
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
            // The constructor copies List, so the rows the adapter shows are fixed at this moment.
            dataAdapter = new MyCustomAdapter(getActivity(), R.layout.add_list_item, List);
            msg_list.setAdapter(dataAdapter);
        }
    }
    private class MyCustomAdapter extends ArrayAdapter<model> {
        /**
         * This copy, not the fragment field of the same name, is what getView and the click
         * listener index by position.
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
            // Each call inflates a fresh row and ignores convertView, so nothing carries over from
            // a recycled view.
            convertView = vi.inflate(R.layout.add_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            holder.image = (ImageView) convertView.findViewById(R.id.image_play);
            holder.l_play=(RelativeLayout)convertView.findViewById(R.id.layout_play);
            holder.l_play.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
            final model obj = List.get(position);
            holder.name.setText(obj.getSms());
            // Only rows whose flag is true get an icon here: play when the player is stopped or
            // paused, pause when it is playing. The others keep the layout default.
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
            // Held as final so the click listener can change this row's icon.
            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row other than the prepared one has its song replace the loaded one; it
                    // starts once prepared off the UI thread. A song that cannot be loaded plays
                    // nothing, and the next tap tries again.
                    if (loaded != position || !prepared)
                    {
                        try
                        {
                            mediaPlayer.reset();
                            prepared = false;
                            // Set before setDataSource; if that throws, prepared is still false,
                            // so the next tap tries again.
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
                    // Taken only when this row's song is prepared, so the duration is available.
                    mediaFileLengthInMilliseconds=mediaPlayer.getDuration();
                    // A paused song starts and a playing one pauses. isselected is true while
                    // paused.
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
