/*
 * Runs CommonActivity's four report kinds and its upload button against the bundled database,
 * which setUp fills with rows. A report test opens the screen with the kind as an intent extra,
 * picks a booth in spinner_data, lets the report's delay pass, and reads the HTML loaded into
 * webView1. Upload tests start the local service, save Citywardid and Boothid, and wait on the
 * main looper until the answer changes the button label, the latest toast or polllog.
 */
package com.cybelio.demoelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest extends AppTestSupport {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Ward 43 has two booths. Booth 2 holds three voters with totalmembers 2, 0 and 1, and
        // booth 1 holds one voter whose absence from booth 2 reports is checked. Officer and
        // summary rows exist only for booth 2. polllog has two pending rows for booth 1 (vno 1 and
        // 3), one already uploaded, and one pending row each for booths 2 and 9, four pending in
        // all.
        database("insert into Boothmaster values (43, 'Malviya Nagar', 1, 'Green Field School'), (43, 'Malviya Nagar', 2, 'St. Mary School')",
                "insert into VoterMaster (vid, bid, vno, vname, surname, epic, coname, colony, totalmembers, age) values "
                        + "(201, 2, 1, 'Priya Verma', 'Verma', 'DL0200001', 'Rajiv Verma', 'S.J. Enclave', 2, 29), "
                        + "(202, 2, 2, 'Anil Verma', 'Verma', 'DL0200002', 'Kishan Verma', 'S.J. Enclave', 0, 58), "
                        + "(203, 2, 3, 'Chetan Rao', 'Rao', 'DL0200003', 'Ravi Rao', 'Green Park', 1, 40), "
                        + "(101, 1, 1, 'Zubin Kumar', 'Kumar', 'DL0100001', 'Suresh Kumar', 'S.J. Enclave', 1, 52)",
                "insert into BLOdetails values (2, 'BLO', 'Mohan Lal', '9999900000')",
                "insert into PollAnalysis_boothwise values (2, 900, 470, 430, 25, 120, 45, 35, 10, 10)",
                "insert into polllog values (43, 1, 1, 0), (43, 1, 3, 0), (43, 1, 2, 1), (43, 2, 1, 0), (43, 9, 4, 0)");
    }

    private Activity open(String kind) {
        // The extra's key names the report kind and its value is the kind's first four characters;
        // substring throws if a kind is shorter than four characters.
        activity = Robolectric.buildActivity(CommonActivity.class,
                new Intent().putExtra(kind, kind.substring(0, 4))).setup().get();
        return activity;
    }

    /** Chooses the booth at a position of spinner_data and waits out the report's delay. */
    private String report(String kind, int position) {
        open(kind);
        Spinner spinner = activity.findViewById(R.id.spinner_data);
        // The expected figures below are for booth 2 at position 1, and position 0 is booth 1.
        assertEquals("St. Mary School", spinner.getItemAtPosition(1));
        spinner.setSelection(position);
        // idleFor moves the looper's clock 1100 ms forward, so a load posted with a delay runs;
        // idle() alone runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return html(activity.findViewById(R.id.webView1));
    }

    @Test
    public void boothWiseVoterListShowsTheBoothsVotersByNameWithShareLinks() {
        String html = report(Util.username1, 1);

        // All three booth 2 voters are listed in name order, and booth 1's voter is left out.
        assertTrue(html.contains("Total 3 Records Found.."));
        assertTrue(html.indexOf("Anil Verma") < html.indexOf("Chetan Rao") && html.indexOf("Chetan Rao") < html.indexOf("Priya Verma"));
        assertFalse(html.contains("Zubin Kumar"));
        assertTrue(html.contains("<a href='whatsapp://send?text=Part No:-2, Serial No:-2, EPIC  No:-DL0200002, Name:-Anil Verma"));
    }

    @Test
    public void familyWiseVoterListShowsHeadsOfFamiliesBySerialNumber() {
        String html = report(Util.username2, 1);

        // Two of booth 2's voters have a nonzero member count; the voter with 0 is the one left
        // out.
        assertTrue(html.contains("Total 2 Records Found.."));
        assertTrue(html.indexOf("Priya Verma") < html.indexOf("Chetan Rao"));
        assertTrue(html.contains("Total Members:-</b>2"));
        assertFalse(html.contains("Anil Verma"));
    }

    @Test
    public void electionOfficersAreShownPerBooth() {
        assertTrue(report(Util.username3, 1).contains("<b> Officer Name:-</b>Mohan Lal<br /><b> Officer Mobile:-</b>9999900000"));
        // Booth 1 has no officer row, so its whole page is the no-data text.
        assertEquals("No Data Found..", report(Util.username3, 0));
    }

    @Test
    public void boothSummaryShowsTheFiguresWithPercentages() {
        String html = report(Util.username4, 1);

        assertTrue(html.contains("Total Voter:-   </b>900"));
        assertTrue(html.contains("BJP:-   </b>45% <br /><b> INC:-   </b>35%"));
    }

    @Test
    public void shareHandsTheCardToWhatsAppWithTheFooter() {
        report(Util.username1, 1);
        WebView webView = activity.findViewById(R.id.webView1);
        // The WebViewClient is called as a tap on a share link would call it; the started intent
        // must carry the link text, then two newlines and a footer.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "whatsapp://send?text=Name:-Anil Verma");

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertTrue(share.getData().toString().startsWith("whatsapp://send?text=Name:-Anil Verma\n\n*फिर एक बार"));
    }

    @Test
    public void uploadSendsTheBoothsPendingVotesAndMarksThemOnSuccess() throws Exception {
        startService();
        // Wi-Fi connected with no mobile network info at all must still count as online.
        wifiOnly();
        savePrefs("Citywardid", "43", "Boothid", "1");
        Button upload = open(Util.username1).findViewById(R.id.btn_search);
        // The label counts booth 1's pending rows only: vno 1 and 3 give 2.
        assertEquals("Click To Upload : 2", upload.getText().toString());

        upload.performClick();
        // After success only booth 1's rows are marked, so the pending rows of booths 2 and 9
        // leave 2 in the table.
        idleUntil(() -> upload.getText().toString().equals("Click To Upload : 0"));
        assertEquals("2 votes recorded", ShadowToast.getTextOfLatestToast());
        assertEquals("0", queryOne("select count(*) from polllog where isvoterd = 0 and boothid = 1"));
        assertEquals("2", queryOne("select count(*) from polllog where isvoterd = 0"));
    }

    @Test
    public void anUploadThatIsNotAcceptedOnlyShowsTheMessage() throws Exception {
        startService();
        // The service does not know booth 9; its message is shown, the label stays at booth 9's
        // single pending row, and that row stays unmarked.
        savePrefs("Citywardid", "43", "Boothid", "9");
        Button upload = open(Util.username1).findViewById(R.id.btn_search);

        upload.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("listno and a known Citywardid and Boothid are required", ShadowToast.getTextOfLatestToast());
        assertEquals("Click To Upload : 1", upload.getText().toString());
        assertEquals("0", queryOne("select isvoterd from polllog where boothid = 9"));

        // The second upload, for booth 1, gets HTTP 404: the toast shows the status message and
        // both pending rows stay counted.
        savePrefs("Boothid", "1");
        serviceAnswersNotFound();
        upload.performClick();
        idleUntil(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Click To Upload : 2", upload.getText().toString());
    }
}
