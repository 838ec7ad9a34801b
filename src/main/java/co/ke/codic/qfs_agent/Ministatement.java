/*
 * Collects a phone number, account type and 4-digit PIN and builds a ministatement request string.
 * It does not send the request: the string goes to the Confirmation screen together with the
 * prompt text. onCreate styles the top bar and the request button, and sendRequest does the work
 * when that button is clicked.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class Ministatement extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ministatement);

        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        ThemeManager.tintViewBackground(findViewById(R.id.button1),
                ThemeManager.getSelectedColor(this));

        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ministatement, menu);
        return true;
    }

    public void sendRequest(View view) {
        EditText mobile = findViewById(R.id.cphone);
        EditText account = findViewById(R.id.actype);
        EditText pin = findViewById(R.id.pin);

        String cphone = mobile.getText().toString();
        String actype = account.getText().toString();
        String pincode = pin.getText().toString();

        // The zero-length PIN test is already covered by the != 4 test. If any field is empty or
        // the PIN is not exactly 4 characters, the toast appears and nothing is sent, even though
        // its text mentions only the PIN. Digits are not checked.
        if ((pincode.length() == 0) || (pincode.length() != 4) ||
                (actype.length() == 0) || (cphone.length() == 0)) {
            Toast.makeText(getApplicationContext(),
                    "Please enter a 4 digit Pin",
                    Toast.LENGTH_LONG).show();
            return;
        }

        SendServerRequests ssrq = new SendServerRequests();
        String sacco = ssrq.getSacco(getBaseContext());
        // The fields follow the "*16006#" code, separated by '#'. For example, sacco S, account
        // type 1 and phone 0712 give "codic S*16006#1#<encrypted pin>#0712". The raw PIN never
        // goes into the message.
        String message = "codic " + sacco + "*16006#" + actype + "#"
                + ssrq.getEncryptedPin(pincode) + "#" + cphone;

        Intent intent = new Intent(getApplicationContext(), Confirmation.class);
        intent.putExtra("confirmation_message", "Get ministatement?");
        intent.putExtra("request_message", message);
        startActivity(intent);

        // Closing the form means that pressing back on Confirmation does not return to a form with
        // the PIN still filled in.
        finish();
    }
}
