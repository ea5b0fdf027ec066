/*
 * Home screen of the app. On creation it reads the saved assembly and booth names and the login
 * flag from shared preferences, and makes sure the bundled "127" database file exists in the files
 * directory, with Util.DBPathFull pointing at it. When a network connection is available and the
 * flag is set, it checks the stored credentials with the server through Retrofit. Its buttons open
 * the search screens, CommonActivity with one of four extra keys, the poll-day screen or the
 * assembly list. The change-assembly button, the logout drawer item and a network failure of the
 * login request all clear preferences, reset the static isLogin and open AssemblyListActivity.
 */
package com.cybelio.demoelection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cybelio.demoelection.Polldata.PollDayActivity;
import com.cybelio.demoelection.activity.AssemblyListActivity;
import com.cybelio.demoelection.api.APIService;
import com.cybelio.demoelection.api.ApiClient;
import com.cybelio.demoelection.models.BoothMasterModel;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    TextView ward_name, booth_name, name, location;
    Activity activity;
    Button  search_by_voter, search_by_name, booth_wise_voter_list, family_wise_voter_list, booth_wise_election_officers, booth_summary;
    /**
     * Static, so it keeps its value across instances of this activity; it is read from preferences
     * in onCreate and set to false on every path in this class that clears preferences.
     */
    public static boolean isLogin;
    /**
     * Both names default to an empty string when no selection has been saved, which leaves the
     * header text views blank.
     */
    public static String BoothName, AssemblyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = this;

        // Preferences are read before the views are bound so the header texts can be filled right
        // below; a missing isLogin key counts as logged out.
        SharedPreferences mySharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.mySharePreferefence), Activity.MODE_PRIVATE);
        isLogin = mySharedPreferences.getBoolean(getString(R.string.isLogin), false);
        BoothName = mySharedPreferences.getString("BoothName", "");
        AssemblyName = mySharedPreferences.getString("AssemblyName", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ward_name = findViewById(R.id.ward_name);
        ward_name.setText(AssemblyName);
        booth_name = findViewById(R.id.booth_name);
        booth_name.setText(BoothName);
        name = findViewById(R.id.name_tv);
        location = findViewById(R.id.location_tv);
        search_by_voter = findViewById(R.id.search_by_voter);
        search_by_name = findViewById(R.id.search_by_name);
        booth_wise_voter_list = findViewById(R.id.booth_wise_voter_list);
        family_wise_voter_list = findViewById(R.id.family_wise_voter_list);
        booth_wise_election_officers = findViewById(R.id.booth_wise_election_officers);
        booth_summary = findViewById(R.id.booth_summary);

        // db
        try {
            // Both branches set Util.DBPathFull to the same files-directory path: on first run
            // copyDataBase sets it and copies the asset, and on later runs only the path is
            // assigned here.
            boolean dbExsist = checkDataBase();
            if (dbExsist) {
                Util.DBPathFull = getFilesDir().getPath() + "/127";
            } else {
                copyDataBase();
            }
        } catch (IOException e) {
            // Only stream-closing failures from copyDataBase reach this catch, because
            // copyDataBase handles its own copy errors; the screen still goes on loading.
            e.printStackTrace();
        }


        // Credentials are re-checked only when online and a login flag is saved; with no
        // connection the user sees a toast and the saved state is kept as it is.
        if (CommonActivity.checkNetworkConnection(MainActivity.this)) {
            if (isLogin)
                getLogin();
        } else
            Toast.makeText(MainActivity.this, "No Internet connection", Toast.LENGTH_SHORT).show();

        findViewById(R.id.btn_change_assembly).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences myPreferences
                        = activity.getApplicationContext().getSharedPreferences(activity.getString(R.string.mySharePreferefence), Activity.MODE_PRIVATE);

                // Clearing wipes every saved key, including the assembly, booth and credentials,
                // and commit writes this synchronously before the next screen starts.
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.clear();
                myEditor.commit();
                isLogin = false;


                Intent intent = new Intent(MainActivity.this, AssemblyListActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back cannot return to the
                // old booth selection.
                finish();
            }
        });

        findViewById(R.id.btn_poll_day).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Without a login the poll-day screen is not opened; the user is sent to pick an
                // assembly instead, and this screen stays underneath.
                if (isLogin) {
                    Intent intent = new Intent(MainActivity.this, PollDayActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, AssemblyListActivity.class);
                    startActivity(intent);
                }
            }
        });

        search_by_voter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SearchByVoter.class);
                startActivity(intent);

            }
        });

        search_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SearchByName.class);
                startActivity(intent);
            }
        });

        booth_wise_voter_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four list buttons open CommonActivity and differ only in which Util key
                // carries the extra.
                Intent intent = new Intent(MainActivity.this, CommonActivity.class);
                intent.putExtra(Util.username1, "username1");
                startActivity(intent);
            }
        });

        family_wise_voter_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, CommonActivity.class);
                intent.putExtra(Util.username2, "username2");
                startActivity(intent);
            }
        });

        booth_wise_election_officers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, CommonActivity.class);
                intent.putExtra(Util.username3, "username3");
                startActivity(intent);
            }
        });

        booth_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, CommonActivity.class);
                intent.putExtra(Util.username4, "username4");
                startActivity(intent);
            }
        });

        // Navigation
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState runs after the
        // listener is added so the icon matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        try {
            // Any exception from this query, for example one raised while the database or the
            // Detail table cannot be opened, is caught and printed so onCreate still completes.
            Cursor cur = DBManager.loaddbquery("Select election_name,candidate_name from Detail limit 1");
            System.out.println("Query Result:" + cur);
            if (cur.moveToFirst()) {
                do {

                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception ex) {
            System.out.println("Query Ex:" + ex.getMessage());
        }
    }

    // checks whether the database file has already been copied to the files directory
    private boolean checkDataBase() {

        boolean dbExists = false;

        try {
            // This must match the path built in onCreate and copyDataBase; only the file's
            // existence is tested, not its contents.
            String myPath = getFilesDir().getPath() + "/127";
            File file = new File(myPath);
            dbExists = file.exists();
        } catch (SQLiteException e) {
            //database does't exist yet.
        }

        return dbExists;
    }

    /**
     * Copies the bundled "127" asset into the files directory only when no file is there yet, so
     * an existing copy is never overwritten. An IOException while copying is logged here and the
     * partial file removed, so the next start copies it again; only closing the streams throws.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = null;
        OutputStream myOutput = null;

        try {
            // The path is assigned before any I/O, so it is set even when opening the asset fails.
            Util.DBPathFull = getFilesDir().getPath() + "/127";
            myInput = getApplicationContext().getAssets().open("127");
            // Path of the copied database file
            String outFileName = getFilesDir().getPath() + "/127";

            File file = new File(outFileName);
            // copyDataBase is reached only after checkDataBase found no file, so this branch
            // normally takes the else path.
            if (file.exists()) {
            } else {
                myOutput = new FileOutputStream(outFileName);
                //transfers bytes from the inputfile to the outputfile
                byte[] buffer = new byte[2024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
            }
        } catch (IOException e) {
            Log.e("msg", e.toString());
            new File(getFilesDir().getPath() + "/127").delete();
        } finally {
            if (myOutput != null) myOutput.close();
            if (myInput != null) myInput.close();
        }
    }

    /**
     * Sends the saved booth id, city ward id and password to the login endpoint asynchronously
     * while a non-cancellable progress dialog covers the screen; each callback dismisses the
     * dialog.
     */
    private void getLogin() {

        final ProgressDialog mProgressDialog = new ProgressDialog(MainActivity.this, R.style.Theme_AppCompat_DayNight_Dialog);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("validation...");
        mProgressDialog.show();

        SharedPreferences mySharedPreferences = getSharedPreferences(getString(R.string.mySharePreferefence), Activity.MODE_PRIVATE);
        // Any value that was never saved is sent as an empty string.
        String Boothid = mySharedPreferences.getString("Boothid", "");
        String Citywardid = mySharedPreferences.getString("Citywardid", "");
        String password = mySharedPreferences.getString("password", "");

        HashMap<String, String> info_params = new HashMap<>();
        info_params.put("Citywardid", Citywardid);
        info_params.put("Boothid", Boothid);
        info_params.put("pasword", password);

        APIService apiService = ApiClient.getClient().create(APIService.class);
        Call<BoothMasterModel> call = apiService.getLogin(info_params);
        call.enqueue(new Callback<BoothMasterModel>() {
            @Override
            public void onResponse(Call<BoothMasterModel> call, Response<BoothMasterModel> response) {

                // Only a non-null body whose response equals "success" passes; any other reply,
                // including an error status with no body, just shows a toast and leaves
                // preferences and isLogin unchanged.
                if (response.body() != null && response.body().getResponse().equals("success")) {
                    // success
                    mProgressDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Login failed !!", Toast.LENGTH_LONG).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BoothMasterModel> call, Throwable t) {
                // A transport failure, unlike a rejected reply, logs the user out: preferences are
                // cleared and the assembly list replaces this screen.
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Login failed !!", Toast.LENGTH_LONG).show();

                SharedPreferences myPreferences
                        = activity.getApplicationContext().getSharedPreferences(activity.getString(R.string.mySharePreferefence), Activity.MODE_PRIVATE);

                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.clear();
                myEditor.commit();
                isLogin = false;


                Intent intent = new Intent(MainActivity.this, AssemblyListActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The gallery item just closes this screen, while logout performs the same reset as the
        // change-assembly button.
        if (id == R.id.nav_gallery) {
            this.finish();
        }
        else if (id == R.id.nav_logout) {
            SharedPreferences myPreferences
                    = getApplicationContext().getSharedPreferences(getString(R.string.mySharePreferefence), Activity.MODE_PRIVATE);

            SharedPreferences.Editor myEditor = myPreferences.edit();
            myEditor.clear();
            myEditor.commit();
            isLogin = false;
            startActivity(new Intent(MainActivity.this, AssemblyListActivity.class));
            finish();
        }

        // The drawer is closed for every item, and returning true marks the tapped item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
