package com.cybelio.demoelection;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SearchByName extends AppCompatActivity implements View.OnClickListener{

    Button back,logout;
    Adapter searchByVoter;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Static booth number, refreshed from preferences before every query; it is "1" when none has
     * been saved.
     */
    public static String selectIndex;
    private static String DB_NAME = "127";

    private static String DB_PATH = "/data/data/com.cybelio.demoelection.pb/databases/";
    private TextView textView;

    Button btn_search;
    EditText et_name, et_father_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_name);


        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.Search_By_Name);

        et_name = findViewById(R.id.et_name);
        et_father_name = findViewById(R.id.et_father_name);

        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

    }

    public void onClick(View v) {

        // Only btn_search is registered with this listener, so no other view reaches this method.
        if(v == btn_search){

            WebView myWebView = this.findViewById(R.id.webView1);
            // The client is attached on each search so that taps on the generated links go through
            // MyWebViewClient.
            myWebView.setWebViewClient(new MyWebViewClient());
            myWebView.setVisibility(View.VISIBLE);

            int count = 0;
            String myPath = DB_PATH + DB_NAME;
            System.out.println("path.."+myPath);

            String strHtml = "";
            String strsql = "";
            try {
                SharedPreferences mySharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.mySharePreferefence), Activity.MODE_PRIVATE);
                selectIndex = mySharedPreferences.getString("selectIndex", "1");

                // Each row has three columns: column 0 is an HTML block for display, column 1 is a
                // plain-text copy with asterisk markers for sharing, and column 2 is a bid-vno key
                // with spaces removed, e.g. bid "12 " and vno " 34" give "12-34". Single quotes in
                // the typed names are doubled so they stay inside the SQL literals, and each like
                // pattern matches the text anywhere in the name.
                strsql = "select '<b>' ||  'Booth No:-</b>'  ||  v.bid  || '<br /><b>' ||  'Serial No:-</b>'  || v.vno  || '<br /><b>' ||  'EPIC  No:-</b>'  || v.epic || '<br /><b>' ||  'Name:-</b>'  || v.vname ||' <br /><b>' || 'Relative:-</b>'  || v.coname || '<br /><b>' || '</b><b>' ||  'Booth Name:-</b>'  || b.BoothNme || '<br /><b>' ||  'Address:-</b>'  || Colony B,'*Booth No:-* '  ||  v.bid  || ', ' ||  '*Serial No:-* '  || v.vno  || ', ' ||  '*EPIC  No:-* '  || v.epic || ', ' ||  '*Name:-* '  || v.vname ||' , ' ||  '*Relative:-* '  || v.coname || ', ' ||  '*Booth Name:-* '  || b.BoothNme || ', ' ||  '*Address:-* '  || Colony C,replace(v.bid,' ','') || '-' || replace(v.vno,' ','') plot " +
                        "from votermaster v " +
                        "inner join boothmaster b on v.bid = b.BoothNo " +
                        "where v.bid  = '" + selectIndex + "' " +
                        "and v.vname  like '%" + et_name.getText().toString().replace("'", "''") + "%' " +
                        "and v.coname  like '%" + et_father_name.getText().toString().replace("'", "''") + "%' " +
                        "order by v.bid,v.vno Limit 250  ";

                try {
                    Cursor cur = DBManager.loaddbquery(strsql);
                    System.out.println("Query Result:"+cur);
                    // The count covers the rows returned, so with the limit it never exceeds 250.
                    count = cur.getCount();
                    if(cur.moveToFirst())
                    {
                        do {
                            strHtml = strHtml + " " + cur.getString(0).toString() + " &nbsp;&nbsp; <a href='whatsapp://send?text=" + cur.getString(1).toString().replace("'", "&#39;") + "'> Share </a> &nbsp;&nbsp;&nbsp;&nbsp; <a href='ttp://" + cur.getString(2).toString() + "'><span style='color:#ff0101;'> View Family </span></a></br><hr/></br>";
                        }while(cur.moveToNext());
                    }
                    cur.close();
                }
                catch (Exception ex)
                {
                    System.out.println("Query Ex:" + ex.getMessage());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            String str = "";

            // The page string is still empty when no rows were read, and also when either query
            // step threw.
            if(strHtml =="")
                str = "No Data Found..";
            else
                str = "<h2  style='color:dimgray'>Total " + count + " Records Found..</h2>" + strHtml;

            //Generate  Html content with reference to your parameters
            final String mimeType = "text/html";
            final String encoding = "UTF-8";

            // Escaped angle brackets in stored text are turned back into real tags, so &lt;b&gt;
            // renders as bold.
            String parsedHtml = str.replace("&lt;", "<").replace("&gt;", ">");
            myWebView.loadDataWithBaseURL("",parsedHtml,mimeType,encoding,"");

        }
    }

    /**
     * Handles taps on the generated links; shouldOverrideUrlLoading returns true so the WebView
     * never loads a tapped URL by itself.
     */
    public class MyWebViewClient extends WebViewClient {
        // Asks the page for its content height once loading finishes.
        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:AndroidFunction.resize(document.body.scrollHeight)");
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.contains("whatsapp://")) {
                // The text after the scheme prefix is kept in Util.FullString and rebuilt into a
                // URI that an ACTION_VIEW intent hands to the share target.
                Util.FullString = url.replace("whatsapp://send?text=", "");
                Uri uri = Uri.parse("whatsapp://send?text=" + Util.FullString);
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(whatsappIntent);
            }
            else if(url.contains("ttp://")) {

                SharedPreferences mySharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.mySharePreferefence), Activity.MODE_PRIVATE);

                WebView myWebView = findViewById(R.id.webView1);
                myWebView.setWebViewClient(new MyWebViewClient());
                myWebView.setVisibility(View.VISIBLE);

                int count = 0;
                String strHtml = "";
                String strsql = "";
                try {
                    // A wait message is loaded first, and the same WebView is then reloaded with
                    // the family list below.
                    myWebView.loadDataWithBaseURL("", "... Plz Wait ..","text/html", "UTF-8", "");

                    selectIndex = mySharedPreferences.getString("selectIndex", "1");

                    String myPath = DB_PATH + DB_NAME;
                    System.out.println("path.."+myPath);

                    // "bid-vno" key of the voter whose family is requested
                    String plot = url.replace("ttp://", "").replace("'", "''");

                    // Family members are voters in the saved booth whose space-stripped surname
                    // and booth equal those of the voter whose key matches plot; e.g. plot "12-34"
                    // finds bid 12 and vno 34 and lists everyone in booth 12 with that voter's
                    // surname.
                    strsql = "select '<b>' ||  'Booth No:-</b>'  ||  v.bid  || '<br /><b>' ||  'Serial No:-</b>'  || v.vno  || '<br /><b>' ||  'EPIC  No:-</b>'  || v.epic || '<br /><b>' ||  'Name:-</b>'  || v.vname ||' <br /><b>' || 'Relative:-</b>'  || v.coname || '<br /><b>' || '</b><b>' ||  'Booth Name:-</b>'  || b.BoothNme || '<br /><b>' ||  'Address:-</b>'  || Colony B,'*Booth No:-* '  ||  v.bid  || ', ' ||  '*Serial No:-* '  || v.vno  || ', ' ||  '*EPIC  No:-* '  || v.epic || ', ' ||  '*Name:-* '  || v.vname ||' , ' ||  '*Relative:-* '  || v.coname || ', ' ||  '*Booth Name:-* '  || b.BoothNme || ', ' ||  '*Address:-* '  || Colony C,replace(v.bid,' ','') || '-' || replace(v.vno,' ','') plot " +
                            "from votermaster v " +
                            "inner join boothmaster b on v.bid = b.BoothNo " +
                            "where v.bid  = '" + selectIndex + "' " +
                            " and  replace(v.surname,' ','')  =(Select  replace(surname,' ','')  From Votermaster  where     replace(bid,' ','') || '-' || replace(vno,' ','')  ='" + plot + "')  and  replace(v.bid,' ','')  =(Select  replace(bid,' ','')  From Votermaster  where     replace(bid,' ','') || '-' || replace(vno,' ','')  ='" + plot + "') " +
                            "order by v.bid,v.vno Limit 250  ";

                    try {
                        Cursor cur = DBManager.loaddbquery(strsql);
                        System.out.println("Query Result:"+cur);
                        count = cur.getCount();
                        if(cur.moveToFirst())
                        {
                            do {
                                // Family rows get only a share link, so no further family view can
                                // be opened from this list.
                                strHtml = strHtml + " " + cur.getString(0).toString() + " &nbsp;&nbsp; <a href='whatsapp://send?text=" + cur.getString(1).toString().replace("'", "&#39;") + "'> Share </a></br><hr/></br>";
                            }while(cur.moveToNext());
                        }
                        cur.close();
                    }
                    catch (Exception ex)
                    {
                        System.out.println("Query Ex:" + ex.getMessage());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                String str = "";
                if(strHtml =="")
                    str = "No Data Found..";
                else
                    str = "<h2  style='color:dimgray'>Total " + count + " Records Found..</h2>" + strHtml;

                //Generate  Html content with reference to your parameters
                final String mimeType = "text/html";
                final String encoding = "UTF-8";

                String parsedHtml = str.replace("&lt;", "<").replace("&gt;", ">");
                myWebView.loadDataWithBaseURL("",parsedHtml,mimeType,encoding,"");

                // Scrolls back to the top so the new list does not open at the previous scroll
                // position.
                myWebView.scrollTo(0,0);
            }

            // Every URL is consumed, including ones that match neither branch, which then do
            // nothing.
            return true;
        }
    }

    /**
     * JavaScript bridge that receives the page content height.
     */
    public class WebAppInterface {
        /**
         * The JavascriptInterface annotation lets page scripts call this method when an instance
         * is added to a WebView.
         */
        @JavascriptInterface
        public void resize(final float height) {
            float density = getResources().getDisplayMetrics().density;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled; it finishes the activity and falls through to the
        // superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
