/*
 * Robolectric tests for four separate behaviours: SetPhone's checks on the agent's number and its
 * one-row storage, the manifest receiver that opens Home when an MMS arrives, the
 * SettingsFunctions list loaders that read the synced JSON files, and the text filter in
 * MemberListDialog. Each test builds its own activity or helper from the Application taken in
 * setUp. The private helpers drive SetPhone the way its button does, by setting the field and then
 * calling updatePhone. They read the stored number straight from the screen's SQLite database.
 */
package co.ke.codic.qfs_agent;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SetPhone's saved number, MMS opening Home, and the list helpers. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMmsAndListsTest {
    /**
     * Each loader returns this as its only entry when its synced file has not been written yet.
     * The first four assertions of the list test depend on it.
     */
    private static final String NO_DATA = "No data found. Please sync with server first.";
    private Application app;

    @Before
    public void setUp() {
        // The list test writes its files into this Application's private storage, and the MMS test
        // starts activities from it.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void setPhoneSavesOneNumberAndReplacesItOnOk() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // enter() looks up the phone field.
        SetPhone screen = Robolectric.buildActivity(SetPhone.class).setup().get();
        // This number has the +254 prefix but too few digits, so it gets the general validity
        // toast and nothing is stored.
        enter(screen, "+25471234");
        assertEquals("Please enter a valid phone  number beginning with +254", ShadowToast.getTextOfLatestToast());
        // A number without the +254 prefix gets the prefix message instead of the general one.
        enter(screen, "0712345678901");
        assertEquals("The phone number should begin with +254-0712", ShadowToast.getTextOfLatestToast());
        // With the table empty, a valid number is stored at once with no dialog. savedPhone also
        // asserts that exactly one row exists.
        enter(screen, "+254711111111");
        assertEquals("+254711111111", savedPhone(screen));

        // Once a number is stored, a second valid entry asks before replacing it, and the dialog
        // title quotes the stored number.
        enter(screen, "+254722222222");
        AlertDialog replace = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Replace Existing +254711111111?", shadowOf(replace).getTitle().toString());
        // Cancelling keeps the old row. Idling the main looper lets the work posted by the click
        // run before the database is read.
        replace.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+254711111111", savedPhone(screen));

        // Confirming replaces the number instead of adding one, so the table still holds a single
        // row, and a toast reports it.
        enter(screen, "+254722222222");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+254722222222", savedPhone(screen));
        assertEquals("Phone no replaced", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomingMmsOpensHomeInANewTask() throws Exception {
        // A WAP push intent typed as an MMS message, with the action and MIME type the manifest
        // receiver is matched on.
        Intent mms = new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED").setType("application/vnd.wap.mms-message");
        // Robolectric resolves the manifest's receiver for the MMS type but delivers no typed
        // broadcast to it, so the resolved receiver is handed the broadcast as the system would.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(mms, 0);
        // Exactly one manifest receiver must match. It is built by reflection from its class name,
        // so the test does not fix which class that is.
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance();
        // The Application is passed as the context and has no task of its own, so starting Home
        // needs FLAG_ACTIVITY_NEW_TASK, which the last assertion checks.
        receiver.onReceive(app, mms);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Home.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void listLoadersReadTheSyncedFilesAndFilterBySocietyAndRoute() throws Exception {
        // Before any file exists, each of the four loaders falls back to a single NO_DATA entry.
        SettingsFunctions functions = new SettingsFunctions();
        assertArrayEquals(new CharSequence[]{NO_DATA}, functions.loadSocieties(app));
        assertArrayEquals(new CharSequence[]{NO_DATA}, functions.loadRoutes(app));
        assertArrayEquals(new CharSequence[]{NO_DATA}, functions.loadMembers(app));
        assertArrayEquals(new CharSequence[]{NO_DATA}, functions.loadCoolers(app));

        // The files go into the app's private files directory, under the names the loaders read.
        write("society_list.txt", "[{\"society\":\"Githunguri\"},{\"society\":\"Kiambaa\"}]");
        write("routes_list.txt", "[{\"route_name\":\"R1\",\"dairy_society\":\"Kiambaa\"},"
                + "{\"route_name\":\"R2\",\"dairy_society\":\"Githunguri\"},{\"route_name\":\"R3\",\"dairy_society\":\"Kiambaa\"}]");
        write("members_list.txt", "[{\"first_name\":\"Wanjiru\"},{\"first_name\":\"Otieno\"}]");
        write("stores_list.txt", "[{\"cooler\":\"C1\",\"society\":\"Githunguri\"},{\"cooler\":\"C2\",\"society\":\"Kiambaa\"}]");
        // The chosen society is read from the default preferences under the key society_list.
        // Routes and coolers are filtered by it; societies and members are not.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("society_list", "Kiambaa").commit();

        assertArrayEquals(new CharSequence[]{"Githunguri", "Kiambaa"}, functions.loadSocieties(app));
        // Only routes whose dairy_society equals the chosen society are kept, in file order: the
        // first and third routes, not the second.
        assertArrayEquals(new CharSequence[]{"R1", "R3"}, functions.loadRoutes(app));
        assertArrayEquals(new CharSequence[]{"Wanjiru", "Otieno"}, functions.loadMembers(app));
        // Coolers are matched on their society field, so only the second cooler remains.
        assertArrayEquals(new CharSequence[]{"C2"}, functions.loadCoolers(app));
    }

    @Test
    public void memberListDialogShowsAndFiltersItsStrings() {
        // The activity is only built, not set up, because the dialog needs an Activity context but
        // not a resumed Home.
        Home home = Robolectric.buildActivity(Home.class).get();
        MemberListDialog dialog = new MemberListDialog(home, new String[]{"Wanjiru Kamau", "Otieno Ouma", "Wambui Njeri"});
        dialog.show();
        ListView list = dialog.findViewById(R.id.List);
        // All three strings are listed before any filter text is typed.
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.EditBox)).setText("Wa");
        // The adapter filters in the background, so the looper is idled up to 100 more times until
        // the count settles at the two strings that match "Wa".
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        // Matches keep their original order, so the second match is the third original string.
        assertEquals("Wambui Njeri", list.getAdapter().getItem(1));
    }

    /**
     * Mode 0 is MODE_PRIVATE, which overwrites an existing file, so each call sets the whole
     * content of the file.
     */
    private void write(String name, String json) throws Exception {
        try (FileOutputStream out = app.openFileOutput(name, 0)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void enter(SetPhone screen, String phone) {
        ((EditText) screen.findViewById(R.id.phonefield)).setText(phone);
        // The click handler is called directly with a null view; the test depends on updatePhone
        // not reading its View argument.
        screen.updatePhone(null);
    }

    private static String savedPhone(SetPhone screen) {
        // Opens the same named database the activity writes to, from the activity's own context.
        SQLiteDatabase db = screen.openOrCreateDatabase("myphone", 0, null);
        try (Cursor rows = db.rawQuery("SELECT phoneNO FROM phone", null)) {
            // Because every read requires exactly one row, each check also confirms that a
            // replacement updated the row instead of appending one.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            return rows.getString(0);
        }
    }
}
