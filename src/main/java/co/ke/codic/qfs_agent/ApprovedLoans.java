/*
 * Takes a phone number and 4-character PIN and builds a request for the approved-loans listing,
 * which goes to the Confirmation screen for the user to accept. onCreate lays out and themes the
 * form. sendRequests, whose name is plural unlike the same handler on the other screens, validates
 * the input and launches Confirmation with the prompt and the request.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ApprovedLoans extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approved_loans);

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
        getMenuInflater().inflate(R.menu.approved_loans, menu);
        return true;
    }

    public void sendRequests(View v)
    {
        EditText sPhone = findViewById(R.id.cphone);
        EditText sPin = findViewById(R.id.editText1);

        String strPhone = sPhone.getText().toString();
        String strPin = sPin.getText().toString();

        // Passes only with a non-empty phone and a PIN that is exactly four characters. Otherwise
        // the toast is shown and nothing is built.
        if (strPin.length() != 0 && strPin.length() == 4 && strPhone.length() != 0)
        {
            SendServerRequests ss = new SendServerRequests();

            String sacco = ss.getSacco(getBaseContext());

            String phonePinSection = ss.getEncryptedPin(strPin)+"#"+strPhone;

            // Example: sacco S, encrypted PIN E and phone P give "codic S*16002#E#P".
            String request = "codic "+sacco+"*16002#"+phonePinSection;

            String confirmmsg = "Get approved loans?";

            Intent intent = new Intent(getApplicationContext(), Confirmation.class);
            intent.putExtra("confirmation_message", confirmmsg);
            intent.putExtra("request_message", request);
            startActivity(intent);

            // The form is closed after the hand-off, so Back from Confirmation does not show it
            // again.
            finish();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();
        }
    }
}
