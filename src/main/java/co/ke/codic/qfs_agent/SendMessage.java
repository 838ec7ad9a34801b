package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class SendMessage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_message);

        // Branded top bar.
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        // Tint the primary Send button by user theme.
        ThemeManager.tintViewBackground(findViewById(R.id.button1),
                ThemeManager.getSelectedColor(this));

        // Bottom bar — nothing highlighted; this is not a primary tab.
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.send_message, menu);
        return true;
    }

    public void sendRequest(View view) {
        EditText cphone = findViewById(R.id.cphone);
        EditText messageEdit = findViewById(R.id.message);
        EditText pin = findViewById(R.id.pin);
        String customerphone = cphone.getText().toString();
        String message = messageEdit.getText().toString();
        String agentpin = pin.getText().toString();


        if (agentpin.length() != 0 && agentpin.length()==4 && message.length() != 0 && customerphone.length()!=0) {
            SendServerRequests ssr = new SendServerRequests();
            String agentSacco = ssr.getSacco(getBaseContext()); // Use dynamic agent ID
            String messagePaybill = "11002"; // SMS Paybill Number

            // Format: codic AgentDefinedSaccoNo*PayBillNo#message#encryptedpin#PhoneNo
            String msg = "codic " + agentSacco + "*" + messagePaybill + "#" + message + "#" + ssr.getEncryptedPin(agentpin) + "#" + customerphone;
            
            // Launch Confirmation activity with the request data
            Intent intent = new Intent(getApplicationContext(), Confirmation.class);
            intent.putExtra("confirmation_message", "Send message?");
            intent.putExtra("request_message", msg);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please enter the message and 4 digit Pin", Toast.LENGTH_LONG).show();
        }
    }

}
