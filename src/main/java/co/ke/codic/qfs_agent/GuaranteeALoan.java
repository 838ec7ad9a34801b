/*
 * Collects the details needed to guarantee another member's loan, checks that every field is
 * filled, and forwards a request string and a readable summary to Confirmation. onCreate prepares
 * the themed screen. sendRequest reads six fields, validates them, gets the sacco value and the
 * encrypted PIN from SendServerRequests, then builds both the request and the prompt from the same
 * inputs before starting Confirmation.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class GuaranteeALoan extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guarantee_aloan);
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
        getMenuInflater().inflate(R.menu.guarantee_aloan, menu);
        return true;
    }

    /**
     * Reads all six fields on every tap, so the request always reflects what is on screen at that
     * moment.
     */
    public void sendRequest(View v) {
        EditText cphone = findViewById(R.id.cphone);
        EditText loaneephone = findViewById(R.id.loaneephone);
        EditText loantype = findViewById(R.id.loantype);
        EditText actype = findViewById(R.id.actype);
        EditText amount = findViewById(R.id.amount);
        EditText pin = findViewById(R.id.pin);

        String phone = cphone.getText().toString();
        String iloaneephone = loaneephone.getText().toString();
        String iloantype = loantype.getText().toString();
        String iactype = actype.getText().toString();
        String iamount = amount.getText().toString();
        String sendPin = pin.getText().toString();

        // This stays empty until the inputs pass, because the prompt quotes them.
        String confirmationMessage = "";
        String message = "";
        // The PIN must be exactly four characters; the amount, loanee phone, loan type, account
        // type and own phone must be non-empty before anything is sent.
        if (sendPin.length() != 0 &&  iamount.length() != 0 && sendPin.length() == 4 && iactype.length() != 0 && iloaneephone.length() != 0 && iloantype.length() != 0 &&  phone.length() != 0) {
            SendServerRequests sendht = new SendServerRequests();
            String sacco = sendht.getSacco(getBaseContext());
            String encryptedPin = sendht.getEncryptedPin(sendPin);
            // The field order is fixed: "codic S*20002#loanee#loanType#acType#amount#E#phone",
            // with the encrypted PIN E placed second to last.
            message = "codic " + sacco + "*" + "20002" +"#" + iloaneephone + "#" + iloantype+ "#" + iactype +"#" + iamount +"#" + encryptedPin + "#" +phone ;
            // For loanee L, type T, account type A and amount 500, the prompt reads "Guarantee L
            // loan type T and account type A of Ksh 500?".
            confirmationMessage= "Guarantee " + iloaneephone + " loan type " + iloantype + " and account type " + iactype + " of Ksh " + iamount + "?";
            Intent i = new Intent(getApplicationContext(), Confirmation.class);
            i.putExtra("confirmation_message", confirmationMessage);
            i.putExtra("request_message", message);
            startActivity(i);
            // The form is finished so that returning from Confirmation does not bring it back.
            finish();
        } else {
            // One message covers every failed check, whichever field caused it.
            Toast.makeText(getApplicationContext(), "Please enter both the recipient loanee phone, loan type, ac type, amount and 4 digit Pin", Toast.LENGTH_LONG).show();

        }


    }
}
