/*
 * Checks a withdrawal amount, a PIN and a phone number. From them it builds a request string and a
 * "Transfer ... to ...?" question, and hands both to Confirmation before closing.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

public class CashWithdrawal extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_withdrawal);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cash_withdrawal, menu);
		return true;
	}
	
	/**
	 * Needs a four-character PIN, a non-empty amount and a phone. The PIN goes into the request
	 * only as the value returned by getEncryptedPin.
	 */
	public void sendRequest(View view) throws IOException {		
		EditText et = findViewById(R.id.cphone);
		EditText amo = findViewById(R.id.amount);
		EditText pi = findViewById(R.id.pin);
		
		String phone = et.getText().toString();
		String amount = amo.getText().toString();
		String pin = pi.getText().toString();
		
		if(pin.length() == 0 || amount.length() == 0 || pin.length() !=4 || phone.length()==0){
			Toast.makeText(getApplicationContext(), "Please enter both the amount and 4 digit Pin", Toast.LENGTH_LONG).show();
		} else{
			SendServerRequests sr = new SendServerRequests();
			String sacco = sr.getSacco(getBaseContext());
			// An amount of 500 gives "codic S*40001#500#<encrypted>#<phone>", with the amount
			// placed ahead of the PIN.
			String request = "codic " + sacco + "*" + "40001#" + amount +"#"+ sr.getEncryptedPin(pin) + "#" + phone;
			
			String confirm = "Transfer Ksh "+amount+" to "+phone+"?";
			
			final Intent i = new Intent(getApplicationContext(),Confirmation.class);
			i.putExtra("confirmation_message", confirm);
			i.putExtra("request_message", request);
			startActivity(i);	
			// Finishing stops back navigation from Confirmation from reopening this form.
			finish();
		}
	}
	
}
