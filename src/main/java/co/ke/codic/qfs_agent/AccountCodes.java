/*
 * Collects a phone number and 4-character PIN, builds an account-codes request string and hands it
 * to the Confirmation screen rather than sending it here. onCreate lays out and themes the form;
 * sendRequest validates the two fields, builds the request with SendServerRequests and passes it
 * on as intent extras.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class AccountCodes extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_codes);

        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        // Send button tint.
        View sendBtn = findViewById(R.id.button1);
        ThemeManager.tintViewBackground(sendBtn, ThemeManager.getSelectedColor(this));

        // Sub-screen: no bottom-bar tab is highlighted.
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.account_codes, menu);
        return true;
    }

    public void sendRequest(View v)
    {
        EditText sPhone = findViewById(R.id.cphone);
        EditText sPin = findViewById(R.id.editText1);

        String strPhone = sPhone.getText().toString();
        String strPin = sPin.getText().toString();

        // Only a PIN of exactly four characters (digits are not checked) together with a non-empty
        // phone passes. Otherwise a toast is shown and the form stays open.
        if (strPin.length() != 0 && strPin.length() == 4 && strPhone.length() != 0)
        {
            SendServerRequests ss = new SendServerRequests();

            String sacco = ss.getSacco(getBaseContext());

            String phonePinSection = ss.getEncryptedPin(strPin)+"#"+strPhone;

            // Example: sacco S, encrypted PIN E and phone P give "codic S*12002#E#P".
            String request = "codic "+sacco+"*12002#"+phonePinSection;

            String confirmmsg = "Get account codes?";

            Intent intent = new Intent(getApplicationContext(), Confirmation.class);
            intent.putExtra("confirmation_message", confirmmsg);
            intent.putExtra("request_message", request);
            startActivity(intent);

            // Finishing drops this form, so Back from Confirmation skips past it.
            finish();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();
        }
    }
}
