/*
 * Robolectric tests of the voter-search screens SearchByName and SearchByVoter, run over voters
 * seeded into the local database before each test. Each search helper builds a new screen, types
 * into it, clicks search and returns the HTML shown in webView1. follow then hands a URL to that
 * screen's WebViewClient as a tap would, so a search has to come first.
 */
package com.cybelio.demoelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Booth 1 holds three voters and booth 2 holds only Rahul Kumar, who shares the surname
        // Kumar, so the tests can show that a search stays inside booth 1. The doubled quotes are
        // SQL escapes that store a single apostrophe.
        database("insert into Boothmaster values (43, 'Malviya Nagar', 1, 'Green Field School'), (43, 'Malviya Nagar', 2, 'St. Mary School')",
                "insert into VoterMaster (bid, vno, vname, surname, epic, coname, colony) values "
                        + "(1, 1, 'Ramesh Kumar', 'Kumar', 'DL0100001', 'Suresh Kumar', 'S.J. Enclave'), "
                        + "(1, 2, 'Sunita Kumar', 'Kumar', 'DL0100002', 'Ramesh Kumar', 'S.J. Enclave'), "
                        + "(1, 3, 'Anita D''Souza', 'D''Souza', 'DL0100003', 'Peter D''Souza', 'Green Park'), "
                        + "(2, 1, 'Rahul Kumar', 'Kumar', 'DL0200001', 'Mohan Kumar', 'Green Park')");
        savePrefs("selectIndex", "1");
    }

    private String searchByName(String name, String relative) {
        // setup() takes the screen through create, start and resume, so its views exist before
        // text is typed into them.
        activity = Robolectric.buildActivity(SearchByName.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_father_name)).setText(relative);
        // The page is read right after the click, so the search must fill the WebView without any
        // waiting.
        activity.findViewById(R.id.btn_search).performClick();
        return html(activity.findViewById(R.id.webView1));
    }

    private String searchByVoter(String epic) {
        activity = Robolectric.buildActivity(SearchByVoter.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_search_voter)).setText(epic);
        activity.findViewById(R.id.btn_search).performClick();
        return html(activity.findViewById(R.id.webView1));
    }

    /** Follows a link of the shown page as a tap would, and returns the page then shown. */
    private String follow(String url) {
        WebView webView = activity.findViewById(R.id.webView1);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        return html(webView);
    }

    @Test
    public void anEpicNumberOfTheBoothShowsItsCardAndItsFamily() {
        // The number is typed in lower case, so the lookup must match DL0100002 regardless of
        // case.
        String html = searchByVoter("dl0100002");
        assertTrue(html.startsWith("<h2  style='color:dimgray'>Total 1 Records Found..</h2>"));
        assertTrue(html.contains("<b>Name:-</b>Sunita Kumar"));
        assertTrue(html.contains("<a href='whatsapp://send?text=*Booth No:-* 1, *Serial No:-* 2, *EPIC  No:-* DL0100002"));

        html = follow("ttp://1-2");
        assertTrue(html.contains("Total 2 Records Found.."));
        assertTrue(html.contains("Ramesh Kumar") && html.contains("Sunita Kumar"));
        assertFalse(html.contains("Rahul Kumar"));

        // DL0200001 exists but is in booth 2, so the whole page is just the no-data text.
        assertEquals("No Data Found..", searchByVoter("DL0200001"));
    }

    @Test
    public void searchByVoterBackOpensHomeAndLogoutCloses() {
        searchByVoter("");
        activity.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        searchByVoter("");
        activity.findViewById(R.id.logout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void partsOfNameAndRelativeFindTheBoothsVoters() {
        String html = searchByName("kumar", "");
        assertTrue(html.contains("Total 2 Records Found.."));
        assertFalse(html.contains("Rahul Kumar"));
        assertTrue(html.contains("<a href='ttp://1-1'>"));

        // "ramesh" matches only Sunita's relative, Ramesh Kumar.
        html = searchByName("", "ramesh");
        assertTrue(html.contains("Total 1 Records Found..") && html.contains("Sunita Kumar"));

        assertTrue(follow("ttp://1-1").contains("Total 2 Records Found.."));
        assertEquals("No Data Found..", searchByName("zzz", ""));
    }

    @Test
    public void aQuoteTypedIntoASearchStaysInsideTheLiteral() {
        // The apostrophe must not end the SQL literal: exactly Anita D'Souza is found, rather than
        // an error.
        String html = searchByName("D'Souza", "");
        assertTrue(html.contains("Total 1 Records Found..") && html.contains("Anita D'Souza"));
        assertTrue(follow("ttp://1-3").contains("Anita D'Souza"));
    }

    @Test
    public void shareHandsTheCardToWhatsApp() {
        searchByVoter("DL0100001");
        follow("whatsapp://send?text=*Name:-* Ramesh Kumar");

        // The WhatsApp link must start an ACTION_VIEW intent whose data is that same URL,
        // unchanged.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals("whatsapp://send?text=*Name:-* Ramesh Kumar", share.getData().toString());
    }

    @Test
    public void webViewActivityShowsTheSharedText() {
        Util.FullString = "<b>Name:-</b>Ramesh Kumar";
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("<b>Name:-</b>Ramesh Kumar", html(activity.findViewById(R.id.webView1)));
    }
}
