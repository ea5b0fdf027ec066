/*
 * Logs a user in to one booth and loads that booth's data into the local SQLite database. onCreate
 * reads the assembly and booth ids and names from the launching intent. It then makes sure the
 * database file has been copied from the app assets into the files directory, before any click can
 * be handled. The login button posts the ward id, booth id and password. A "success" reply starts
 * a background task that empties the Boothmaster, Detail and VoterMaster tables and fills them
 * from the reply. On completion, the task stores the login in shared preferences, finishes the
 * assembly and booth list screens if they are alive, and opens MainActivity.
 */
package com.cybelio.demoelection.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.cybelio.demoelection.DBManager;
import com.cybelio.demoelection.MainActivity;
import com.cybelio.demoelection.R;
import com.cybelio.demoelection.Util;
import com.cybelio.demoelection.api.APIService;
import com.cybelio.demoelection.api.ApiClient;
import com.cybelio.demoelection.models.BoothBoothMaster;
import com.cybelio.demoelection.models.BoothMasterModel;
import com.cybelio.demoelection.models.Detail;
import com.cybelio.demoelection.models.VoterMaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoothLoginActivity extends Activity {

    private static String DB_PATH = "/data/data/com.cybelio.demoelection.pb/databases/";
    /**
     * Used both as the asset name to copy from and as the file name in the app's files directory.
     */
    private static String DB_NAME = "127";
    private EditText  password;
    private AppCompatButton login_btn;

    /**
     * Filled from the intent in onCreate, except pass, which is captured on each click. All of
     * them are written to shared preferences once the data is saved.
     */
    String Citywardid, Boothid, pass,AssemblyName,BoothName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //enable full screen
        setContentView(R.layout.activity_booth_login);

        Citywardid = getIntent().getStringExtra("Assembly_id");
        Boothid = getIntent().getStringExtra("booth_id");
        AssemblyName = getIntent().getStringExtra("Assembly_name");
        BoothName = getIntent().getStringExtra("booth_name");

        TextView assemblyNameView = findViewById(R.id.tv_assembly_name);
        TextView boothNameView = findViewById(R.id.both_name);

        assemblyNameView.setText(""+AssemblyName);
        boothNameView.setText(""+BoothName);

        password = findViewById(R.id.password);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pass = password.getText().toString();
                boolean isNetworkConnected = checkNetworkConnection(BoothLoginActivity.this);
                if (isNetworkConnected) {
                    // An empty password sets an error on the field and sends no request.
                    if (password.getText().toString().length() == 0)
                        password.setError("password is required!");
                    else
                        getLogin(password.getText().toString(),Citywardid,Boothid);


                } else {
                    Toast.makeText(BoothLoginActivity.this, "No Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs synchronously on the main thread, so the database file is in place before the user
        // can press login.
        try {
            boolean dbExist = checkDataBase();
            if (!dbExist) {
                copyDataBase();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Only tests whether the file exists in the files directory. A file of any content, even an
     * empty one, counts as present.
     */
    private boolean checkDataBase() {
        File dbFile = null;
        try {
            String myPath = getFilesDir().getPath()+"/"+DB_NAME;
            dbFile = new File(myPath);
            return dbFile.exists();
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }
        return false;
    }


    /**
     * Copies the asset in chunks of up to 2024 bytes. read returns -1 at end of stream, which ends
     * the loop. Util.DBPathFull is set even if the copy then fails.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            String outFileName = getFilesDir().getPath()+"/"+DB_NAME;
            Util.DBPathFull = getFilesDir().getPath()+"/"+DB_NAME;
            myInput = getApplicationContext().getAssets().open(DB_NAME);
            // Open the empty db as the output stream
            myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[2024];
            int length;
            while ((length = myInput.read(buffer))
                    > 0) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            Log.e("msg", e.toString());
            // a copy that broke off partway is removed, so the next start copies it again
            new File(getFilesDir().getPath()+"/"+DB_NAME).delete();
        } finally {
            // Runs after the normal close as well. Closing an already closed stream has no effect,
            // so this only matters when an exception skipped the earlier closes.
            if (myOutput != null) myOutput.close();
            if (myInput != null) myInput.close();
        }
    }


    /**
     * The parameters shadow the fields of the same names. The call sites pass the field values, so
     * both hold the same ids.
     */
    private void getLogin(String password, String Citywardid, String Boothid) {
        final ProgressDialog progressDialog = new ProgressDialog(BoothLoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        HashMap<String, String> param = new HashMap<String, String>();

        APIService apiService = ApiClient.getClient().create(APIService.class);
        param.put("Citywardid", Citywardid);
        param.put("Boothid", Boothid);
        param.put("pasword", password);
        Log.i("assemblyList",Citywardid+"="+Boothid);

        Call<BoothMasterModel> call = apiService.getLogin(param);
        call.enqueue(new Callback<BoothMasterModel>() {
            @Override
            public void onResponse(Call<BoothMasterModel> call, Response<BoothMasterModel> response) {
                progressDialog.dismiss();
                BoothMasterModel data = response.body();
                // an HTTP error comes without a body, and fails the login like a refusal
                if (data != null && data.getResponse().equals("success")) {
                    progressDialog.dismiss();
                    new AsyncTaskloadDataInDB().execute(data);

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Login failed !!", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<BoothMasterModel> call, Throwable t) {
                progressDialog.dismiss();
                Log.i("assemblyList exception",t.getMessage());
                Toast.makeText(getApplicationContext(), "Login failed !!", Toast.LENGTH_LONG).show();
            }
        });
    }


    public static boolean checkNetworkConnection(Context context)
    {
        // a device without a mobile radio, or without Wi-Fi, has no info for that network
        NetworkInfo mobileNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (mobileNetworkInfo != null && mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED);
    }


    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread. This keeps the table rewrite off the UI while a dialog is shown.
     */
    public class AsyncTaskloadDataInDB extends AsyncTask<BoothMasterModel, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BoothLoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Saving data...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(BoothMasterModel... data) {

            String myPath = DB_PATH + DB_NAME;
            System.out.println("path.." + myPath);
            // When the database already existed, copyDataBase did not run in this process, so the
            // path may still be unset. The same files-directory path is built here.
            if (Util.DBPathFull == null) {
                Util.DBPathFull = getFilesDir().getPath() + "/" + DB_NAME;
            }

            Log.i("patjh",Util.DBPathFull+"");

            // This connection is used only for the VoterMaster inserts with bound arguments, and
            // it is closed once the loop ends.
            SQLiteDatabase myDataBase = SQLiteDatabase.openOrCreateDatabase(Util.DBPathFull, null);

            // The three tables are emptied first, so each login replaces the previous booth's rows
            // instead of adding to them.
            DBManager.ExecQuery("delete from Boothmaster");
            DBManager.ExecQuery("delete from Detail");
            DBManager.ExecQuery("delete from VoterMaster");

            List<BoothBoothMaster> boothMasterList = data[0].getBoothBoothMaster();
            for(int i=0; i<boothMasterList.size();i++){
                // Each value goes through sqlText because this statement is built as text for
                // DBManager.ExecQuery rather than with bound arguments.
                String query = "Insert into Boothmaster ([VSID], [VidhanSabha], [Boothno], [BoothNme]) values ('" +
                        sqlText(boothMasterList.get(i).getVsid()) + "','" +
                        sqlText(boothMasterList.get(i).getVidhanSabha()) + "','" +
                        sqlText(boothMasterList.get(i).getBoothno()) + "','" +
                        sqlText(boothMasterList.get(i).getBoothNme()) + "')";
                DBManager.ExecQuery(query);
            }
            List<Detail> detailList = data[0].getDetail();
            for(int i=0;i<detailList.size();i++){
                String query = "Insert into Detail ([election_name], [candidate_name]) values ('" +
                        sqlText(detailList.get(i).getElectionName()) + "','" +
                        sqlText(detailList.get(i).getCandidateName()) + "')";
                DBManager.ExecQuery(query);
            }
            List<VoterMaster> VoterMasterList = data[0].getVoterMaster();
            Log.i("assemblyList","Size voter master = "+VoterMasterList.size());

            for(int i=0; i<VoterMasterList.size();i++){
                // The twelve placeholders are filled in order from the twelve values below.
                // String.valueOf turns a null field into the text "null", not SQL NULL.
                String query = "Insert into VoterMaster (vid,bid,vno,vname,surname,age,epic,coname,relation,colony,vnameeng,conameeng) values (?,?,?,?,?,?,?,?,?,?,?,?)";


                myDataBase.execSQL(query, new Object[]{
                        String.valueOf(VoterMasterList.get(i).getVid()),
                        String.valueOf(VoterMasterList.get(i).getBid()),
                        String.valueOf(VoterMasterList.get(i).getVno()),
                        String.valueOf(VoterMasterList.get(i).getVname()),
                        String.valueOf(VoterMasterList.get(i).getSurname()),
                        String.valueOf(VoterMasterList.get(i).getAge()),
                        String.valueOf(VoterMasterList.get(i).getEpic()),
                        String.valueOf(VoterMasterList.get(i).getConame()),
                        String.valueOf(VoterMasterList.get(i).getRelation()),
                        String.valueOf(VoterMasterList.get(i).getColony()),
                        String.valueOf(VoterMasterList.get(i).getVnameeng()),
                        String.valueOf(VoterMasterList.get(i).getConameeng())});
            }
            myDataBase.close();

            return null;
        }

        // escapes a value for use inside a single-quoted SQL literal
        private String sqlText(Object value) {
            // Doubling a quote keeps it inside the literal; for example, it's becomes it''s. A
            // null value becomes the text null.
            return String.valueOf(value).replace("'", "''");
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // The flag is set and the preferences are committed before MainActivity starts, so the
            // new screen already sees the login. commit writes synchronously.
            MainActivity.isLogin = true;

            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(getString(R.string.mySharePreferefence), MODE_PRIVATE).edit();
            editor.putBoolean(getString(R.string.isLogin), true);
            editor.putString("Citywardid", Citywardid);
            editor.putString("Boothid", Boothid);
            editor.putString("password", pass);
            editor.putString("AssemblyName", AssemblyName);
            editor.putString("BoothName", BoothName);
            editor.commit();

            // the list screens are gone when this one was reached again after the process was recreated
            if (BoothListActivity.mBoothListActivity != null) BoothListActivity.mBoothListActivity.finish();
            if (AssemblyListActivity.mAssemblyListActivity != null) AssemblyListActivity.mAssemblyListActivity.finish();

            // This screen finishes after starting MainActivity, so back from MainActivity does not
            // return to the login form.
            Intent iMain = new Intent(BoothLoginActivity.this, MainActivity.class);
            startActivity(iMain);
            finish();
        }

    }
}
