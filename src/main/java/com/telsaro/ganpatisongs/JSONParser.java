package com.telsaro.ganpatisongs;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a form to the web service and reads its reply as JSON.
 */
public class JSONParser {

    /**
     * Posts params to url as a form (every caller passes "POST" as method) and returns the reply
     * parsed as a JSONObject, or null when the request or the parse fails.
     */
    public JSONObject makeHttpRequest(String url, String method,
            List<NameValuePair> params) {
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = client.execute(post);
            return new JSONObject(EntityUtils.toString(response.getEntity()).trim());
        } catch (IOException e) {
            Log.e("JSONParser", "Request failed: " + url, e);
        } catch (JSONException e) {
            Log.e("JSONParser", "Reply is not JSON: " + url, e);
        }
        return null;
    }
}
