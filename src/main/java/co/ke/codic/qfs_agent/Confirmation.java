/*
 * Forms pass two extras: confirmation_message is the readable prompt shown here, and
 * request_message is the composed SMS text. The request is read from the intent again only when OK
 * is pressed, so the screen keeps no state of its own.
 */
package co.ke.codic.qfs_agent;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the prompt a form built and, on OK, sends the form's request by SMS to the society's
 * gateway number (the server_address setting). Cancel and Back close without sending.
 */
public class Confirmation extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));

        TextView prompt = findViewById(R.id.message);
        // TextView shows a missing extra, which arrives as null, as empty text rather than
        // failing.
        prompt.setText(getIntent().getStringExtra("confirmation_message"));

        View ok = findViewById(R.id.button1);
        ThemeManager.tintViewBackground(ok, ThemeManager.getSelectedColor(this));
        ok.setOnClickListener(v -> send());
        findViewById(R.id.button).setOnClickListener(v -> finish());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirmation, menu);
        return true;
    }

    private void send() {
        String request = getIntent().getStringExtra("request_message");
        // An unset server_address falls back to the first entry of server_address_values, so a
        // fresh install still has a number to send to.
        String server = PreferenceManager.getDefaultSharedPreferences(this).getString("server_address",
                getResources().getStringArray(R.array.server_address_values)[0]);
        // No sent or delivery intents are passed, so the toast below reports only that the text
        // was handed to the system.
        SmsManager.getDefault().sendTextMessage(server, null, request, null, null);
        Toast.makeText(getApplicationContext(), "Request sent", Toast.LENGTH_LONG).show();
        // The calling form has already finished itself, so closing here goes back to whatever
        // screen opened that form.
        finish();
    }
}
