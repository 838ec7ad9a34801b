/*
 * Turns a phone number and a four-character PIN into an enquire-status request string and hands
 * it, with a prompt, to the Confirmation screen. onCreate lays out the themed screen. sendRequest
 * reads both fields, checks their lengths, gets the sacco value and the encrypted PIN from a new
 * SendServerRequests, and starts Confirmation with the two strings as extras.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class Enquirestatus extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before any findViewById call, because those calls look views up
        // inside it.
        setContentView(R.layout.enquirestatus);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        // Tint outlined button surfaces with the user's preferred accent.
        ThemeManager.tintViewBackground(
                findViewById(R.id.sendmessage),
                ThemeManager.getSelectedColor(this));
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.enquirestatus, menu);
        return true;
    }

    public void sendRequest(View v) {
        EditText cphone = findViewById(R.id.cphone);
        EditText pin = findViewById(R.id.pin);

        String phone = cphone.getText().toString();
        String sendPin = pin.getText().toString();

        String confirmationMessage = "Enquire status?";
        String message = "";
        // Only lengths are checked: a PIN of exactly four characters and a non-empty phone pass,
        // so "1234" goes through while "123" or an empty phone shows the toast.
        if (sendPin.length() != 0 && sendPin.length() == 4 && phone.length() != 0) {
            SendServerRequests sendht = new SendServerRequests();
            String sacco = sendht.getSacco(getBaseContext());
            String encryptedPin = sendht.getEncryptedPin(sendPin);
            // With sacco S and encrypted PIN E this builds "codic S*10003#E#" followed by the
            // phone exactly as typed.
            message = "codic " + sacco + "*" + "10003" +"#" + encryptedPin + "#" +phone ;
            Intent i = new Intent(getApplicationContext(), Confirmation.class);
            i.putExtra("confirmation_message", confirmationMessage);
            i.putExtra("request_message", message);
            startActivity(i);
            // Finishing takes the form off the back stack, so leaving Confirmation does not return
            // to it.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();

        }
    }
}
