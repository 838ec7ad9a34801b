package co.ke.codic.qfs_agent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends BaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 100; // Unique code for permission request

    private static Home instance; // Static reference to the Home instance

    String[] labels = {
            " Cash Via Agent",
            " Deposit Via Agent",
            " My Balances",
            " Guarantors",
            " Pay for Goods",
            " Pay other Mpesa",
            " Funds Transfer",
            " Buy Airtime",
            " Pay Bills",
            " Other Options ...",
            " Reprint Last Message",
            " Settings",
    };
    Integer[] imageId = {
            R.drawable.withdraw,
            R.drawable.deposit,
            R.drawable.balance,
            R.drawable.guarantor,
            R.drawable.pay,
            R.drawable.mpesa,
            R.drawable.transfer,
            R.drawable.airtime,
            R.drawable.bills,
            R.drawable.more,
            R.drawable.otherairtime,
            R.drawable.info
    };

    private static final String[] PAY_BILLS_LABELS = {
            "Pay any Bill",
            "KPLC Prepaid",
            "KPLC Postpaid",
            "Nairobi Water",
            "DSTV",
            "ZUKU",
            "Coop Bank"
    };

    private static final int[] PAY_BILLS_ICONS = {
            R.drawable.otherairtime,
            R.drawable.prepaidmeter,
            R.drawable.kplc,
            R.drawable.nairobiwater,
            R.drawable.dstv,
            R.drawable.zuku,
            R.drawable.coop
    };

    private static final String[] PAY_BILLS_CODES = {
            null,
            "50002",
            "50003",
            "50004",
            "50005",
            "50006",
            "50007"
    };
    private View topBar;
    private View topSelectorPanel;
    private SharedPreferences prefs;

    public Home() {
    }
    Context activityContext;
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        instance = this; // Set the instance to this activity
        retrypolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        // Request necessary permissions
        requestNecessaryPermissions();

        // Load user preference
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        String my_sacco_number = prefs.getString("my_sacco_number", "unset");
        if (my_sacco_number.contains("unset")) {
            Home.get_sacco_list(getBaseContext());
            Toast.makeText(getBaseContext(), "Prefered society not set.", Toast.LENGTH_SHORT).show();
        }

        Boolean print_state = prefs.getBoolean("print_receipts", false);
        if (print_state && !hasRequiredPermissions()) {
            Toast.makeText(this, "SMS permission required for receipt printing", Toast.LENGTH_LONG).show();
        }

        setupChrome();
        setupQuickActionsStrip();
        setupPanels();
        setupPayBillsPanel();
        setupBottomBar();
    }

    private void setupChrome() {
        topBar = findViewById(R.id.topBar);
        topSelectorPanel = findViewById(R.id.topSelectorPanel);

        View headerQuickAccess = findViewById(R.id.panelHeaderQuickAccess);
        View headerWithdrawDeposit = findViewById(R.id.panelHeaderWithdrawDeposit);
        View headerEnquiries = findViewById(R.id.panelHeaderEnquiries);
        View headerPayments = findViewById(R.id.panelHeaderPayments);
        View headerPayBills = findViewById(R.id.panelHeaderPayBills);

        ThemeManager.applyChrome(this, topBar, headerQuickAccess, headerWithdrawDeposit,
                headerEnquiries, headerPayments, headerPayBills);

        ImageButton btnSelector = findViewById(R.id.btnAccountSelector);
        btnSelector.setOnClickListener(v -> toggleTopSelector());

        findViewById(R.id.rowAccountDetails).setOnClickListener(v -> {
            hideTopSelector();
            showAccountDetails();
        });
        findViewById(R.id.rowSettings).setOnClickListener(v -> {
            hideTopSelector();
            startActivity(new Intent(instance, MyPreferencesActivity.class));
        });
        findViewById(R.id.rowSaccoLogin).setOnClickListener(v -> {
            hideTopSelector();
            startActivity(new Intent(getApplicationContext(), Login.class));
        });
        findViewById(R.id.rowSaccoLogout).setOnClickListener(v -> {
            hideTopSelector();
            startActivity(new Intent(getApplicationContext(), LogOut.class));
        });
        findViewById(R.id.rowLockApp).setOnClickListener(v -> {
            hideTopSelector();
            Intent lockIntent = new Intent(getApplicationContext(), LockActivity.class);
            startActivity(lockIntent);
        });
    }

    private void toggleTopSelector() {
        if (topSelectorPanel.getVisibility() == View.VISIBLE) {
            hideTopSelector();
        } else {
            topSelectorPanel.setVisibility(View.VISIBLE);
        }
    }

    private void hideTopSelector() {
        topSelectorPanel.setVisibility(View.GONE);
    }

    private void showAccountDetails() {
        String sacco = prefs.getString("my_sacco_name", "");
        String number = prefs.getString("my_sacco_number", "unset");
        String serviceId = prefs.getString("my_sacco_id", "");
        String message;
        if (number.contains("unset") || number.isEmpty()) {
            message = getString(R.string.account_details_no_society);
        } else {
            message = "Society: " + sacco + "\nAccount No: " + number + "\nService ID: " + serviceId;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.account_details_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void setupQuickActionsStrip() {
        LinearLayout container = findViewById(R.id.quickActionsContainer);
        int size = dp(48);
        int margin = dp(10);
        for (int i = 0; i < labels.length; i++) {
            ImageView item = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginEnd(margin);
            item.setLayoutParams(lp);
            item.setBackgroundResource(R.drawable.bg_circle_icon);
            int pad = dp(9);
            item.setPadding(pad, pad, pad, pad);
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.setImageResource(imageId[i]);
            item.setContentDescription(labels[i].trim());
            final int idx = i;
            item.setOnClickListener(v -> navigateForIndex(idx));
            container.addView(item);
        }
    }

    private int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(value * density);
    }

    private void navigateForIndex(int position) {
        switch (position) {
            case 0:
                open(AgentCash.class);
                break;
            case 1:
                open(AgentDeposit.class);
                break;
            case 2:
                open(MyBalances.class);
                break;
            case 3:
                open(GuarantorOption.class);
                break;
            case 4:
                open(PayForGoods.class);
                break;
            case 5:
                open(PayOtherMpesa.class);
                break;
            case 6:
                open(FundsTransferOption.class);
                break;
            case 7:
                open(BuyAirtimeMenu.class);
                break;
            case 8:
                open(PayBillsOption.class);
                break;
            case 9:
                open(MoreOne.class);
                break;
            case 10:
                reprintLastMessage();
                break;
            case 11:
                open(MyPreferencesActivity.class);
                break;
        }
    }

    private void setupPanels() {
        findViewById(R.id.btnCashAgent).setOnClickListener(v -> open(AgentCash.class));
        findViewById(R.id.btnDepositAgent).setOnClickListener(v -> open(AgentDeposit.class));
        findViewById(R.id.btnPayOtherMpesa).setOnClickListener(v -> open(PayOtherMpesa.class));

        findViewById(R.id.btnSavingsBalance).setOnClickListener(v -> openBalance("savings"));
        findViewById(R.id.btnLoanBalance).setOnClickListener(v -> openBalance("loan"));
        findViewById(R.id.btnGuarantors).setOnClickListener(v -> open(GuarantorOption.class));

        findViewById(R.id.btnPayForGoods).setOnClickListener(v -> open(PayForGoods.class));
        findViewById(R.id.btnMyAirtime).setOnClickListener(v -> open(MyAirtime.class));
        findViewById(R.id.btnOtherAirtime).setOnClickListener(v -> open(BuyAirtime.class));
        findViewById(R.id.btnInternalTransfer).setOnClickListener(v -> open(FundsTransferOption.class));
    }

    private void openBalance(String balanceType) {
        Intent intent = new Intent(getApplicationContext(), MyBalances.class);
        intent.putExtra("balance_type", balanceType);
        startActivity(intent);
    }

    private void setupPayBillsPanel() {
        LinearLayout panel = findViewById(R.id.panelBodyPayBills);
        View.OnClickListener[] listeners = new View.OnClickListener[PAY_BILLS_LABELS.length];
        for (int i = 0; i < PAY_BILLS_LABELS.length; i++) {
            final String code = PAY_BILLS_CODES[i];
            listeners[i] = v -> {
                if (code == null) {
                    open(PayAnyPaybill.class);
                } else {
                    Intent intent = new Intent(getApplicationContext(), PaySpecificBill.class);
                    intent.putExtra(PayBillsOption.EXTRA_MESSAGE, code);
                    startActivity(intent);
                }
            };
        }
        PanelGridBuilder.buildRow(this, panel, PAY_BILLS_LABELS, PAY_BILLS_ICONS, listeners);
    }

    private void setupBottomBar() {
        BottomBarHelper.setup(this, BottomBarHelper.Tab.HOME);
    }

    public void reprintLastMessage() {
        String my_sacco_smsid = prefs.getString("my_sacco_smsid", "unset");
        getMessages(my_sacco_smsid, true);
    }

    private void open(Class<?> target) {
        startActivity(new Intent(getApplicationContext(), target));
    }

    public static Home getInstance() {
        return instance; // Method to get the instance of Home
    }

    // Method to request necessary permissions
    private void requestNecessaryPermissions() {
        ArrayList<String> permissionsToRequest = new ArrayList<>();

        // Check and add permissions that are not granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_SMS);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.SEND_SMS);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ introduced new Bluetooth permissions
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.BLUETOOTH_SCAN);
            }
        }

        // Request permissions if there are any that are not granted
        if (!permissionsToRequest.isEmpty()) {
            QfsAgentApp.expectSystemDialog(this);
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    private boolean hasRequiredPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    private volatile boolean smsPollingActive = false;
    /** When the running poll last queried the inbox; 0 before its first query. */
    volatile long lastSmsCheck = 0;

    private void startSmsPolling() {
        if (smsPollingActive) {
            return;
        }
        smsPollingActive = true;
        // A restarted poll looks back 10 seconds, not to a query from before the pause.
        lastSmsCheck = 0;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                while (smsPollingActive) {
                    System.out.println("Sms Lookup ...");

                    // Load user preference
                    SharedPreferences prefs =
                            PreferenceManager.getDefaultSharedPreferences(Home.this.getBaseContext());
                    String my_sacco_smsid = prefs.getString("my_sacco_smsid", "unset");
                    // Check for and print any SMS Messages from this sender.
                    getMessages(my_sacco_smsid, false);

                    try {
                        Thread.sleep(10000); // Wait before the next poll.
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }

        });
    }

    private void stopSmsPolling() {
        smsPollingActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(Home.this.getBaseContext());
        Boolean print_state = prefs.getBoolean("print_receipts", false);
        if (print_state && hasRequiredPermissions()) {
            startSmsPolling();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSmsPolling();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(Home.this.getBaseContext());
            Boolean print_state = prefs.getBoolean("print_receipts", false);
            // Check if SMS read permission was granted
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_SMS) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (print_state) {
                        startSmsPolling();
                    }
                    return;
                }
            }
        }
    }

    public static void get_sacco_list(Context ctx) {
        //Tell the user this is now loading
        String message = "Contacting agent-service.example ...";
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();

        RequestQueue queue = SecureVolley.newRequestQueue(ctx);

        String url = "https://agent-service.example:55000/service/saccos.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONArray saccos = new JSONArray(result);

                            String[] listItems = new String[saccos.length() - 1];

                            String[] subtitle = new String[saccos.length() - 1];
                            String[] serviceid = new String[saccos.length() - 1];
                            String[] smsId = new String[saccos.length() - 1];
                            Integer[] imageId = new Integer[saccos.length() - 1];

                            for (int x = 0; x < saccos.length() - 1; x++) {
                                JSONObject entry = saccos.getJSONObject(x);

                                System.out.println(entry.getString("acc_no"));
                                listItems[x] = entry.getString("owner");
                                subtitle[x] = "*" + entry.getString("acc_no");
                                serviceid[x] = entry.getString("serviceid");
                                smsId[x] = entry.getString("senderId");
                                imageId[x] = R.drawable.pay;
                            }

                            //passing the arrays into the custom list adapter
                            CollectionListAdapter collectionAdapter = new CollectionListAdapter(instance, listItems, subtitle, serviceid, smsId, imageId, saccos.length());
                            //passing the custom list adapter to the related custom dialog
                            final CollectionListDialog saccoListDialog = new CollectionListDialog(instance, collectionAdapter);
                            //logic to select something from the custom list
                            saccoListDialog.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The shown list may be filtered: find the tapped society in the full list.
                                    position = Arrays.asList(listItems).indexOf(collectionAdapter.getItem(position));
                                    SharedPreferences prefs =
                                            PreferenceManager.getDefaultSharedPreferences(ctx);
                                    SharedPreferences.Editor editor =
                                            prefs.edit();

                                    editor.putString("my_sacco_number", subtitle[position].replace("*", "")); //account number
                                    editor.putString("my_sacco_name", listItems[position]); //society name
                                    editor.putString("my_sacco_id", serviceid[position]); //service id
                                    editor.putString("my_sacco_smsid", smsId[position]);
                                    editor.commit();

                                    Toast.makeText(ctx, "Sacco Number: " + subtitle[position] + "\nSacco Name: " + listItems[position] + "\nSacco Service Id: " + serviceid[position]
                                            + "\nSacco SMS Id: " + smsId[position] + "\n", Toast.LENGTH_LONG).show();
                                    //hide the custom alert dialog
                                    saccoListDialog.hide();
                                }
                            });

                            //long presses are consumed without action
                            saccoListDialog.list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    return true;
                                }
                            });

                            //set the header of the custom list
                            saccoListDialog.setTitle("Select Society");
                            //create the dialog
                            saccoListDialog.create();
                            //display or show the dialog
                            saccoListDialog.show();

                        } catch (JSONException jsonexc) {
                            jsonexc.printStackTrace();
                            Toast.makeText(ctx, "ERROR:: " + jsonexc.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ctx, "ERROR:: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        //Set the timeout in case of a slow internet connection.
        stringRequest.setRetryPolicy(retrypolicy);
        queue.add(stringRequest);
    }

    public void getMessages(String sender, boolean forcePrint) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("READ_SMS permission not granted");
            return;
        }

        // A poll looks back to the previous poll's query, however long it took to print; the first
        // one looks back 10 seconds.
        long checkedAt = System.currentTimeMillis();
        long since = lastSmsCheck > 0 ? lastSmsCheck : checkedAt - 10000;
        if (!forcePrint) lastSmsCheck = checkedAt;

        // Querying the SMS inbox for all SMS from sender, newest first
        Cursor cursor = this.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"_id", "thread_id", "address", "person", "date", "body"}, "address = ?", new String[]{sender}, "date DESC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {// The newest message from this sender
                String body = cursor.getString(5);
                long dateColumn = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                long now = System.currentTimeMillis();
                long difference = now - dateColumn;
                long diffInSeconds = difference / 1000;
                String inboxMessage = " " + body;

                System.out.println("MESSAGE: ( " + diffInSeconds + " )" + inboxMessage);
                // Only print messages received since the previous poll, unless forced
                if (dateColumn > since || forcePrint) {
                    bluetooth_print_message(inboxMessage); // The parse and send to Bluetooth printing function.
                }

            }
            cursor.close();
        }
    }

    public void deleteSMS(Context context, String message, String number) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {
                // You can directly ask for the permission.
                QfsAgentApp.expectSystemDialog(this);
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_SMS},
                        /* REQUEST_CODE */1);
            }
        } else {
            Cursor cursor = null;
            try {
                System.out.println("Deleting SMS from inbox");

                // Uri to access SMS messages
                Uri uriSms = Uri.parse("content://sms/inbox");

                // Query all SMS in the inbox
                cursor = context.getContentResolver().query(uriSms, new String[]{"_id", "thread_id", "address", "person", "date", "body"}, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(0);
                        long threadId = cursor.getLong(1);
                        String address = cursor.getString(2);
                        String body = cursor.getString(5);

                        // Check if the current SMS is from the desired number
                        if (address.equals(number)) {
                            System.out.println("Deleting SMS with id: " + threadId);
                            // Uri to delete the specific SMS
                            Uri deleteUri = Uri.parse("content://sms/inbox/" + id);

                            // Delete the SMS
                            context.getContentResolver().delete(deleteUri, null, null);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                System.out.println("Could not delete SMS from inbox: " + e.getMessage());
            } finally {
                // Closed on every path: an empty inbox and a failed loop too.
                if (cursor != null) cursor.close();
            }
        }
    }

    InputStream mmInputStream;
    OutputStream mmOutputStream;
    BluetoothDevice mmDevice;
    Set<BluetoothDevice> pairedDevices;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothSocket mmSocket;
    Thread workerThread;
    byte[] readBuffer;
    int readBufferPosition;
    volatile boolean stopWorker;
    int socketTimeout = 30000;
    static RetryPolicy retrypolicy;

    public void bluetooth_print_message(String message) {
        // message should start with a blank space: " RECEIPT DETAILS:"
        // Connect to Bluetooth using Preferred Printer.
        try {
            findBTPrinter();
            openBTPrinter2();
            if (mmOutputStream != null) {
                sendData(message);
            } else {
                System.out.println("No Bluetooth printer connected; skipping print");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Finds the user preference device name and connects to it
    void findBTPrinter() {
        try {

            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // Bluetooth Permissions Check.

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Check Android SDK version
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    QfsAgentApp.expectSystemDialog(this);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
                    return;
                }
            }

            //Load user preference
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(Home.this.getBaseContext());
            //Check for the printer in the paired list
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() > 0) {
                for (BluetoothDevice device : bondedDevices) {
                    String printer = prefs.getString("my_printer", "unset");
                    if (device.getName().equals(printer)) {
                        mmDevice = device;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** @noinspection ExtractMethodRecommender*/
    public void findBT(String message, String sender) {

        try {
            //Initialize Bluetooth Adapter
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return;
            }

            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        QfsAgentApp.expectSystemDialog(this);
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, /* REQUEST_CODE */1);
                        return;
                    }
                }

                QfsAgentApp.expectSystemDialog(this);
                startActivityForResult(enableBluetooth, 0);
            }

            pairedDevices = mBluetoothAdapter.getBondedDevices();

            List<String> deviceNames = new ArrayList<String>();
            for (BluetoothDevice bt : pairedDevices)
                deviceNames.add(bt.getName());

            Toast.makeText(getApplicationContext(), "Showing Paired Devices", Toast.LENGTH_SHORT).show();

            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, deviceNames);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            activityContext = this;

            builder.setTitle("BT").setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            QfsAgentApp.expectSystemDialog(activityContext);
                            ActivityCompat.requestPermissions((Activity) activityContext, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, /* REQUEST_CODE */1);

                            return;
                        }
                    }

                    pairedDevices = mBluetoothAdapter.getBondedDevices();

                    if (pairedDevices.size() > 0) {
                        for (BluetoothDevice device : pairedDevices) {
                            if (device.getName().equals(adapter.getItem(which))) {
                                mmDevice = device;
                                break;
                            }
                        }


                    }

                    try {
                        openBTScale();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.create();
            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void btConnect(String weightBt) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                QfsAgentApp.expectSystemDialog(this);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, /* REQUEST_CODE */1);
                return;
            }
        }

        pairedDevices = mBluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getName().equals(weightBt)) {
                    mmDevice = device;
                    break;
                }
            }


        }

        try {
            openBTScale();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void openBTScale() throws IOException {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SPP UUID

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    QfsAgentApp.expectSystemDialog(this);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, /* REQUEST_CODE */1);
                    return;
                }
            }

            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            mmSocket.connect();
            mmOutputStream = mmSocket.getOutputStream();
            mmInputStream = mmSocket.getInputStream();
            beginListenForData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bluetooth Printing 2
    void openBTPrinter2() throws IOException {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SPP UUID

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    QfsAgentApp.expectSystemDialog(this);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, /* REQUEST_CODE */1);
                    System.out.println("458 PERMISSION --- DENIED....");
                    return;
                }
            }
            System.out.println("461 PERMISSION --- GRANTED....");

            // The previous print's reader thread and socket are released before a new connection.
            stopWorker = true;
            if (workerThread != null) workerThread.join();
            if (mmSocket != null) mmSocket.close();
            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            // secure socket
            try {
                mmSocket.connect();
            } catch (IOException e) {
                e.printStackTrace();
                // Retry once with a new socket
                mmSocket.close();
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
                mmSocket.connect();
            }

            mmOutputStream = mmSocket.getOutputStream();
            mmInputStream = mmSocket.getInputStream();
            beginListenForData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bluetooth Printing 1
    void openBTPrinter() throws IOException {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SPP UUID

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    QfsAgentApp.expectSystemDialog(this);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, /* REQUEST_CODE */1);
                    return;
                }
            }

            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            mmSocket.connect();
            mmOutputStream = mmSocket.getOutputStream();
            mmInputStream = mmSocket.getInputStream();
            beginListenForData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void beginListenForData() {
        try {
            final Handler handler = new Handler();
            final byte delimiter = 61; //This is the ASCII code for '='
            final byte delimiter2 = 32; //This is the ASCII code for a space

            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];
            workerThread = new Thread(new Runnable() {
                public void run() {
                    while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                        try {
                            int bytesAvailable = mmInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    if (b == delimiter || b == delimiter2) {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                        final String data = new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;
                                        handler.post(new Runnable() {
                                            public void run() {
                                                String cleaned = data.replace("", "").replace("@", "").replace("A", "")
                                                        .replace("B", "").replace("C", "").replace("\u0002", "");

                                                if (cleaned.trim().length() > 0)
                                                    try {
                                                        System.out.println(cleaned + "\n");
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }

                                            }
                                        });
                                    } else {
                                        if (readBufferPosition < 1024)
                                            readBuffer[readBufferPosition++] = b;
                                        else
                                            readBufferPosition = 0;
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            stopWorker = true;
                        }
                    }
                }
            });

            workerThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void sendData(String message) throws IOException {

        // Load user preference for the receipt layout
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Home.this.getBaseContext());

        final String header_text = prefs.getString("header_text", "");
        final String footer_text = prefs.getString("footer_text", "");

        String full_message = header_text.replace("\\n", "\n");

        int receiptWidth = 48;
        int leftMargin = 3;
        try {
            receiptWidth = Integer.parseInt(prefs.getString("receipt_width", "48"));
        } catch (NumberFormatException ignored) {
        }
        try {
            leftMargin = Integer.parseInt(prefs.getString("receipt_left_margin", "3"));
        } catch (NumberFormatException ignored) {
        }

        String body = "\n\n\n\n"
                + full_message
                + "\n\n" + message
                + "\n\n" + footer_text;

        // Trailing line feeds so the receipt clears the printer
        body += "\n\n\n\n\n\n\n";
        String wrappedMessage = wrapToPaperWidth(body, receiptWidth, leftMargin);

        try {
            System.out.println("PRINT MESSAGE:   " + wrappedMessage);
            mmOutputStream.write(wrappedMessage.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String wrapToPaperWidth(String message, int receiptWidth, int leftMargin) {
        if (receiptWidth <= 0) {
            return message;
        }
        int margin = Math.max(leftMargin, 0);
        int contentWidth = Math.max(receiptWidth - margin, 1);
        StringBuilder wrapped = new StringBuilder();
        String[] lines = message.split("\n", -1);
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            String line = lines[lineIndex];
            int offset = 0;
            while (offset < line.length()) {
                int remaining = line.length() - offset;
                int breakAt;
                if (remaining <= contentWidth) {
                    breakAt = line.length();
                } else {
                    breakAt = offset + contentWidth;
                    int lastSpace = line.lastIndexOf(' ', breakAt);
                    if (lastSpace > offset) {
                        breakAt = lastSpace;
                    }
                }
                wrapped.append(centerLine(line.substring(offset, breakAt), contentWidth, margin));
                offset = breakAt;
                while (offset < line.length() && line.charAt(offset) == ' ') {
                    offset++;
                }
                if (offset < line.length()) {
                    wrapped.append('\n');
                }
            }
            if (lineIndex < lines.length - 1) {
                wrapped.append('\n');
            }
        }
        return wrapped.toString();
    }

    private static String centerLine(String line, int contentWidth, int leftMargin) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < leftMargin; i++) {
            out.append(' ');
        }
        if (!line.isEmpty() && line.length() < contentWidth) {
            int padding = (contentWidth - line.length()) / 2;
            for (int i = 0; i < padding; i++) {
                out.append(' ');
            }
        }
        out.append(line);
        return out.toString();
    }

    void closeBT() throws IOException {
        try {
            stopWorker = true;
            mmOutputStream.close();
            mmInputStream.close();
            mmSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show_loading() {

        String message = "Loading....";
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();

        System.out.println("BSL: GOT HERE");
        final Dialog loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading);
        loadingDialog.setTitle("Title...");

        LinearLayout master = loadingDialog.findViewById(R.id.master);
        master.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                hide_dialog();
            }
        });

        // now that the dialog is set up, it's time to show it
        loadingDialog.show();

    }

    public void hide_dialog() {
    }
}
