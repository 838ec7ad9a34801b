/*
 * Robolectric tests for receipt printing. Home reads the newest reply SMS from the society's
 * sender id, frames it with the header, footer, width and margin from Settings, and writes it to
 * the bonded Bluetooth device whose name is saved as my_printer. Inbox is registered under the
 * "sms" authority and serves the rows that each test puts in its static list. printed() reads the
 * bytes the shadow socket received. wrapToPaperWidth is also checked directly with small worked
 * cases.
 */
package co.ke.codic.qfs_agent;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receipts: the society's reply SMS printed on the paired printer named in Settings. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {

    /** The phone's SMS store, as far as Home reads it: rows of address, date and body. */
    public static class Inbox extends ContentProvider {
        /**
         * This list is static so tests can fill it after Robolectric has created the provider. It
         * is cleared in setUp so rows from one test never reach the next.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // addRow needs exactly as many values as there are projection columns, so this only
            // serves a six-column projection, with address third, date fifth and body sixth.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object[]> rows = new ArrayList<>(ROWS);
            // The rows are copied so that sorting leaves ROWS untouched, then ordered newest first
            // by date. For example, dates 1000, 3000 and 2000 come back as 3000, 2000, 1000.
            rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
            for (Object[] row : rows) {
                // Only the first selection argument is used, as an exact match on the sender. The
                // selection string itself is ignored.
                if (row[0].equals(args[0])) cursor.addRow(new Object[]{1, 1, row[0], null, row[1], row[2]});
            }
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded. The write methods do nothing,
         * since the tests only exercise queries.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void printerPairedAndSocietyChosen() {
        // The permissions are granted up front so that Home's SMS and Bluetooth paths run without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("PRN-1");
        // The adapter reports this one device as bonded. Its name matches the my_printer
        // preference written below.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // header_text holds a literal backslash-n, which appears as a real line break in the
        // expected reprint body. Width and margin are stored as strings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("my_sacco_number", "310").putString("my_sacco_smsid", "KILIMOBORA")
                .putString("my_printer", "PRN-1").putString("header_text", "KILIMO\\nBORA")
                .putString("footer_text", "Thank you").putString("receipt_width", "20")
                .putString("receipt_left_margin", "2").commit();
        // The provider is registered before any Home is built, so Home's SMS queries reach Inbox.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        Inbox.ROWS.clear();
    }

    @Test
    public void settingsListThePairedPrintersByName() {
        MyPreferencesActivity settings = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
        ListPreference printer = (ListPreference) settings.findPreference("my_printer");
        // The printer list is built from the bonded devices, and the device name is both the entry
        // shown and the value stored.
        assertArrayEquals(new CharSequence[]{"PRN-1"}, printer.getEntries());
        assertArrayEquals(new CharSequence[]{"PRN-1"}, printer.getEntryValues());
    }

    @Test
    public void reprintPrintsTheNewestReplyAtOnce() throws Exception {
        // These rows are an hour old, yet reprint still prints the newest one.
        long old = System.currentTimeMillis() - 3_600_000;
        Inbox.ROWS.add(new Object[]{"KILIMOBORA", old - 1000, "Older reply"});
        // This row is the newest one from the society's sender. The later row from another sender
        // is skipped by the sender match.
        Inbox.ROWS.add(new Object[]{"KILIMOBORA", old, "Paid Ksh 500"});
        Inbox.ROWS.add(new Object[]{"OTHER", old + 1000, "Not ours"});
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        home.findViewById(R.id.btnBottomReprint).performClick();
        // The expected layout is four feed lines, the header with its escape expanded, a blank
        // line, the body with a leading space, the footer, and seven feed lines. Width and margin
        // are then applied through wrapToPaperWidth itself.
        String body = "\n\n\n\nKILIMO\nBORA\n\n Paid Ksh 500\n\nThank you\n\n\n\n\n\n\n";
        assertEquals(Home.wrapToPaperWidth(body, 20, 2), printed(home));

        // A second reprint releases the first one's socket and reader thread.
        BluetoothSocket first = home.mmSocket;
        Thread firstReader = home.workerThread;
        home.findViewById(R.id.btnBottomReprint).performClick();
        assertFalse(first.isConnected());
        assertFalse(firstReader.isAlive());
        // stopWorker tells the second reader thread to stop, so it does not outlive the test.
        home.stopWorker = true;
    }

    @Test
    public void pollPrintsAFreshReplyAndSkipsAnOldOne() throws Exception {
        // This reply is a minute old, so the poll below does not print it; mmSocket stays null
        // because no connection is opened.
        Inbox.ROWS.add(new Object[]{"KILIMOBORA", System.currentTimeMillis() - 60_000, "Old reply"});
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.getMessages("KILIMOBORA", false);
        assertNull(home.mmSocket);

        // A poll that comes 20 s after the previous one, as a slow print makes it, still prints a reply from 15 s ago.
        Inbox.ROWS.add(new Object[]{"KILIMOBORA", System.currentTimeMillis() - 15_000, "Late reply"});
        // Moving lastSmsCheck 20 s back puts the reply from 15 s ago inside the poll's window.
        home.lastSmsCheck = System.currentTimeMillis() - 20_000;
        home.getMessages("KILIMOBORA", false);
        assertTrue(printed(home).contains("Late reply"));
        home.stopWorker = true;

        Inbox.ROWS.add(new Object[]{"KILIMOBORA", System.currentTimeMillis(), "Fresh reply"});
        // With print_receipts on, a newly set-up Home starts polling by itself. Each round sleeps
        // so the background work can run, then idles the looper, and stops once a socket exists or
        // after 100 rounds of about 50 ms.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("print_receipts", true).commit();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home polling = controller.get();
        for (int i = 0; i < 100 && polling.mmSocket == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(printed(polling).contains("Fresh reply"));
        polling.stopWorker = true;
        controller.pause();
    }

    @Test
    public void wrappingKeepsToThePaperWidth() {
        // Centred in width less margin; long words are cut; a width of 0 leaves the text as it is.
        assertEquals("  ab", Home.wrapToPaperWidth("ab", 4, 2));
        // Width 10 less margin 2 leaves 8 columns; the centring pad is (8 - 3) / 2 = 2, and the
        // margin adds 2 more, giving 4 spaces.
        assertEquals("    abc", Home.wrapToPaperWidth("abc", 10, 2));
        // Width 5 less margin 1 leaves 4, so the word is cut into abcd, efgh and ij; the last
        // piece gets a pad of (4 - 2) / 2 = 1 plus the margin.
        assertEquals(" abcd\n efgh\n  ij", Home.wrapToPaperWidth("abcdefghij", 5, 1));
        assertEquals("one\ntwo", Home.wrapToPaperWidth("one two", 4, 0));
        // Blank lines in the input are kept as blank lines.
        assertEquals("a\n\nb", Home.wrapToPaperWidth("a\n\nb", 1, 0));
        assertEquals("any text", Home.wrapToPaperWidth("any text", 0, 3));
        // When the margin exceeds the width there is no centring pad, but the margin's spaces are
        // still added.
        assertEquals("     x", Home.wrapToPaperWidth("x", 3, 5));
    }

    /** What reached the printer's socket. */
    private static String printed(Home home) throws IOException, InterruptedException {
        // The shadow socket collects what was written in this sink. The write may happen off the
        // test thread, so this polls up to 100 times, 20 ms apart, until bytes appear, then reads
        // whatever is available.
        InputStream sink = shadowOf(home.mmSocket).getOutputStreamSink();
        for (int i = 0; i < 100 && sink.available() == 0; i++) Thread.sleep(20);
        byte[] bytes = new byte[sink.available()];
        int read = sink.read(bytes);
        // Decoded with the default charset; these tests only print ASCII text.
        return new String(bytes, 0, read);
    }
}
