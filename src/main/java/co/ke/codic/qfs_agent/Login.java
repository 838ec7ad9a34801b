/*
 * sendRequest accepts a four-character PIN and builds the log-in request with code 00111 and the
 * encrypted PIN. It hands that request, with the prompt "Log In?", to Confirmation, which does the
 * sending. This screen then closes; any other PIN length only shows a toast.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Log-in screen, the twin of LogOut: it asks only for the PIN, with no phone field.
 */
public class Login extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        ThemeManager.tintViewBackground(findViewById(R.id.button1), ThemeManager.getSelectedColor(this));
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    /**
     * Only the length is checked, so any four characters pass, digits or not. A wrong length
     * leaves the screen open with the typed PIN still in place.
     */
    public void sendRequest(View v) {
        String sendPin = ((EditText) findViewById(R.id.editText1)).getText().toString();
        if (sendPin.length() == 4) {
            SendServerRequests sendht = new SendServerRequests();
            // Same shape as LogOut: "codic <sacco>*00111#<encrypted pin>#<number>".
            String message = "codic " + sendht.getSacco(getBaseContext()) + "*" + "00111" + "#"
                    + sendht.getEncryptedPin(sendPin) + "#" + "0722002222";
            Intent i = new Intent(getApplicationContext(), Confirmation.class);
            i.putExtra("confirmation_message", "Log In?");
            i.putExtra("request_message", message);
            startActivity(i);
            // Finishing here means Back or Cancel on Confirmation skips this form and returns to
            // the screen before it.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();
        }
    }
}
