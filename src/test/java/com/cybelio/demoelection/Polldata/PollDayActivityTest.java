/*
 * Checks PollDayActivity's voter list for booth 1 of ward 43, its search box and its vote button,
 * both offline and with the local service. setUp gives booth 1 four voters, one already polled in
 * polllog, plus one voter in booth 2, and saves booth 1 as the selected booth.
 */
package com.cybelio.demoelection.Polldata;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.demoelection.AppTestSupport;
import com.cybelio.demoelection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PollDayActivityTest extends AppTestSupport {

    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Because vno 3 is already polled, only three of booth 1's voters are listed. The doubled
        // quote stores a name with an apostrophe for the search, and the booth 2 voter must never
        // appear.
        database("insert into Boothmaster values (43, 'Malviya Nagar', 1, 'Green Field School'), (43, 'Malviya Nagar', 2, 'St. Mary School')",
                "insert into VoterMaster (bid, vno, vname, relation) values (1, 1, 'Ramesh Kumar', 'F'), (1, 2, 'Sunita Kumar', 'H'), "
                        + "(1, 3, 'Anil Sharma', 'F'), (1, 12, 'Anita D''Souza', 'H'), (2, 1, 'Rahul Kumar', 'F')",
                "insert into polllog values (43, 1, 3, 1)");
        savePrefs("Citywardid", "43", "Boothid", "1");
    }

    private void open() {
        activity = Robolectric.buildActivity(PollDayActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    /**
     * The count is read right after setText, so filtering must have finished by then.
     */
    private void type(String text, int count) {
        ((EditText) activity.findViewById(R.id.txt_search_voter)).setText(text);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private void voteOnFirst(String name) {
        // row lays the list out again before each lookup, so the same position is read after any
        // change.
        assertEquals(name, text(row(list, 0), R.id.name));
        row(list, 0).findViewById(R.id.btn_vote).performClick();
    }

    @Test
    public void offlineTheBoothsVotersNotYetPolledAreFilteredAndAVoteIsKept() {
        offline();
        open();
        assertEquals(3, list.getAdapter().getItemCount());
        // The third row is vno 12, shown with a dot and a space.
        assertEquals("12. ", text(row(list, 2), R.id.rsno));
        type("kumar", 2);
        // "2" matches the serial numbers 2 and 12.
        type("2", 2);
        type("D'S", 1);
        type("sunita", 1);

        voteOnFirst("Sunita Kumar");
        assertEquals("Vote Done", ShadowToast.getTextOfLatestToast());
        // An offline vote stores vno 2 with isvoterd 0, so it stays pending for a later upload.
        assertEquals("2|0", queryOne("select vno || '|' || isvoterd from polllog where citywardid = 43 and boothid = 1 and vno <> 3"));
        // Clearing the search shows two voters, because the voter just polled has left the list.
        type("", 2);
    }

    @Test
    public void onlineAVoteIsSentAndMarkedUploaded() throws Exception {
        startService();
        wifiOnly();
        open();
        type("anita", 1);

        voteOnFirst("Anita D'Souza");
        // The voter leaves the list at once, before the service answers.
        assertEquals(0, list.getAdapter().getItemCount());
        idleUntil(() -> queryOne("select count(*) from polllog where vno = 12 and isvoterd = 1").equals("1"));
        assertEquals("1 votes recorded", ShadowToast.getTextOfLatestToast());

        serviceAnswersNotFound();
        type("sunita", 1);
        voteOnFirst("Sunita Kumar");
        // With HTTP 404 the vote is kept locally but stays unmarked.
        idleUntil(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", queryOne("select isvoterd from polllog where vno = 2"));
    }
}
