/*
 * Downloads the wallpaper list for the id stored in the "user_id" preferences and shows each entry
 * as a thumbnail. onCreateView builds the screen and starts DownloadJSON only when
 * ConnectionDetector reports a network. The task fills the fragment's List field off the main
 * thread, and onPostExecute wraps that list in MyCustomAdapter. A tapped row writes the adapter's
 * rows as JSON, plus its own index, to the default preferences, then swaps in Fragmentshowimage on
 * the back stack. onDestroyView cancels a download that is still running.
 */
package com.telsaro.ganpatisongs;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the wallpaper list for the stored user id and lists it as thumbnails. Tapping a row
 * saves the whole list and the row index, then opens Fragmentshowimage.
 */
public class Fragmentwallpaper extends Fragment {

    ListView msg_list;

    /**
     * Posted with a single user_id form field; a usable reply carries ResponseMsg and an
     * AllGaneshChaturthiWallpaper array.
     */
    private static String url = "http://sms-service.example/webservices/ganesh_chaturthi/get_gc_wallpaper_details.php";

    public JSONParser jsonParser = new JSONParser();

    ProgressBar progressBar;

    /**
     * Filled by DownloadJSON's background step and read by onPostExecute; onPreExecute empties it
     * first, so a second download does not append to the first.
     */
    ArrayList<model> List = new ArrayList<model>();

    MyCustomAdapter dataAdapter = null;

    private AdView mAdView;

    /**
     * Stays null when no network was found at creation, which is why onDestroyView checks it
     * before cancelling.
     */
    AsyncTask<String, String, String> listdownload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listofsms, container, false);

        TextView title = (TextView) view.findViewById(R.id.title);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Laila-Bold.ttf");
        title.setTypeface(tf);
        title.setText("Wallpapers");

        mAdView = (AdView) view.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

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
        // Without a connection no task starts: the ListView never gets an adapter and the progress
        // bar is never touched.
        if (cd.isConnectingToInternet()) {
            listdownload = new DownloadJSON().execute();
        }

        return view;
    }

    /**
     * A list that arrives once the screen is gone has no view to fill, so its download stops here.
     */
    @Override
    public void onDestroyView() {
        if (listdownload != null) {
            // A cancelled AsyncTask calls onCancelled rather than onPostExecute, so no adapter is
            // set on the discarded ListView; true also interrupts the worker thread.
            listdownload.cancel(true);
        }
        super.onDestroyView();
    }

    private class DownloadJSON extends AsyncTask<String, String, String> {

        // Taken on the UI thread, while the screen is still attached.
        Context context = getActivity().getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            List.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String id = context.getSharedPreferences("user_id", Context.MODE_PRIVATE)
                    .getString("user_id", "");
            params.add(new BasicNameValuePair("user_id", id));
            JSONObject jso1 = jsonParser.makeHttpRequest(url, "POST", params);

            // makeHttpRequest answers null on a failed request or parse; the list then stays
            // empty, and onPostExecute still sets an empty adapter.
            if (jso1 != null) {
                try {
                    String res = String.valueOf(jso1.get("ResponseMsg"));
                    Log.e("res", res);
                    // get throws a JSONException into the catch when ResponseMsg is missing; any
                    // message other than this exact text also leaves List empty.
                    if (res.equals("Successfully Response")) {
                        JSONArray wallpaperlist = jso1
                                .getJSONArray("AllGaneshChaturthiWallpaper");
                        for (int i = 0; i < wallpaperlist.length(); i++) {
                            JSONObject object11 = wallpaperlist.getJSONObject(i);
                            model item = new model();
                            // The image URL goes in sms, where Fragmentshowimage reads it.
                            item.setId(object11.optString("gc_wallpaper_id"));
                            item.setSms(object11.optString("wallpaper_url"));
                            // Rows added before a malformed entry stay, since the catch only ends
                            // the loop; optString turns a missing field into an empty string, so
                            // such a row is still added.
                            List.add(item);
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
            // Runs on every completion, empty or not, so an adapter on the ListView marks the
            // download as finished.
            dataAdapter = new MyCustomAdapter(getActivity(),
                    R.layout.add_list_item, List);
            msg_list.setAdapter(dataAdapter);
        }
    }

    private class MyCustomAdapter extends ArrayAdapter<model> {

        /**
         * The adapter's own copy of the rows, taken at construction; getView loads thumbnails from
         * it and the click saves it, whatever later happens to the fragment's List.
         */
        private ArrayList<model> List = new ArrayList<model>();

        public MyCustomAdapter(Context context, int textViewResourceId,
                ArrayList<model> Listdata) {
            super(context, textViewResourceId, Listdata);
            this.List.addAll(Listdata);
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and convertView is never reused, so no row
            // carries another position's listener.
            convertView = inflater.inflate(R.layout.add_list_item, null);
            convertView.findViewById(R.id.layout_play).setVisibility(View.VISIBLE);
            // Picasso fetches the image off the main thread, then scales and centre-crops it to
            // 200 by 200 pixels before setting it.
            Picasso.with(getContext())
                    .load(List.get(position).getSms())
                    .resize(200, 200)
                    .centerCrop()
                    .into((ImageView) convertView.findViewById(R.id.image_play));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPrefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // Both values are stored as strings, so the next screen has to parse them
                    // back; tapping the third row, for example, stores "2".
                    editor.putString("arraylist_image", new Gson().toJson(List));
                    editor.putString("position", String.valueOf(position));
                    // commit writes before it returns, so both values are in place before the
                    // transaction below runs.
                    editor.commit();

                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.My_Container_1_ID, new Fragmentshowimage(),
                            "NewFragmentTag");
                    // The back-stack entry lets the back key return to this list.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });

            return convertView;
        }
    }
}
