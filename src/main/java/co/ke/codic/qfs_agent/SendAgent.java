/*
 * Screen where an agent enters a customer phone, agent number, amount and 4-character PIN.
 * sendRequest checks the fields, builds one "codic" request string from them, the stored society
 * number and a fixed paybill number, then hands it to Confirmation. The screen then closes itself.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class SendAgent extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_agent);

        // Branded top bar.
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        // The top bar's back button just closes this screen.
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        // Tint the primary Send button by user theme.
        ThemeManager.tintViewBackground(findViewById(R.id.button),
                ThemeManager.getSelectedColor(this));

        // Bottom bar — nothing highlighted; this is not a primary tab.
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_agent, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action, so the superclass never sees it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void sendRequest(View view) {
        EditText cphone = findViewById(R.id.customerPhone);
        EditText agent = findViewById(R.id.agentNo);
        EditText amount = findViewById(R.id.agentamount);
        EditText pin = findViewById(R.id.pin);
        String customerphone = cphone.getText().toString();
        String agentNo = agent.getText().toString();
        String agentamount = amount.getText().toString();
        String agentpin = pin.getText().toString();

        // Every field must be non-empty and the PIN must be exactly 4 characters. Digits are not
        // checked here, and a non-numeric PIN reaches getEncryptedPin, which returns "" on a
        // NumberFormatException.
        if (agentpin.length() != 0 && agentpin.length()==4 && agentamount.length() != 0 && agentNo.length()>0 && customerphone.length() != 0) {
            SendServerRequests ssr = new SendServerRequests();
            // getSacco returns "agent_" plus the stored society number, or "agent_6" when none is
            // stored.
            String agentSacco = ssr.getSacco(getBaseContext()); // Use dynamic agent ID
            String paybillNumber = "30000"; // Agent Paybill Number

            // Format: codic AgentDefinedSaccoNo*PayBillNo#AgentNo#amount#encryptedpin#CustomerPhone
            String msg = "codic " + agentSacco + "*" + paybillNumber + "#" + agentNo + "#" + agentamount + "#" + ssr.getEncryptedPin(agentpin) + "#" + customerphone;
            
            // Launch Confirmation activity with the request data
            Intent intent = new Intent(getApplicationContext(), Confirmation.class);
            intent.putExtra("confirmation_message", "Send to Agent?");
            // For example, society 6, agent A12, amount 500 and phone 0712000000 give "codic
            // agent_6*30000#A12#500#<encoded pin>#0712000000". Confirmation receives this string
            // and a prompt text.
            intent.putExtra("request_message", msg);
            startActivity(intent);
            // Finishing here removes the filled form, so leaving Confirmation does not return to
            // it.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please enter all details. Pin must be 4 digits", Toast.LENGTH_LONG).show();
        }
    }

}
