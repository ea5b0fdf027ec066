/*
 * Looks up a voter by EPIC number within the booth saved in preferences and shows the matches as
 * HTML in a WebView. Each result has two links, which MyWebViewClient handles: a share link
 * carrying the row's plain-text version, and a family link whose host is the booth-serial key. The
 * family link reloads the view with every voter who has the same surname in the same booth. Both
 * queries return the same three columns: an HTML card, a share string with * markers, and a key
 * built from bid and vno with spaces removed.
 */
package com.cybelio.demoelection;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SearchByVoter extends AppCompatActivity implements OnClickListener {

	Button back, logout, btn_search;
	EditText txt_search_voter;
	Adapter searchByVoter;

	/**
	 * Used only to build a printed path; the queries run through DBManager.
	 */
	private static String DB_PATH = "/data/data/com.cybelio.demoelection.pb/databases/";

	private static String DB_NAME = "127";
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * The booth filter for both queries; it is read again from preferences before each one.
	 */
	public static String selectIndex;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_by_voter);


		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.Search_By_VoterID));

		back = findViewById(R.id.back);
		txt_search_voter = findViewById(R.id.txt_search_voter);
		back.setOnClickListener(this);

		logout = findViewById(R.id.logout);
		logout.setOnClickListener(this);

		btn_search = findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * logout only closes the screen, while back opens MainActivity and then closes this one.
	 */
	public void onClick(View v) {

		if (v == logout) {

			finish();
		}

		if (v == back) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		// The search builds one HTML string, retVal, from all rows and loads it in a single call.
		if (v == btn_search) {
			WebView webView = findViewById(R.id.webView1);
			webView.setWebViewClient(new MyWebViewClient());
			webView.setVisibility(View.VISIBLE);
			String path = DB_PATH + DB_NAME;
			System.out.println("path.." + path);
			SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.mySharePreferefence), MODE_PRIVATE);
			// When no value is stored, the search is limited to bid '1'.
			selectIndex = sharedPreferences.getString("selectIndex", "1");
			String retVal = "";
			int rc = 0;
			try {
				// single quotes are doubled so the typed EPIC number stays inside the SQL literal
				String SelectQuery = " select '<b>' ||  'Booth No:-</b>'  ||  v.bid  || '<br /><b>' ||  'Serial No:-</b>'  || v.vno  || '<br /><b>' ||  'EPIC  No:-</b>'  || v.epic || '<br /><b>' ||  'Name:-</b>'  || v.vname || '<br /><b>' ||  'Relative:-</b>'  || v.coname || '<br /><b>' || '</b><b>' || 'Booth Name:-</b>'  || b.BoothNme || '<br /><b>' ||  'Address:-</b>' || Colony B,'*Booth No:-* '  ||  v.bid  || ', ' ||  '*Serial No:-* '  || v.vno  || ', ' ||  '*EPIC  No:-* '  || v.epic || ', ' ||  '*Name:-* '  || v.vname || ', ' ||  '*Relative:-* '  || v.coname || ', ' ||  '*Booth Name:-* '  || b.BoothNme || ', ' ||  '*Address:-* '  || Colony C,replace(v.bid,' ','') || '-' || replace(v.vno,' ','') plot"
						+ " from votermaster v inner join boothmaster b on v.bid = b.BoothNo where "
						+ "  v.bid  = '" + selectIndex + "'  and trim(upper(v.epic)) = '" + txt_search_voter.getText().toString().toUpperCase().replace("'", "''") + "'  ";

				try {
					Cursor c2 = DBManager.loaddbquery(SelectQuery);
					System.out.println("Query Result:" + c2);
					// rc is the row count shown in the heading.
					rc = c2.getCount();
					if (c2.moveToFirst()) {
						do {
							retVal += " " + c2.getString(0).toString() + " &nbsp;&nbsp; <a href='whatsapp://send?text=" + c2.getString(1).toString().replace("'", "&#39;") + "'> Share </a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp;&nbsp; <a href='ttp://" + c2.getString(2).toString() + "'> <span style='color:#ff0101;'>View Family </span></a></br><hr/></br>";
						} while (c2.moveToNext());
					}
					c2.close();
				} catch (Exception ex) {
					System.out.println("Query Ex:" + ex.getMessage());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// retVal is still the empty literal only when no row was appended, so == detects the
			// no-match case, including after an exception.
			if (retVal == "") {
				retVal = "No Data Found..";
			} else {
				retVal = "<h2  style='color:dimgray'>Total " + rc + " Records Found..</h2>" + retVal;
			}
			// Escaped angle brackets in the stored text are turned back into tags before
			// rendering.
			retVal = retVal.replace("&lt;", "<");
			retVal = retVal.replace("&gt;", ">");
			// Tapped links in this content go to the MyWebViewClient set above.
			webView.loadDataWithBaseURL("", retVal, "text/html", "UTF-8", "");
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Returns true for every URL, so the WebView never navigates on its own, and a link that
	 * matches neither prefix does nothing.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String strCurrentLink) {
			WebView webView;
			// Share link: the text after the prefix is stored in Util.FullString and passed to an
			// ACTION_VIEW intent with the same URI.
			if (strCurrentLink.contains("whatsapp://")) {
				Util.FullString = strCurrentLink.replace("whatsapp://send?text=", "");
				Uri uri = Uri.parse("whatsapp://send?text=" + Util.FullString);
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(sendIntent);
			} else if (strCurrentLink.contains("ttp://")) {
				SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.mySharePreferefence), MODE_PRIVATE);

				webView = findViewById(R.id.webView1);
				webView.setWebViewClient(new MyWebViewClient());
				webView.setVisibility(View.VISIBLE);
				String retVal = "";
				int rc = 0;
				try {
					// Placeholder text shown before the query runs.
					webView.loadDataWithBaseURL("", "... Plz Wait ..", "text/html", "UTF-8", "");
					selectIndex = sharedPreferences.getString("selectIndex", "1");

					String path = DB_PATH + DB_NAME;
					System.out.println("path.." + path);

					// single quotes are doubled so the booth-serial key stays inside the SQL literal
					String plotKey = strCurrentLink.replace("ttp://", "").replace("'", "''");

					// family members: same surname within the same booth as the selected voter
					String SelectQuery = "select '<b>' ||  'Booth No:-</b>'  ||  v.bid  || '<br /><b>' ||  'Serial No:-</b>'  || v.vno  || '<br /><b>' ||  'EPIC  No:-</b>'  || v.epic || '<br /><b>' ||  'Name:-</b>'  || v.vname ||' <br /><b>' || 'Relative:-</b>'  || v.coname || '<br /><b>' || '</b><b>' ||  'Booth Name:-</b>'  || b.BoothNme || '<br /><b>' ||  'Address:-</b>'  || Colony B,'*Booth No:-* '  ||  v.bid  || ', ' ||  '*Serial No:-* '  || v.vno  || ', ' ||  '*EPIC  No:-* '  || v.epic || ', ' ||  '*Name:-* '  || v.vname ||' , ' ||  '*Relative:-* '  || v.coname || ', ' ||  '*Booth Name:-* '  || b.BoothNme || ', ' ||  '*Address:-* '  || Colony C,replace(v.bid,' ','') || '-' || replace(v.vno,' ','') plot"
							+ " from votermaster v inner join boothmaster b on v.bid = b.BoothNo where "
							+ "replace(v.surname,' ','')  =" + "(Select  replace(surname,' ','')  From Votermaster  where  " + "   replace(bid,' ','') || '-' || replace(vno,' ','')  ='" + plotKey + "')" + "  and  replace(v.bid,' ','')  =" + "(Select  replace(bid,' ','')  From Votermaster  where  " + "   replace(bid,' ','') || '-' || replace(vno,' ','')  ='" + plotKey + "') order by v.bid,v.vno Limit 250  ";

					// Both subqueries find the voter whose space-free bid-vno equals the key. If
					// none matches they yield NULL, no row qualifies, and the view shows "No Data
					// Found..". At most 250 rows are returned.
					try {
						Cursor c2 = DBManager.loaddbquery(SelectQuery);
						System.out.println("Query Result:" + c2);
						rc = c2.getCount();
						if (c2.moveToFirst()) {
							do {
								// Family rows carry only a share link, with no further family
								// link.
								retVal += " " + c2.getString(0).toString() + " &nbsp;&nbsp; <a href='whatsapp://send?text=" + c2.getString(1).toString().replace("'", "&#39;") + "'> Share </a></br><hr/></br>";
							} while (c2.moveToNext());
						}
						c2.close();
					} catch (Exception ex) {
						System.out.println("Query Ex:" + ex.getMessage());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (retVal == "") {
					retVal = "No Data Found..";
				} else {
					retVal = "<h2  style='color:dimgray'>Total " + rc + " Records Found..</h2>" + retVal;
				}
				retVal = retVal.replace("&lt;", "<");
				retVal = retVal.replace("&gt;", ">");
				webView.loadDataWithBaseURL("", retVal, "text/html", "UTF-8", "");
				// Scrolls back to the top so the new list starts at its heading.
				webView.scrollTo(0, 0);
			}
			return true;
		}
	}
}
