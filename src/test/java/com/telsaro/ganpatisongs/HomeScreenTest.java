package com.telsaro.ganpatisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTest {

    @Test
    public void firstLaunchShowsHomeAndStoresServiceUserId() {
        launch();
        assertEquals("Ganpati Songs", ((TextView) view(R.id.title)).getText().toString());
        assertEquals("SMS", ((Button) view(R.id.sms)).getText().toString());
        assertTrue(userId().matches("[0-9]+"));
    }
}
