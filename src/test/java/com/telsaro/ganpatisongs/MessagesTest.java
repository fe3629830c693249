/*
 * Robolectric tests of the SMS screens. The list must show the user's four messages, and an
 * unknown user or a missing network must give no rows. The message pager must copy, share and step
 * through the message it shows. Launching, clicking and waiting all go through the AppTest
 * helpers.
 */
package com.telsaro.ganpatisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

    static final String SECOND = "Ganpati Bappa Morya! May he remove every obstacle from your path.";
    static final String THIRD = "Wishing you and your family a joyful festival full of modaks and music.";

    /**
     * An adapter marks the download as finished; its count is known from then on, while the rows
     * appear only after layout.
     */
    ListView openList() {
        click(R.id.sms);
        ListView list = view(R.id.listsms);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void smsListsTheUsersMessages() throws Exception {
        launch();
        ListView list = openList();
        assertEquals(4, list.getAdapter().getCount());
        // getChildCount counts laid-out rows, so it reaches 4 only after the main looper has run
        // layout.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals(SECOND, ((TextView) list.getChildAt(1).findViewById(R.id.text_name)).getText().toString());
        click(R.id.back);
        assertNull(activity.findViewById(R.id.listsms));
        leaveBeforeTheListArrives(R.id.sms);
    }

    @Test
    public void unknownUserOrNoConnectionLeavesListEmpty() {
        launchAs("999999");
        // An id the service does not know still yields an adapter, with zero rows.
        assertEquals(0, openList().getAdapter().getCount());
        click(R.id.back);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen starts no download, so the ListView never gets an
        // adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.sms);
        assertNull(((ListView) view(R.id.listsms)).getAdapter());
    }

    @Test
    public void messagePagerCopiesAndSharesTheShownMessage() {
        launch();
        ListView list = openList();
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = view(R.id.pager);
        // The pager opens on the tapped row: index 1 shows SECOND.
        assertEquals(1, pager.getCurrentItem());
        click(R.id.button_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SECOND, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copy", ShadowToast.getTextOfLatestToast());

        click(R.id.next);
        assertEquals(2, pager.getCurrentItem());
        // Lets the scroll to page 2 finish, so that share reads the page now shown.
        settle(pager);
        click(R.id.button_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(THIRD, share.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.button_back);
        assertEquals(1, pager.getCurrentItem());

        click(R.id.back);
        waitFor(() -> activity.findViewById(R.id.listsms) != null);
    }
}
