package com.cybelio.demoelection;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.demoelection.api.ApiClient;
import com.cybelio.demoelection.stubs.WebServiceStandIn;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in service, the bundled database in files/127, preferences. */
public abstract class AppTestSupport {

    protected WebServiceStandIn service;

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected void startService() throws Exception {
        service = WebServiceStandIn.start(0, Paths.get("stubs/service-data.json"));
        System.setProperty(ApiClient.URL_PROPERTY, service.baseUrl());
    }

    @After
    public void stopService() {
        if (service != null) {
            service.stop();
        }
        System.clearProperty(ApiClient.URL_PROPERTY);
    }

    /** Copies the bundled asset to files/127, as MainActivity does, and runs the given SQL on it. */
    protected void database(String... sql) throws Exception {
        File file = new File(context().getFilesDir(), "127");
        try (InputStream in = context().getAssets().open("127"); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        Util.DBPathFull = file.getPath();
        for (String statement : sql) {
            DBManager.ExecQuery(statement);
        }
    }

    protected String queryOne(String sql) {
        Cursor cursor = DBManager.loaddbquery(sql);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    protected SharedPreferences prefs() {
        return context().getSharedPreferences(context().getString(R.string.mySharePreferefence), Context.MODE_PRIVATE);
    }

    protected void savePrefs(String... keysAndValues) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
    }

    protected void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** A Wi-Fi-only device: connected by Wi-Fi, and no network info at all for a mobile radio. */
    protected void wifiOnly() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Points the app at a page the service doesn't have: every call is answered HTTP 404, with no JSON body. */
    protected void serviceAnswersNotFound() {
        System.setProperty(ApiClient.URL_PROPERTY, service.baseUrl() + "missing/");
    }

    /** Runs the main looper until the condition holds: service answers arrive on it from OkHttp's thread. */
    protected void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    protected static String html(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** The shown row at a position of a list, laid out as on a screen. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
