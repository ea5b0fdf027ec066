/*
 * Fetches the booths of one ward from the service and lists them, with a search box that filters
 * the list through BoothAdapter. onCreate first stores the ward id and name from the intent in
 * static fields, then sends the request only when AssemblyListActivity.checkNetworkConnection
 * reports a connection. The answer arrives on the main thread, and only then is the adapter
 * created, so the search listeners must allow for a null adapter. mBoothListActivity points at the
 * running instance until that instance is destroyed.
 */
package com.cybelio.demoelection.activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.demoelection.R;
import com.cybelio.demoelection.adapter.BoothAdapter;
import com.cybelio.demoelection.api.APIService;
import com.cybelio.demoelection.api.ApiClient;
import com.cybelio.demoelection.models.BoothModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the booths of the ward chosen in AssemblyListActivity. The ward is kept in static fields,
 * which BoothAdapter hands on to booth login.
 */
public class BoothListActivity extends AppCompatActivity {

    BoothAdapter adapter;
    private SearchView searchView;
    /**
     * Points at the live instance; onDestroy clears it only if it still points here, so an
     * instance destroyed after a newer one was created leaves the newer reference in place.
     */
    public static BoothListActivity mBoothListActivity;
    /**
     * Static, so they outlive this screen; each onCreate overwrites them, and they become null
     * when the intent lacks the extras.
     */
    public static String assemblyId, assemblyName;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembly_list);
        // Set before any request goes out, so the reference exists by the time an answer arrives.
        mBoothListActivity = this;
        // This value is sent as Citywardid below; a missing extra sends a null ward id.
        assemblyId = getIntent().getStringExtra("Assembly_id");
        assemblyName = getIntent().getStringExtra("Assembly_name");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setTitle("Select Booth");

        recyclerView = findViewById(R.id.recycler_view);

        // With no connection only a toast is shown: the list stays empty and adapter stays null
        // until the screen is opened again.
        if (AssemblyListActivity.checkNetworkConnection(this)) {
            getBoothLists();
        } else {
            Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getBoothLists() {
        // Dismissed in both onResponse and onFailure, so it never outlives the request.
        final ProgressDialog progressDialog = new ProgressDialog(BoothListActivity.this, R.style.Theme_AppCompat_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        HashMap<String, String> param = new HashMap<String, String>();

        APIService apiService = ApiClient.getClient().create(APIService.class);
        // The service reads the ward from the key Citywardid.
        param.put("Citywardid", assemblyId);
        Call<BoothModel> call = apiService.getAssemblyBoothList(param);
        call.enqueue(new Callback<BoothModel>() {
            @Override
            public void onResponse(Call<BoothModel> call, Response<BoothModel> response) {
                progressDialog.dismiss();
                // body() is null for a non-2xx answer or a body that cannot be read; the toast
                // then shows the HTTP message, for example "Not Found" for a 404.
                BoothModel data = response.body();
                if (data == null) {
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                adapter = new BoothAdapter(BoothListActivity.this, data.getAsmlybooth());
                recyclerView.setAdapter(adapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // The rows appear only once the RecyclerView has both an adapter and a layout
                // manager.
                recyclerView.setLayoutManager(new LinearLayoutManager(BoothListActivity.this));
            }

            @Override
            public void onFailure(Call<BoothModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Filtering on every change narrows the list as each character is typed, not only on
        // submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // adapter is null until the booth answer arrives, so a query typed earlier filters
                // nothing.
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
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
        int id = item.getItemId();
        // Returning true marks the click as handled; the search item's action view takes the input
        // itself.
        if (id == R.id.action_search) {
            return true;
        } else if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBoothListActivity == this) {
            mBoothListActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // searchView is assigned only in onCreateOptionsMenu. A back press first collapses an open
        // search box, and a second back press leaves the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }
}
