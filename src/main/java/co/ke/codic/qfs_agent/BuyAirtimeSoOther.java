/*
 * Builds a standing-order request that names a recipient phone. The form is read only when the
 * send button calls sendRequest. Every field must be filled and the PIN must be four characters.
 * The encoded request and a fixed question then go to Confirmation, and this screen closes.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class BuyAirtimeSoOther extends BaseActivity {
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_airtime_so_other);
		ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());

		ThemeManager.tintViewBackground(findViewById(R.id.send), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	/**
	 * Returning true makes the inflated menu visible.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_buy_airtime_so_other, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads all six fields at click time, so any edits up to the tap are included.
	 */
	public void sendRequest(View view) {		
		EditText et = findViewById(R.id.cphone);
		EditText phoneoth = findViewById(R.id.phone);
		EditText day = findViewById(R.id.day);
		EditText period = findViewById(R.id.period);
		EditText amo = findViewById(R.id.amount);
		EditText pi = findViewById(R.id.pin);

		String phone = et.getText().toString();
		String phoneother = phoneoth.getText().toString();
		String days = day.getText().toString();
		String periods = period.getText().toString();
		String amount = amo.getText().toString();
		String pin = pi.getText().toString();

		// Because the PIN must be exactly four characters, a PIN of "123" or "12345" is rejected
		// the same way as an empty one. A single toast covers every failing field.
		if(phoneother.length() == 0|| amount.length() == 0 || pin.length() == 0  || pin.length() != 4 ||days.length() == 0 ||periods.length() == 0 || phone.length()==0){
			Toast.makeText(getApplicationContext(), "Please enter both the recipient phone, period, day, amount and 4 digit Pin", Toast.LENGTH_LONG).show();
		} else{

			SendServerRequests sr = new SendServerRequests();
			String sacco = sr.getSacco(getBaseContext());
			// The order is recipient, period, day, amount, encrypted PIN, then caller phone. For
			// example, recipient 0711, period 3, day 15 and amount 100 give "codic
			// S*40016#0711#3#15#100#<encrypted>#<phone>".
			String request = "codic " + sacco + "*" + "40016#"+phoneother +"#" + periods  +"#"+days +"#" + amount + "#" + sr.getEncryptedPin(pin) + "#" + phone;

			final Intent i = new Intent(getApplicationContext(),Confirmation.class);
			i.putExtra("confirmation_message", "Place Standing Order?");
			i.putExtra("request_message", request);
			startActivity(i);	
			// Closing here keeps the filled form off the back stack behind Confirmation.
			finish();
		}
	}

}
