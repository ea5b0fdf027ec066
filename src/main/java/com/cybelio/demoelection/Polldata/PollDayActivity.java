/*
 * Lists the voters of the booth saved in shared preferences who have no entry yet in the local
 * polllog table, and rebuilds that list whenever the search box changes. getPollData builds the
 * SQL from the preference value and the typed text, reads the rows through DBManager into
 * productList, and hands that same list to a new ProductCategoryListAdapter. After recording a
 * vote, the adapter calls getPollData again, so the voted row drops out: the query excludes every
 * vno already logged for the booth.
 */
package com.cybelio.demoelection.Polldata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.demoelection.DBManager;
import com.cybelio.demoelection.R;
import com.cybelio.demoelection.api.APIService;
import com.cybelio.demoelection.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PollDayActivity extends AppCompatActivity {

    /**
     * Joined with DB_NAME only to build the printed path; the queries themselves run through
     * DBManager.
     */
    private static String DB_PATH = "/data/data/com.cybelio.demoelection.pb/databases/";
    private static String DB_NAME = "127";
    /**
     * Static so that other code can reach the current adapter; getPollData replaces it on every
     * call.
     */
    public static ProductCategoryListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Each adapter gets this list by reference, so clearing and refilling it in getPollData
     * changes the rows the old adapter sees until the new adapter is set.
     */
    public ArrayList<ProductCategoryDetails> productList = new ArrayList<ProductCategoryDetails>();
    public static String selectIndex, cityId = "43";
    private EditText txt_search_voter;
    /**
     * The adapter sets this to the serial number of the last vote it recorded.
     */
    public static String vno = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palldata);

        recyclerView =  findViewById(R.id.recycler_view);

        txt_search_voter =  findViewById(R.id.txt_search_voter);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Poll Day");

        // The first fill runs with empty search text, so like '%%' matches every non-null name.
        getPollData();

        // Every edit reruns the whole query, so typing "Ra" queries twice: once with "R" and once
        // with "Ra".
        txt_search_voter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.equals("")) {
                    getPollData();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * A row qualifies when its name or serial number contains the search text, it belongs to the
     * stored booth, and its vno is not yet in polllog for that booth. For example, searching "45"
     * keeps serials 145 and 450 unless either one is logged.
     */
    public void getPollData(){
        String path = DB_PATH + DB_NAME;
        System.out.println("path.." + path);
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.mySharePreferefence), MODE_PRIVATE);
            String Boothid = sharedPreferences.getString("Boothid", "");
            String Citywardid = sharedPreferences.getString("Citywardid", "");

            // single quotes are doubled so the typed text stays inside the SQL literal
            String searchText = txt_search_voter.getText().toString().replace("'", "''");
            // Name and serial are or-ed so that one box serves both; results are ordered by booth,
            // then by serial number.
            String SelectQuery =  "select  vno,vname,relation " +
                    " from votermaster v inner join boothmaster b on v.bid = b.BoothNo where   (vname like '%" + searchText+"%'  or vno like '%"+searchText+"%' )  and   v.bid  = '" +Boothid +"'" +
                    " and vno not in (Select vno from polllog where boothid = '" + Boothid +"') order by v.bid,v.vno  ";

            try {
                Cursor c2 = DBManager.loaddbquery(SelectQuery);
                System.out.println("Query Result:" + c2);
                // The list is cleared before refilling so that repeated searches don't add up
                // rows.
                productList.clear();
                if (c2.moveToFirst()) {
                    do {
                        // Columns map in select order: vno to srno, vname to name, relation to r;
                        // every row is given isvoted true.
                        ProductCategoryDetails productCategoryDetails = new ProductCategoryDetails(c2.getString(0), c2.getString(1), c2.getString(2),true);
                        productList.add(productCategoryDetails);
                    } while (c2.moveToNext());
                }
                c2.close();

                // A new adapter and layout manager are built on each call instead of notifying the
                // old adapter.
                adapter = new ProductCategoryListAdapter(this, productList);
                recyclerView.setAdapter(adapter);
                recyclerView.invalidate();
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);

            } catch (Exception ex) {
                // Query or cursor errors are only printed; the view keeps whichever adapter it
                // already had.
                System.out.println("Query Ex:" + ex.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows a spinner and posts a map whose cityid is empty; a reply only dismisses the spinner,
     * and a failure also shows the error text.
     */
    private void sendPollHit() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("please wait...");
        progressDialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("cityid", "");

        ApiClient.getClient().create(APIService.class).sendDataAPI(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                progressDialog.dismiss();
                Result result = response.body();
                result.getResponse();
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * True when either the mobile or the Wi-Fi network reports CONNECTED; no other network type is
     * checked.
     */
    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device without a mobile radio, or without Wi-Fi, has no info for that network
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up button closes this screen; the item is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
