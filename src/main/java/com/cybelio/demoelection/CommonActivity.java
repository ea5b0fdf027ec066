/*
 * Shows one of four booth-level reports in a WebView and uploads pending voter numbers to a
 * server. onCreate picks the report kind from whichever of four intent extras is present, fills a
 * spinner with booths from the local database, and each selection runs that report's SQL for the
 * chosen booth and renders the rows as HTML. The button shows how many polllog rows are still
 * pending for the ward and booth kept in shared preferences. A tap sends those rows' numbers
 * through the API, flags the rows on success and recounts. Share links in a report are caught by
 * the nested WebViewClient and opened as a share intent.
 */
package com.cybelio.demoelection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybelio.demoelection.Polldata.Result;
import com.cybelio.demoelection.api.APIService;
import com.cybelio.demoelection.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonActivity extends AppCompatActivity {



    Spinner spinner_data;
  Button btn_search;
    /**
     * Parallel lists filled in onCreate: list holds the booth names shown in the spinner and
     * listvalue holds the BoothNo at the same index, so every report reads listvalue at the
     * spinner's selected position to get the booth number for its query.
     */
    List<String> list,listvalue;
    private static String DB_PATH = "/data/data/com.cybelio.demoelection.pb/databases/";
    private static String DB_NAME = "127";
    /**
     * At most one of these is set in onCreate, and the one that is non-null decides which report a
     * spinner selection runs; with none set, selecting a booth shows nothing.
     */
    String userName1,userName2,userName3,userName4;

    public static final String MyPREFERENCES = "MyPrefs";
    String selectedItem="";
    /**
     * Runs when the button is tapped with a network. It gathers the pending vote numbers, posts
     * them with the booth and ward ids, and on the asynchronous reply flags the rows and refreshes
     * the button count. The progress dialog stays up until one of the two callbacks dismisses it.
     */
    private void uploadPendingVotes() {
        final ProgressDialog progressDialog = new ProgressDialog(CommonActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("please wait...");
        progressDialog.show();

        // Ward and booth ids default to the empty string when not yet stored, so the queries then
        // match only rows whose ids are empty.
        SharedPreferences pref = getSharedPreferences(getString(R.string.mySharePreferefence), Context.MODE_PRIVATE); // 0 - for private mode
        final String Boothid = pref.getString("Boothid", "");
        final String Citywardid = pref.getString("Citywardid", "");


        HashMap<String, String> params1 = new HashMap<>();

        try {


            // group_concat joins all pending vno values with underscores. For pending rows 12, 15
            // and 20 the single result is "12_15_20". ifnull turns the NULL of an empty set into
            // an empty string, so listno is "" rather than missing.
            Cursor query = DBManager.loaddbquery(" select ifnull(group_concat(vno, '_'),'') vno " +
                    " from polllog " +
                    " where isvoterd=0 and citywardid='"+Citywardid+"' and boothid='"+Boothid+"'");
            System.out.println("Query Result:" + query);

            // The aggregate query yields exactly one row, so this loop puts listno once. If the
            // query throws, the catch below leaves listno out of the request and the upload still
            // goes ahead.
            if (query.moveToFirst()) {
                do {
                    String str=query.getString(0).toString();
                    Log.i("str", str);
                    params1.put("listno", str);
                } while (query.moveToNext());
            }
            query.close();

        } catch (Exception ex) {
            System.out.println("Query Ex:" + ex.getMessage());
        }


        // The request always carries Boothid and Citywardid. It carries listno as well unless the
        // local query failed.
        params1.put("Boothid", Boothid);
        params1.put("Citywardid", Citywardid);
        // enqueue returns at once; Retrofit on Android runs onResponse or onFailure later on the
        // main thread, which is why the Toasts and the button update can be done from there.
        Call<Result> call = ApiClient.getClient().create(APIService.class).sendDataAPI(params1);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                progressDialog.dismiss();

                Result result = response.body();
                // The server must answer exactly "success" (case-sensitive); any other value, or an
                // HTTP error without a body, only shows the message and leaves the rows pending.
                if (result != null && result.getResponse().equals("success")) {

                    Toast.makeText(getApplicationContext(), "" + result.getMessage(), Toast.LENGTH_SHORT).show();

                    // Sets isvoterd to 1 on every polllog row of this ward and booth, not only on
                    // the numbers that were sent. After this, gettotal counts zero for the pair.
                    DBManager.ExecQuery("Update polllog " +
                            "Set isvoterd = 1 where citywardid= '"+Citywardid+"' " +
                            " and boothid ='"+Boothid+"'");

                } else {
                    Toast.makeText(getApplicationContext(), "" + (result != null ? result.getMessage() : response.message()), Toast.LENGTH_SHORT).show();
                }
                // The count is recomputed whether or not the upload succeeded, so the button
                // always reflects the rows still flagged 0.
                gettotal();

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                gettotal();
            }

        });
    }
    /**
     * Counts polllog rows with isvoterd 0 for the stored ward and booth and writes the count into
     * the button label. It is called from onCreate and after every upload reply. btn_search must
     * already be found; otherwise the exception is caught and only logged.
     */
    public void gettotal(){

        try {

            SharedPreferences pref = getSharedPreferences(getString(R.string.mySharePreferefence), MODE_PRIVATE); // 0 - for private mode

            final String Boothid = pref.getString("Boothid", "");
            final  String Citywardid =pref.getString("Citywardid", "");
            Cursor query = DBManager.loaddbquery(" select count(vno)  " +
                    " from polllog " +
                    " where isvoterd =0 and citywardid='"+Citywardid+"'  and boothid='"+Boothid+"'");
            System.out.println("Query Result:" + query);

            if (query.moveToFirst()) {
                do {
                    // count() returns a single row, so this runs once. With 3 pending rows the
                    // label becomes "Click To Upload : 3".
                    btn_search.setText("Click To Upload : " +  query.getString(0).toString());


                } while (query.moveToNext());
            }
            query.close();

        } catch (Exception ex) {
            System.out.println("Query Ex:" + ex.getMessage());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // The extras are tested in order 1 to 4 and only the first present one is stored. Only the
        // first two kinds set an action bar title.
        if (getIntent().hasExtra(Util.username1)){
             userName1 = getIntent().getStringExtra(Util.username1);
            getSupportActionBar().setTitle(R.string.booth_wise_voter_list);
        }else if (getIntent().hasExtra(Util.username2)){

             userName2 = getIntent().getStringExtra(Util.username2);
            getSupportActionBar().setTitle(R.string.family_wise_voter_list);


        }else if (getIntent().hasExtra(Util.username3)){
             userName3 = getIntent().getStringExtra(Util.username3);
        }else if (getIntent().hasExtra(Util.username4)){
             userName4 = getIntent().getStringExtra(Util.username4);
        }
        // Shows the up arrow; its press reaches onOptionsItemSelected as android.R.id.home, which
        // finishes the activity.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_search=findViewById(R.id.btn_search);
        spinner_data= findViewById(R.id.spinner_data);

        list = new ArrayList<String>();
        listvalue = new ArrayList<String>();

        // Runs after btn_search is found, so the label is filled before any upload.
        gettotal();

        // Booths are read in BoothNo order. Column 1, the name, goes to the spinner text and
        // column 0, the number, goes to listvalue, keeping both lists index-aligned.
        Cursor rs = DBManager.loaddbquery(" select BoothNo, Boothnme from Boothmaster order by BoothNo");
        if(rs != null && rs.moveToFirst()) {
            rs.moveToFirst();
            while (rs.isAfterLast() == false){

                list.add(rs.getString(1));
                listvalue.add(rs.getString(0));

                rs.moveToNext();
            }
        }
        if (rs != null) rs.close();

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);


        // Drop down layout style - list view with radio button
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner_data.setAdapter(dataAdapter1);

        // Choosing a booth runs the report of this screen's kind, which reads the selection
        // through getSelectedItemPosition, so nothing is kept here.
        spinner_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (userName1 != null) booth_wise_voter_list();
                else if (userName2 != null) family_wise_voter_list();
                else if (userName3 != null) booth_wise_election_officer();
                else if (userName4 != null) booth_summery();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Checks connectivity first so no request is built without a network; otherwise it only
        // shows a Toast.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNetworkConnection(getApplicationContext())){

                    uploadPendingVotes();

                } else{

                    Toast.makeText(getApplicationContext(),"no internt connection",Toast.LENGTH_SHORT).show();

                }


            }
        });





    }

    /**
     * The result is true if the mobile or the Wi-Fi network is connected; a device without one of
     * them has no info for it.
     */
    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // ARE WE CONNECTED TO THE NET
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Lists every voter of the selected booth, ordered by name. Each voter is an HTML block
     * followed by a share link, and a header gives the record count.
     */
    public void booth_wise_voter_list(){
        final ProgressDialog dialog = ProgressDialog.show(CommonActivity.this, "", "Please Wait..", true);
        dialog.show();

        // The Handler posts to the main thread's queue, so the dialog is drawn before the query
        // and the page build block the thread for their run, one second later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                WebView myWebView = findViewById(R.id.webView1);
                myWebView.setWebViewClient(new MyWebViewClient());
                myWebView.setVisibility(View.VISIBLE);
                String path=DB_PATH + DB_NAME;
                System.out.println("path.." + path);

                StringBuilder builder = new StringBuilder();
                StringBuilder builder2 = new StringBuilder();
                int count=0;
                try {

                    // Returns two columns per voter: column 0 (B) is the HTML block with bold
                    // labels, and column 1 (C) is the same fields as comma-separated plain text
                    // used for sharing. In SQLite a NULL in any concatenated column makes the
                    // whole value NULL.
                    String qur =  " select '<b>' ||  'Part No:-</b>'  ||  v.bid  || '<br /><b>' ||  'Serial No:-</b>'  || v.vno  || '<br /><b>' ||  'EPIC  No:-</b>'  || v.epic || '<br /><b>' ||  'Name:-</b>'  || v.vname || '<br /><b>' ||  'Relative:-</b>'  || v.coname || '<br /><b>' ||  'Age:-'  || v.age || '</b><br /><b>' || '</b><b>' ||  'Booth Name:-</b>'  || b.BoothNme || '<br /><b>' ||  'Address:-</b>'  || Colony B,'Part No:-'  ||  v.bid  || ', ' ||  'Serial No:-'  || v.vno  || ', ' ||  'EPIC  No:-'  || v.epic || ', ' ||  'Name:-'  || v.vname || ', ' ||  'Relative:-'  || v.coname || ', ' ||  'Booth Name:-'  || b.BoothNme || ', ' ||  'Address:-'  || Colony  C from votermaster v " +
                            " inner join boothmaster b on v.bid = b.BoothNo   " +
                            "where  v.bid='"+listvalue.get(spinner_data.getSelectedItemPosition())+"'  order by v.vname";
                    try {
                        Cursor cursor =  DBManager.loaddbquery(qur);
                        System.out.println("Query Result:" + cursor);

                        // The count is taken before iterating, so the header shows all matched
                        // rows even if building one of them later throws.
                        count=cursor.getCount();
                        if (cursor.moveToFirst()) {
                            do {

                                // Single quotes in the share text become &#39; so they cannot end
                                // the single-quoted href early. A NULL column makes getString
                                // return null; toString then throws, the inner catch logs it, and
                                // only the rows built so far are shown.
                                builder2.append(cursor.getString(0).toString() + "&nbsp;&nbsp; <a href='whatsapp://send?text="+cursor.getString(1).toString().replace("'", "&#39;") +"'> Share </a></br><hr/></br>");
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } catch (Exception ex) {
                        System.out.println("Query Ex:" + ex.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty builder2 covers both no matching rows and a failed query, and both show
                // the same text.
                if (builder2.length() == 0) {
                    builder.append("No Data Found..");
                } else {
                    builder.append("<h2  style='color:dimgray'>Total " + count + " Records Found..</h2>");
                    builder.append(builder2.toString());
                }

                // Loads the built HTML with an empty base URL; link clicks in it go to
                // MyWebViewClient rather than being loaded in place.
                myWebView.loadDataWithBaseURL("", builder.toString(), "text/html", "UTF-8", "");
                dialog.dismiss();

            }
        }, 1000);

    }

    /**
     * Same flow as booth_wise_voter_list, but it keeps only voters with totalmembers above 0 and
     * orders them by serial number vno.
     */
    public void family_wise_voter_list(){
        final ProgressDialog dialog = ProgressDialog.show(CommonActivity.this, "", "Please Wait..", true);
        dialog.show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                WebView myWebView = findViewById(R.id.webView1);
                myWebView.setWebViewClient(new MyWebViewClient());
                myWebView.setVisibility(View.VISIBLE);
                String path=DB_PATH + DB_NAME;
                System.out.println("path.." + path);

                StringBuilder builder = new StringBuilder();
                StringBuilder builder2 = new StringBuilder();
                int count=0;
                try {

                    // Adds a Total Members line to both columns. In the share text it follows the
                    // address with no separator.
                    String qur =  " select '<b>' ||  'Part No:-</b>'  ||  v.bid  || '<br /><b>' ||  'Serial No:-</b>'  || v.vno  || '<br /><b>' ||  'EPIC  No:-</b>'  || v.epic || '<br /><b>' ||  'Name:-</b>'  || v.vname || '<br /><b>' ||  'Relative:-</b>'  || v.coname || '<br /><b>' ||  'Age:-'  || v.age || '</b><br /><b>' || '</b><b>' ||  'Booth Name:-</b>'  || b.BoothNme || '<br /><b>' ||  'Address:-</b>'  || Colony  || '</br><b>' || 'Total Members:-</b>' || totalmembers B,'Part No:-'  ||  v.bid  || ', ' ||  'Serial No:-'  || v.vno  || ', ' ||  'EPIC  No:-'  || v.epic || ', ' ||  'Name:-'  || v.vname || ', ' ||  'Relative:-'  || v.coname || ', ' ||  'Booth Name:-'  || b.BoothNme || ', ' ||  'Address:-'  || Colony || 'Total Members:' || totalmembers  C from votermaster v " +
                            " inner join boothmaster b on v.bid = b.BoothNo   where totalmembers>0 and v.bid='"+listvalue.get(spinner_data.getSelectedItemPosition())+"' order by v.vno  ";
                    try {
                        Cursor cursor =  DBManager.loaddbquery(qur);
                        System.out.println("Query Result:" + cursor);

                        count=cursor.getCount();
                        if (cursor.moveToFirst()) {
                            do {

                                builder2.append(cursor.getString(0).toString() + "&nbsp;&nbsp; <a href='whatsapp://send?text="+cursor.getString(1).toString().replace("'", "&#39;") +"'> Share </a></br><hr/></br>");
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } catch (Exception ex) {
                        System.out.println("Query Ex:" + ex.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (builder2.length() == 0) {
                    builder.append("No Data Found..");
                } else {
                    builder.append("<h2  style='color:dimgray'>Total " + count + " Records Found..</h2>");
                    builder.append(builder2.toString());
                }

                myWebView.loadDataWithBaseURL("", builder.toString(), "text/html", "UTF-8", "");
                dialog.dismiss();

            }
        }, 1000);

    }
    /**
     * Lists the officers recorded in BLOdetails for the selected booth. It has one column per row
     * and no share link.
     */
    public void booth_wise_election_officer(){
        final ProgressDialog dialog = ProgressDialog.show(CommonActivity.this, "", "Please Wait..", true);
        dialog.show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                WebView myWebView = findViewById(R.id.webView1);
                myWebView.setWebViewClient(new MyWebViewClient());
                myWebView.setVisibility(View.VISIBLE);
                String path=DB_PATH + DB_NAME;
                System.out.println("path.." + path);

                StringBuilder builder = new StringBuilder();
                StringBuilder builder2 = new StringBuilder();
                int count=0;
                try {

                    // Each row renders post, name and mobile on separate lines. A NULL in any of
                    // them makes the row NULL, and the loop then stops as described for the voter
                    // list.
                    String qur =  "select  '<b> Officer Post:-</b>'  || officer  || '<br /><b> Officer Name:-</b>'   || officerNaME || '<br /><b> Officer Mobile:-</b>'   || OfficerContact  from BLOdetails " +
                            "where  boothid='"+listvalue.get(spinner_data.getSelectedItemPosition())+"'";
                    try {
                        Cursor cursor =  DBManager.loaddbquery(qur);
                        System.out.println("Query Result:" + cursor);

                        count=cursor.getCount();
                        if (cursor.moveToFirst()) {
                            do {

                                builder2.append(cursor.getString(0).toString() +  "<hr/></br>");
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } catch (Exception ex) {
                        System.out.println("Query Ex:" + ex.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (builder2.length() == 0) {
                    builder.append("No Data Found..");
                } else {
                    builder.append("<h2  style='color:dimgray'>Total " + count + " Records Found..</h2>");
                    builder.append(builder2.toString());
                }

                myWebView.loadDataWithBaseURL("", builder.toString(), "text/html", "UTF-8", "");
                dialog.dismiss();

            }
        }, 1000);

    }

    /**
     * Shows the stored summary row for the selected booth from PollAnalysis_boothwise: voter
     * totals and four percentage figures, with no share link.
     */
    public void booth_summery(){
        final ProgressDialog dialog = ProgressDialog.show(CommonActivity.this, "", "Please Wait..", true);
        dialog.show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                WebView myWebView = findViewById(R.id.webView1);
                myWebView.setWebViewClient(new MyWebViewClient());
                myWebView.setVisibility(View.VISIBLE);
                String path=DB_PATH + DB_NAME;
                System.out.println("path.." + path);

                StringBuilder builder = new StringBuilder();
                StringBuilder builder2 = new StringBuilder();
                int count=0;
                try {

                    // The percentage signs are literal text added after each stored value; the
                    // query does no arithmetic.
                    String qur ="  Select '<b> Booth No:-   </b>'  || boothid  || '<br /><b> Total Voter:-   </b>'   || TotalVoter || '<br /><b> Total Male:-   </b>'   || TotalMale   ||  '<br /> <b>Total Female:-   </b>'  || TotalFemale  || '<br /><b> Total New Voters:-   </b>'   || TotalNewVoters || '<br /><b> Total Plots:-   </b>'   || TotalPlots ||   '<br /><br /><b> Booth Analysis <hr/> BJP:-   </b>'  || BJP  || '% <br /><b> INC:-   </b>'   || INC || '% <br /><b> BSP:-   </b>'   || BSP || '% <br /><b> IND:-   </b>'   || IND || '%' from PollAnalysis_boothwise " +
                            "where  boothid='"+listvalue.get(spinner_data.getSelectedItemPosition())+"'";
                    try {
                        Cursor cursor =  DBManager.loaddbquery(qur);
                        System.out.println("Query Result:" + cursor);

                        count=cursor.getCount();
                        if (cursor.moveToFirst()) {
                            do {

                                builder2.append(cursor.getString(0).toString() +  "<hr/></br>");
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } catch (Exception ex) {
                        System.out.println("Query Ex:" + ex.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (builder2.length() == 0) {
                    builder.append("No Data Found..");
                } else {
                    builder.append("<h2  style='color:dimgray'>Total " + count + " Records Found..</h2>");
                    builder.append(builder2.toString());
                }

                myWebView.loadDataWithBaseURL("", builder.toString(), "text/html", "UTF-8", "");
                dialog.dismiss();

            }
        }, 1000);

    }

    /**
     * Intercepts every link click in a report page. The only links the reports generate are the
     * share links, and this client hands each one to another app instead of navigating.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Strips the scheme prefix to get the row's share text and stores it in the shared
            // static Util.FullString before reopening it.
            Util.FullString = url.replace("whatsapp://send?text=","");

            // Rebuilds the share URI with a fixed two-line Hindi footer after the row's text.
            Uri uri = Uri.parse("whatsapp://send?text=" + Util.FullString + "\n\n*फिर एक बार । मोदी  सरकार ।।*\n\n*(इस पर्ची के साथ एक मान्य पहचान पत्र अनिवार्य है )*");

            Intent waIntent = new Intent(Intent.ACTION_VIEW, uri);

            // Opens the URI with ACTION_VIEW. Android throws ActivityNotFoundException here if no
            // installed app handles the whatsapp scheme.
            startActivity(waIntent);

            // Returning true tells the WebView the click is handled, so the page stays loaded.
            return true;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen; every other item falls through to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
