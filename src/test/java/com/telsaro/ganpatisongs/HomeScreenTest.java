/*
 * Robolectric tests of the home screen and its helpers. A first launch must show the titled menu
 * in the Laila fonts and store a user id that the service accepts. A launch with an id already
 * stored must start no background work. JSONParser must answer null on failure, and
 * CommonUtilities.displayMessage must broadcast its text.
 */
package com.telsaro.ganpatisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTest {

    /** Asks the service as the app's background tasks do, off the main thread. */
    static JSONObject request(String url, List<NameValuePair> params) throws Exception {
        // supplyAsync runs on the common pool, off the main looper thread, so the proxy selector
        // that AppTest installs does not throw NetworkOnMainThreadException.
        return CompletableFuture.supplyAsync(() -> new JSONParser().makeHttpRequest(url, "POST", params)).get();
    }

    @Test
    public void firstLaunchShowsHomeAndStoresServiceUserId() throws Exception {
        launch();
        TextView title = view(R.id.title);
        assertEquals("Ganpati Songs", title.getText().toString());
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/Laila-Bold.ttf"), title.getTypeface());
        Typeface semibold = Typeface.createFromAsset(activity.getAssets(), "fonts/Laila-Semibold.ttf");
        int[] buttons = {R.id.sms, R.id.wallpaper, R.id.ringtone, R.id.song, R.id.about, R.id.feedback};
        String[] names = {"SMS", "Wallpaper", "Ringtone", "Song", "About", "Feedback"};
        // buttons and names are parallel arrays: index i pairs a view id with its label, for
        // example R.id.song with "Song".
        for (int i = 0; i < buttons.length; i++) {
            Button button = view(buttons[i]);
            assertEquals(names[i], button.getText().toString());
            assertEquals(semibold, button.getTypeface());
        }
        // The id the service handed out is a registered one: it gets the message list.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", userId()));
        assertEquals("Successfully Response", request(
                "http://sms-service.example/webservices/ganesh_chaturthi/get_gc_sms_details.php",
                params).optString("ResponseMsg"));
    }

    @Test
    public void launchWithStoredIdSendsNothing() {
        List<Runnable> tasks = new ArrayList<>();
        // Every AsyncTask execute lands in tasks instead of running, so an empty list after setup
        // proves the launch queued no task.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        launchAs("7");
        assertTrue(tasks.isEmpty());
        assertEquals("7", userId());
    }

    @Test
    public void jsonParserAnswersNullWhenRequestOrReplyFails() throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        // Neither call may throw; a failure in the request or in parsing its reply must come back
        // as null.
        assertNull(request("http://unknown-host.example/x.php", params));
        assertNull(request("http://backend.example/no_such_service.php", params));
    }

    @Test
    public void displayMessageBroadcastsTheText() {
        CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), "Bappa is here");
        // get(0) relies on this being the only broadcast the application has sent in this test.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, intent.getAction());
        assertEquals("Bappa is here", intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }
}
