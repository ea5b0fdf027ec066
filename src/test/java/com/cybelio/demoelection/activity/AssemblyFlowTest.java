/*
 * Robolectric tests of the flow from the ward list to its booths, then booth login, then the home
 * screen, with the app calling the service started in setUp. Lists load asynchronously, so each
 * helper waits with idleUntil. listed waits for an exact row count, search waits until the toolbar
 * filter leaves one, and openedAfterTap taps the first row and checks which screen the started
 * intent names. The tests cover filtering, the extras passed on, error toasts, and a login that
 * replaces the local tables, saves the login and opens MainActivity.
 */
package com.cybelio.demoelection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.demoelection.AppTestSupport;
import com.cybelio.demoelection.MainActivity;
import com.cybelio.demoelection.R;
import com.cybelio.demoelection.api.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssemblyFlowTest extends AppTestSupport {

    @Before
    public void setUp() throws Exception {
        startService();
        wifiOnly();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private RecyclerView listed(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is null until the rows arrive, so it is checked before its count is read.
        // The count must be exact, not "at least".
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private void search(Activity activity, String query, RecyclerView list, int count) throws InterruptedException {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // false sets the query without submitting it, so filtering is expected to follow the text
        // as it is typed.
        searchView.setQuery(query, false);
        idleUntil(() -> list.getAdapter().getItemCount() == count);
    }

    private Intent openedAfterTap(Activity activity, RecyclerView list, Class<?> screen) {
        // Only the first row is tapped, so callers filter first to bring the wanted item to the
        // top.
        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theWardsAreListedFilteredByNameOrIdAndATapOpensTheirBooths() throws Exception {
        Activity activity = Robolectric.buildActivity(AssemblyListActivity.class).setup().get();
        RecyclerView list = listed(activity, 2);
        assertEquals("43", text(row(list, 0), R.id.id));
        assertEquals("Malviya Nagar", text(row(list, 0), R.id.name));

        // "KHAS" in upper case keeps Hauz Khas, so filtering ignores case.
        search(activity, "KHAS", list, 1);
        assertEquals("Hauz Khas", text(row(list, 0), R.id.name));
        search(activity, "", list, 2);
        // "3" keeps only Malviya Nagar by its id 43, while "4" keeps both wards, so ids are
        // matched as well as names.
        search(activity, "3", list, 1);
        assertEquals("Malviya Nagar", text(row(list, 0), R.id.name));
        search(activity, "zz", list, 0);
        search(activity, "4", list, 2);

        Intent next = openedAfterTap(activity, list, BoothListActivity.class);
        assertEquals("43", next.getStringExtra("Assembly_id"));
        assertEquals("Malviya Nagar", next.getStringExtra("Assembly_name"));
    }

    @Test
    public void theWardsBoothsAreListedFilteredAndATapOpensBoothLogin() throws Exception {
        // The booth screen reads the ward from the same two extras that the ward list puts in its
        // intent.
        Intent ward = new Intent().putExtra("Assembly_id", "43").putExtra("Assembly_name", "Malviya Nagar");
        Activity activity = Robolectric.buildActivity(BoothListActivity.class, ward).setup().get();
        RecyclerView list = listed(activity, 3);
        assertEquals("Green Field School S.J. Enclave", text(row(list, 0), R.id.name));

        // "school" keeps 2 of the 3 booths, and "2" then keeps only booth 2, St. Mary School,
        // which is the row tapped.
        search(activity, "school", list, 2);
        search(activity, "2", list, 1);

        Intent next = openedAfterTap(activity, list, BoothLoginActivity.class);
        assertEquals("43", next.getStringExtra("Assembly_id"));
        assertEquals("Malviya Nagar", next.getStringExtra("Assembly_name"));
        assertEquals("2", next.getStringExtra("booth_id"));
        assertEquals("St. Mary School S.J. Enclave", next.getStringExtra("booth_name"));
    }

    @Test
    public void anHttpErrorFromTheServiceIsShownAndTheListStaysEmpty() throws Exception {
        serviceAnswersNotFound();
        for (Class<? extends Activity> screen : List.of(AssemblyListActivity.class, BoothListActivity.class)) {
            // Reset for each screen so the wait sees this screen's toast, not the one left by the
            // previous pass of the loop.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("Assembly_id", "43")).setup().get();
            idleUntil(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        }
    }

    private void assertLoginFails(Activity activity) throws InterruptedException {
        // Cleared so the wait needs a fresh toast. The check on started activities shows the login
        // opened nothing.
        ShadowToast.reset();
        activity.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed !!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void boothLoginReplacesTheLocalTablesSavesTheLoginAndOpensHome() throws Exception {
        // Stale rows in all three tables let the test show that login replaces them rather than
        // adding to them.
        database("insert into Boothmaster values (9, 'Old', 9, 'Old booth')",
                "insert into VoterMaster (bid, vno, vname) values (9, 1, 'Old voter')",
                "insert into Detail values ('Old election', 'Old candidate')");
        Activity assemblies = Robolectric.buildActivity(AssemblyListActivity.class).setup().get();
        Activity booths = Robolectric.buildActivity(BoothListActivity.class,
                new Intent().putExtra("Assembly_id", "43").putExtra("Assembly_name", "Malviya Nagar")).setup().get();
        Intent boothIntent = new Intent().putExtra("Assembly_id", "43").putExtra("Assembly_name", "Malviya Nagar")
                .putExtra("booth_id", "2").putExtra("booth_name", "St. Mary School S.J. Enclave");
        Activity activity = Robolectric.buildActivity(BoothLoginActivity.class, boothIntent).setup().get();
        EditText password = activity.findViewById(R.id.password);

        activity.findViewById(R.id.login_btn).performClick();
        // An empty password sets an error on the field instead of logging in.
        assertEquals("password is required!", password.getError().toString());

        // GF001 is a password the service rejects for booth 2.
        password.setText("GF001");
        assertLoginFails(activity);
        password.setText("SM002");
        // With the correct password but a not-found answer from the service, the toast is the same
        // as for a wrong password.
        serviceAnswersNotFound();
        assertLoginFails(activity);
        // Points the app back at the running service, so the next login reaches it again.
        System.setProperty(ApiClient.URL_PROPERTY, service.baseUrl());

        password.setText("SM002");
        activity.findViewById(R.id.login_btn).performClick();
        idleUntil(activity::isFinishing);
        // Only the 3 booths of ward 43 remain; the old booth 9 row is gone.
        assertEquals("3", queryOne("select count(*) from Boothmaster"));
        assertEquals("St. Mary School S.J. Enclave", queryOne("select BoothNme from Boothmaster where Boothno = 2"));
        // Only booth 2's voters arrive, ordered by serial number; the old voter is gone.
        assertEquals("Priya Verma,Rajiv Verma", queryOne("select group_concat(vname) from (select vname from VoterMaster order by vno)"));
        assertEquals("Assembly Election 2026", queryOne("select group_concat(election_name) from Detail"));
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals("43", prefs().getString("Citywardid", null));
        assertEquals("2", prefs().getString("Boothid", null));
        assertEquals("SM002", prefs().getString("password", null));
        // Login finishes the ward and booth screens as well as its own.
        assertTrue(assemblies.isFinishing() && booths.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Malviya Nagar", text(home.findViewById(R.id.drawer_layout), R.id.ward_name));
        assertEquals("St. Mary School S.J. Enclave", text(home.findViewById(R.id.drawer_layout), R.id.booth_name));
    }
}
