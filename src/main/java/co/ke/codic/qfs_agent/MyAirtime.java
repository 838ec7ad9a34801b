/*
 * Collects an amount, phone number and 4-digit PIN to buy airtime for oneself. sendRequest checks
 * the fields, builds a request string with an encrypted PIN and a prompt that shows the amount,
 * and hands both to Confirmation. The user confirms there, so nothing is sent from this screen.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class MyAirtime extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_airtime);

        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        ThemeManager.tintViewBackground(findViewById(R.id.send),
                ThemeManager.getSelectedColor(this));

        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_airtime, menu);
        return true;
    }

    public void sendRequest(View view) {
        EditText mobile = findViewById(R.id.cphone);
        EditText amountText = findViewById(R.id.amount);
        EditText pin = findViewById(R.id.pin);

        String cphone = mobile.getText().toString();
        String amount = amountText.getText().toString();
        String pincode = pin.getText().toString();

        // The PIN must be exactly 4 characters and the amount and phone must be non-empty.
        // Anything else shows the toast and keeps the form open.
        if ((pincode.length() == 4) && (amount.length() != 0) &&
                (cphone.length() != 0)) {
            SendServerRequests ssrq = new SendServerRequests();
            String sacco = ssrq.getSacco(getBaseContext());
            // After the code, the segments "1#4#" are fixed in every request, followed by the
            // amount, the encrypted PIN and the phone, each separated by '#'.
            String message = "codic " + sacco + "*40004#1#4#" + amount +
                    "#" + ssrq.getEncryptedPin(pincode) + "#" + cphone;
            // For example, an amount of 100 gives the prompt "Buy Ksh 100 of airtime for self?".
            // The amount text is used exactly as typed.
            String confirmation = "Buy Ksh " + amount + " of airtime for self?";

            Intent intent = new Intent(getApplicationContext(), Confirmation.class);
            intent.putExtra("confirmation_message", confirmation);
            intent.putExtra("request_message", message);
            startActivity(intent);

            // Closing the form after handing off means that pressing back from Confirmation skips
            // this form.
            this.finish();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please enter a 4 digit Pin, phone and amount",
                    Toast.LENGTH_LONG).show();
        }
    }
}
