/*
 * Service-points request screen: the agent enters a customer phone and a 4-character PIN.
 * sendRequest builds a "codic" request from the stored society number, the service paybill number,
 * the encoded PIN and the phone. It passes the request to Confirmation and then closes itself.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ServicePoints extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_points);

        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        ThemeManager.tintViewBackground(findViewById(R.id.button1),
                ThemeManager.getSelectedColor(this));

        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.service_points, menu);
        return true;
    }

    public void sendRequest(View view) {
        EditText cphone = findViewById(R.id.cphone);
        EditText pin = findViewById(R.id.editText1);
        String customerphone = cphone.getText().toString();
        String agentpin = pin.getText().toString();


        // Only the PIN length and a non-empty phone are checked. The PIN field is editText1, not a
        // field named pin.
        if (agentpin.length() != 0 && agentpin.length()==4 && customerphone.length()!=0) {
            // Format: codic AgentDefinedSaccoNo*PayBillNo#encryptedpin#PhoneNo
            SendServerRequests ssr = new SendServerRequests();
            String agentSacco = ssr.getSacco(getBaseContext()); // Use dynamic agent ID
            String servicePaybill = "12001"; // Service Paybill Number

            // Unlike the agent request, there is no agent or amount part. For example, society 6
            // and phone 0712000000 give "codic agent_6*12001#<encoded pin>#0712000000".
            String msg = "codic " + agentSacco + "*" + servicePaybill + "#" + ssr.getEncryptedPin(agentpin) + "#" + customerphone;
            
            // Launch Confirmation activity with the request data
            Intent intent = new Intent(getApplicationContext(), Confirmation.class);
            intent.putExtra("confirmation_message", "Get service points?");
            intent.putExtra("request_message", msg);
            startActivity(intent);
            // Closing the form means a back press from Confirmation skips it.
            finish();

        } else {
            Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();
        }
    }

}
