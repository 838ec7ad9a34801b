/*
 * Creates a loan-products request from a phone number and a four-character PIN and sends it to
 * Confirmation to be approved. onCreate sets up the themed layout, the back button and the bottom
 * bar. sendRequest checks the two fields, gets the sacco value and the encrypted PIN from
 * SendServerRequests, and forwards the fixed prompt and the request as extras.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class LoanProducts extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view hierarchy has to exist before the lookups below run.
        setContentView(R.layout.loan_products);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        // Tint outlined button surfaces with the user's preferred accent.
        ThemeManager.tintViewBackground(
                findViewById(R.id.button1),
                ThemeManager.getSelectedColor(this));
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loan_products, menu);
        return true;
    }
    public void sendRequest(View v) {
        EditText cphone = findViewById(R.id.cphone);
        // The PIN field in this layout is editText1.
        EditText pin = findViewById(R.id.editText1);

        String phone = cphone.getText().toString();
        String sendPin = pin.getText().toString();

        String confirmationMessage = "Get loan products?";
        String message = "";
        // Length alone decides: a PIN of exactly four characters plus any non-empty phone is
        // accepted.
        if (sendPin.length() != 0  && sendPin.length() == 4 && phone.length() != 0) {
            SendServerRequests sendht = new SendServerRequests();
            String sacco = sendht.getSacco(getBaseContext());
            String encryptedPin = sendht.getEncryptedPin(sendPin);
            // The request reads "codic S*12003#E#phone", where S is the sacco value and E is the
            // encrypted PIN.
            message = "codic " + sacco + "*" + "12003" +"#" + encryptedPin + "#" +phone ;
            Intent i = new Intent(getApplicationContext(), Confirmation.class);
            i.putExtra("confirmation_message", confirmationMessage);
            i.putExtra("request_message", message);
            startActivity(i);
            // The form closes after Confirmation starts, so it is not left open behind it.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();

        }
    }
}
