package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Log-out screen: it asks only for the PIN, with no phone field.
 */
public class LogOut extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_out);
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
        getMenuInflater().inflate(R.menu.menu_log_out, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound to the send button from the layout; the signature must stay public void with a single
     * View argument.
     */
    public void sendRequest(View v) {
        EditText pin = findViewById(R.id.editText1);

        String sendPin = pin.getText().toString();

        String confirmationMessage = "Log Out?";
        String message = "";
        // Only a PIN of exactly four characters is accepted; anything else shows the toast and
        // sends nothing.
        if (  sendPin.length() != 0 && sendPin.length() == 4 ) {
            SendServerRequests sendht = new SendServerRequests();
            String sacco = sendht.getSacco(getBaseContext());
            String encryptedPin = sendht.getEncryptedPin(sendPin);
            // Format: "codic <sacco>*00222#<encrypted pin>#<number>". The last field is a constant
            // here, not user input, because this screen has no phone field.
            message = "codic " + sacco + "*" + "00222" +"#" + encryptedPin  + "#" + "0722002222";
            Intent i = new Intent(getApplicationContext(), Confirmation.class);
            i.putExtra("confirmation_message", confirmationMessage);
            i.putExtra("request_message", message);
            startActivity(i);
            // Finishing here keeps Back from Confirmation from returning to this form.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();

        }
    }
}
