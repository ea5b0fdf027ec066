/*
 * Shows the assemblies returned by the server for ward id "1" in a list, and filters that list
 * with the toolbar search field. The network request starts in onCreate only when mobile data or
 * Wi-Fi is connected; its callback builds the adapter that the search listeners later filter. A
 * static reference to the live instance lets the booth login screen finish this screen after a
 * login succeeds, and onDestroy clears that reference. Storage read and write permissions are
 * requested at start if they are missing.
 */
package com.cybelio.demoelection.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.demoelection.R;
import com.cybelio.demoelection.adapter.AssemblyAdapter;
import com.cybelio.demoelection.api.APIService;
import com.cybelio.demoelection.api.ApiClient;
import com.cybelio.demoelection.models.AssemblyModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssemblyListActivity extends AppCompatActivity {

    /**
     * Static context field; this class never assigns or reads it.
     */
    public static Context mContext;
    AssemblyAdapter adapter;
    Context myContext;
    private final AssemblyListActivity activity = AssemblyListActivity.this;
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    private SearchView searchView;
    /**
     * Set in onCreate and cleared in onDestroy, so other screens can finish this one while it is
     * alive.
     */
    public static AssemblyListActivity mAssemblyListActivity;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembly_list);
        mAssemblyListActivity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Assembly");

        // When offline, only a toast is shown, and the list stays empty because no adapter is set.
        boolean isNetworkConnected = checkNetworkConnection(this);
        if(isNetworkConnected){
            getAssemblyLists();
        }else{
            Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
        }


        recyclerView = findViewById(R.id.recycler_view);


        boolean hasPermissionWF = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        // Both permission requests use the same request code 112, so a result handler could not
        // tell them apart by code.
        if (!hasPermissionWF) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 112);
        }
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
            }, 112);
        }




    }

    /**
     * Returns true if either the mobile network or the Wi-Fi network reports CONNECTED. Only these
     * two types are checked, so a connection of any other type counts as offline.
     */
    public static boolean checkNetworkConnection(Context context)
    {
        // a device without a mobile radio, or without Wi-Fi, has no info for that network
        NetworkInfo mobileNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (mobileNetworkInfo != null && mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED);
    }


    /**
     * The progress dialog stays up until Retrofit delivers onResponse or onFailure on the main
     * thread, and both callbacks dismiss it. The ward id is always sent as "1", so every visit
     * asks for the same list.
     */
    private void getAssemblyLists() {
        final ProgressDialog progressDialog = new ProgressDialog(AssemblyListActivity.this, R.style.Theme_AppCompat_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        HashMap<String, String> param = new HashMap<String, String>();

        APIService apiService = ApiClient.getClient().create(APIService.class);
        param.put("Citywardid", "1");
        Call<AssemblyModel> call = apiService.getAssemblyList(param);
        call.enqueue(new Callback<AssemblyModel>() {
            @Override
            public void onResponse(Call<AssemblyModel> call, Response<AssemblyModel> response) {
                progressDialog.dismiss();
                AssemblyModel data = response.body();
                // an HTTP error comes without a body: its status is shown and the list stays empty
                if (data == null) {
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Until this line runs, adapter is null, and the search listeners check for that
                // before filtering.
                adapter = new AssemblyAdapter(AssemblyListActivity.this, data.getAssemblyList());
                recyclerView.setAdapter(adapter);
                recyclerView.invalidate();
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // RecyclerView lays out nothing without a layout manager, so the list appears only
                // once this is set.
                LinearLayoutManager layoutManager = new LinearLayoutManager(AssemblyListActivity.this);
                recyclerView.setLayoutManager(layoutManager);




            }

            @Override
            public void onFailure(Call<AssemblyModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Kept in a field because onBackPressed uses it to collapse an open search before leaving
        // the screen.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                // Returning false lets SearchView carry out its default submit action after the
                // list is filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here because its action view handles input. Home finishes
        // the screen and then also falls through to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }else if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check matters because a newer instance may already have replaced the reference.
        // Clearing it without the check would stop BoothLoginActivity from finishing that newer
        // screen.
        if (mAssemblyListActivity == this) {
            mAssemblyListActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }
}
