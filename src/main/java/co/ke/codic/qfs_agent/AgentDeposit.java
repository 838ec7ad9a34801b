/*
 * Collects a phone number, amount and 4-character PIN for a deposit and turns them into a request
 * string for the Confirmation screen. onCreate sets up the themed form and bottom bar. sendRequest
 * validates the input, builds the request with SendServerRequests and passes Confirmation both the
 * prompt to show and the request to send.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class AgentDeposit extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_deposit);

        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        View sendBtn = findViewById(R.id.send);
        ThemeManager.tintViewBackground(sendBtn, ThemeManager.getSelectedColor(this));

        // Sub-screen: no bottom-bar tab is highlighted.
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_agent_deposit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void sendRequest(View v)
    {
        EditText sPhone = findViewById(R.id.cphone);
        EditText sAmount = findViewById(R.id.amount);
        EditText sPin = findViewById(R.id.pin);

        String strPhone = sPhone.getText().toString();
        String strAmount = sAmount.getText().toString();
        String strPin = sPin.getText().toString();

        // The phone, amount and PIN must all be filled in, and the PIN must be exactly four
        // characters. The amount is passed through as typed, with no check that it is numeric.
        if (strPin.length() != 0 && strAmount.length() != 0 && strPin.length() == 4 && strPhone.length() != 0)
        {
            SendServerRequests ss = new SendServerRequests();

            String sacco = ss.getSacco(getBaseContext());

            // The section is amount#encryptedPin#phone, in the same order the withdrawal screen
            // uses.
            String phonePinSection = strAmount+"#"+ss.getEncryptedPin(strPin)+"#"+strPhone;

            // Example: sacco S, amount 200, encrypted PIN E and phone P give "codic
            // S*45000#200#E#P".
            String request = "codic "+sacco+"*45000#"+phonePinSection;

            String confirmmsg = "Deposit Ksh "+strAmount+" to "+strPhone+"?";

            Intent intent = new Intent(getApplicationContext(), Confirmation.class);
            intent.putExtra("confirmation_message", confirmmsg);
            intent.putExtra("request_message", request);
            startActivity(intent);

            // Finishing here means Back from Confirmation returns to the screen before this form.
            finish();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please enter the recipient phone, amount and 4 digit Pin", Toast.LENGTH_LONG).show();
        }
    }
}
