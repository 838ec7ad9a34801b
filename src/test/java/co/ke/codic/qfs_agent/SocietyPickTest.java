/*
 * Drives the first start of Home under Robolectric with the local HTTPS service from AgentService
 * running, and checks the society list dialog, its text filter, the preferences a pick writes and
 * the account details shown afterwards. A second test runs with no service and expects an error
 * toast instead. Both tests rely on waitFor, which pumps the main looper so that work finished on
 * other threads reaches the views.
 */
package co.ke.codic.qfs_agent;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.AgentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The society pick on a first Home, against the agent service's stand-in over mutual TLS. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SocietyPickTest {

    @Test
    public void firstHomeListsFiltersAndStoresTheChosenSociety() throws Exception {
        // The service is started before Home is built so any request made during setup finds it
        // listening, and the finally block stops it even when an assertion fails.
        HttpsServer service = AgentService.start(AgentService.PORT);
        try {
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CollectionListDialog);
            CollectionListDialog dialog = (CollectionListDialog) ShadowDialog.getLatestDialog();
            ListView list = dialog.findViewById(R.id.List);
            assertEquals(3, list.getAdapter().getCount());
            // The row at position 1 is built with a null convertView only to read its subtitle.
            TextView subtitle = list.getAdapter().getView(1, null, list).findViewById(R.id.subtitle);
            assertEquals("*245", subtitle.getText().toString());

            ((EditText) dialog.findViewById(R.id.EditBox)).setText("Kilimo");
            // Typing "Kilimo" starts the filter, whose result arrives through the looper, so the
            // count is polled until the three rows narrow to one.
            waitFor(() -> list.getAdapter().getCount() == 1);
            // Clicking row 0 of the filtered list is the pick; the four asserts after it read
            // number, name, service ID and sender ID back from the default shared preferences.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertEquals("310", PreferenceManager.getDefaultSharedPreferences(home).getString("my_sacco_number", ""));
            assertEquals("Kilimo Bora Sacco", PreferenceManager.getDefaultSharedPreferences(home).getString("my_sacco_name", ""));
            assertEquals("S310", PreferenceManager.getDefaultSharedPreferences(home).getString("my_sacco_id", ""));
            assertEquals("KILIMOBORA", PreferenceManager.getDefaultSharedPreferences(home).getString("my_sacco_smsid", ""));

            home.findViewById(R.id.rowAccountDetails).performClick();
            TextView details = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message);
            // The details message puts name, number and service ID on separate lines.
            assertEquals("Society: Kilimo Bora Sacco\nAccount No: 310\nService ID: S310", details.getText().toString());

            assertEquals("agent_310", new SendServerRequests().getSacco(home));
        } finally {
            service.stop(0);
        }
    }

    @Test
    public void serviceDownGivesTheErrorToast() throws Exception {
        Robolectric.buildActivity(Home.class).setup();
        // With no service started, the test waits for a toast beginning "ERROR:: "; String.valueOf
        // turns a missing toast into "null" so the check keeps polling instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("ERROR:: "));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof CollectionListDialog));
    }

    /** Runs the main looper until the condition holds, while Volley and the filter work on their threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass sleeps 50 ms and then idles the main looper, so 200 passes allow about ten
        // seconds before the final assertion fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
