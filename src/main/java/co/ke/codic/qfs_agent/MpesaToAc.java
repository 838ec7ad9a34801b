/*
 * Collects a phone number, account type, amount and 4-digit PIN for an M-Pesa-to-account request.
 * sendRequest validates the fields, builds the request string with an encrypted PIN and opens
 * Confirmation with it instead of sending it. onCreate only styles the screen and sets up the back
 * button and bottom bar.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class MpesaToAc extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpesa_to_ac);

        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        ThemeManager.tintViewBackground(findViewById(R.id.send),
                ThemeManager.getSelectedColor(this));

        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mpesa_to, menu);
        return true;
    }

    public void sendRequest(View view) {
        EditText mobile = findViewById(R.id.cphone);
        EditText account = findViewById(R.id.actype);
        EditText amountText = findViewById(R.id.amount);
        EditText pin = findViewById(R.id.pin);

        String cphone = mobile.getText().toString();
        String actype = account.getText().toString();
        String amount = amountText.getText().toString();
        String pincode = pin.getText().toString();

        // Every field must be non-empty and the PIN exactly 4 characters long. The non-zero PIN
        // test is redundant with the == 4 test. The amount is not checked to be numeric.
        if ((pincode.length() != 0) && (amount.length() != 0) &&
                (pincode.length() == 4) && (actype.length() != 0) &&
                (cphone.length() != 0)) {
            SendServerRequests ssrq = new SendServerRequests();
            String sacco = ssrq.getSacco(getBaseContext());
            // The fields are joined after the "*40003#" code in a fixed order. For example,
            // account type 1, amount 500 and phone 0712 give "codic S*40003#1#500#<encrypted
            // pin>#0712" for sacco S.
            String message = "codic " + sacco + "*40003#" + actype + "#"
                    + amount + "#" + ssrq.getEncryptedPin(pincode) + "#" + cphone;

            Intent intent = new Intent(getApplicationContext(), Confirmation.class);
            intent.putExtra("confirmation_message", "Mpesa to A/c?");
            intent.putExtra("request_message", message);
            startActivity(intent);

            // This form is finished only when a request was built. On invalid input the form stays
            // open with its entries.
            this.finish();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please enter both the a/c type, amount and 4 digit Pin",
                    Toast.LENGTH_LONG).show();
        }
    }
}
