package com.telsaro.ganpatisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    @Test
    public void aboutShowsNameAndVersion() {
        launch();
        click(R.id.about);
        TextView title = activity.findViewById(R.id.My_Container_1_ID).findViewById(R.id.title);
        assertEquals("About", title.getText().toString());
        assertEquals("Ganpati Songs", ((TextView) view(R.id.appname)).getText().toString());
        assertEquals("1.0", ((TextView) view(R.id.version)).getText().toString());
        click(R.id.back);
        assertNull(activity.findViewById(R.id.version));
    }

    @Test
    public void feedbackSendsTypedTextAndRefusesEmptyBox() {
        launch();
        click(R.id.feedback);
        click(R.id.send);
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) view(R.id.feedback_text)).setText("Lovely aarti");
        click(R.id.send);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("Lovely aarti", mail.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.back);
        assertNull(activity.findViewById(R.id.send));
    }
}
