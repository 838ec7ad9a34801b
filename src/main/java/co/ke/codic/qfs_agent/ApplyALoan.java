/*
 * Collects a loan type, number of instalments, amount, phone and 4-character PIN, and builds a
 * loan-application request for the Confirmation screen. onCreate sets up the themed form.
 * sendRequest validates every field, assembles the request with SendServerRequests and launches
 * Confirmation with a summary prompt plus the raw request.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ApplyALoan extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_aloan);

        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        // Themed Send button.
        View sendBtn = findViewById(R.id.send);
        ThemeManager.tintViewBackground(sendBtn, ThemeManager.getSelectedColor(this));

        // Sub-screen: no bottom-bar tab is highlighted.
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.apply_aloan, menu);
        return true;
    }

    public void sendRequest(View v)
    {
        EditText sPhone = findViewById(R.id.cphone);
        EditText sLoanType = findViewById(R.id.loantype);
        EditText sInstallments = findViewById(R.id.installments);
        EditText sAmount = findViewById(R.id.amount);
        EditText sPin = findViewById(R.id.pin);

        String strPhone = sPhone.getText().toString();
        String strLoanType = sLoanType.getText().toString();
        String strInstallments = sInstallments.getText().toString();
        String strAmount = sAmount.getText().toString();
        String strPin = sPin.getText().toString();

        // All five fields must be non-empty and the PIN must be exactly four characters. The loan
        // type is checked through the EditText length rather than through the extracted string,
        // which gives the same result.
        if (strPin.length() != 0 && strAmount.length() != 0 && strPin.length() == 4 && sLoanType.length() != 0 && strInstallments.length() != 0 && strPhone.length() != 0)
        {
            SendServerRequests ss = new SendServerRequests();

            String sacco = ss.getSacco(getBaseContext());

            // Field order: loanType#instalments#amount#encryptedPin#phone. For example, type 2, 12
            // instalments, 10000, PIN E and phone P give "2#12#10000#E#P".
            String phonePinSection = strLoanType+"#"+strInstallments+"#"+strAmount+"#"+ss.getEncryptedPin(strPin)+"#"+strPhone;

            // The service code for a loan application is *20001.
            String request = "codic "+sacco+"*20001#"+phonePinSection;

            String confirmmsg = "Apply Loan type "+strLoanType+" of Ksh "+strAmount+" to be paid in "+strInstallments+" instalments?";

            Intent intent = new Intent(getApplicationContext(), Confirmation.class);
            intent.putExtra("confirmation_message", confirmmsg);
            intent.putExtra("request_message", request);
            startActivity(intent);

            // Closes the form so the user cannot resubmit it by pressing Back from Confirmation.
            finish();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please enter both the recipient loan type, no of installments, amount and 4 digit Pin", Toast.LENGTH_LONG).show();
        }
    }
}
