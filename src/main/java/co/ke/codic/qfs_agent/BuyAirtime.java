/*
 * Collects two phone numbers, an amount, a PIN and an operator choice, and checks them. It then
 * builds one '#'-separated request string and passes it, with a readable question, to the
 * Confirmation screen as intent extras. Nothing is sent from this screen, and it closes itself
 * once the hand-off is done.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

public class BuyAirtime extends BaseActivity {
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_airtime);
		ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());

		ThemeManager.tintViewBackground(findViewById(R.id.send), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.buy_airtime, menu);
		return true;
	}

	/**
	 * Called from the layout's send button. Checks run in two stages. First the PIN must be
	 * exactly four characters and the three text fields non-empty. Then an operator must be
	 * checked. Either failure shows a toast and leaves the form open for correction.
	 */
	public void sendRequest(View view) {		
		RadioGroup rdg = findViewById(R.id.radioGroup1);
		int selectedId = rdg.getCheckedRadioButtonId();
		EditText et = findViewById(R.id.cphone);
		EditText format_phone = findViewById(R.id.editText1);
		EditText amo = findViewById(R.id.amount);
		EditText pi = findViewById(R.id.pin);

		String phone = et.getText().toString();
		String phone_format = format_phone.getText().toString();
		String amount = amo.getText().toString();
		String pin = pi.getText().toString();

		if(pin.length() != 4 || phone_format.length() == 0 || amount.length() == 0 || phone.length() == 0){
			Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin, phone and amount", Toast.LENGTH_LONG).show();
			
		} else{

			String carrier_code = "";
			// getCheckedRadioButtonId returns -1 when no button in the group is checked. Each of
			// the four operator buttons maps to a one-character code. An id matching none of them
			// leaves carrier_code as an empty field.
			if(selectedId==-1){
				Toast.makeText(getApplicationContext(), "Please select an operator", Toast.LENGTH_LONG).show();
				return;
			}
			else if(selectedId == R.id.safaricom)
				carrier_code = "4";
			else if(selectedId == R.id.airtel)
				carrier_code = "1";
			else if(selectedId == R.id.orange)
				carrier_code = "2";
			else if(selectedId == R.id.yu)
				carrier_code = "3";
			
			SendServerRequests sr = new SendServerRequests();
			String sacco = sr.getSacco(getBaseContext());
			// Field order is fixed: sacco, command code, target phone, carrier code, amount,
			// encrypted PIN, caller phone. With sacco S, target 0700, carrier 4 and amount 50 the
			// request reads "codic S*40004#0700#4#50#<encrypted>#<phone>".
			String request = "codic " + sacco +"*" + "40004#" + phone_format + "#" + carrier_code + "#" + amount + "#" + sr.getEncryptedPin(pin) + "#" + phone;
			String confirm = "Buy Ksh "+amount+" of airtime for "+ phone_format +"?";

			final Intent i = new Intent(getApplicationContext(),Confirmation.class);

			i.putExtra("confirmation_message", confirm);
			i.putExtra("request_message", request);
			startActivity(i);	
			// Finishing here means backing out of Confirmation does not return to this filled-in
			// form.
			finish();
		}
	}

}
