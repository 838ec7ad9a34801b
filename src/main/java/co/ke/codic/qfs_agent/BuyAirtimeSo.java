package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Screen for placing a standing order for airtime on the user's own phone.
 */
public class BuyAirtimeSo extends BaseActivity {
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_airtime_so);
		ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());

		ThemeManager.tintViewBackground(findViewById(R.id.send), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_buy_airtime_so, menu);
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

	public void sendRequest(View view) {		
		EditText et = findViewById(R.id.cphone);
		EditText day = findViewById(R.id.day);
		EditText period = findViewById(R.id.period);
		EditText amo = findViewById(R.id.amount);
		EditText pi = findViewById(R.id.pin);

		String phone = et.getText().toString();
		String days = day.getText().toString();
		String periods = period.getText().toString();
		String amount = amo.getText().toString();
		String pin = pi.getText().toString();

		// The length == 0 check on pin is already covered by length != 4; every field is required
		// before a request is built.
		if(amount.length() == 0 || pin.length() == 0  || pin.length() != 4 ||days.length() == 0 ||periods.length() == 0 || phone.length()==0){
			Toast.makeText(getApplicationContext(), "Please enter the period, amount and 4 digit Pin", Toast.LENGTH_LONG).show();
		} else{

			SendServerRequests sr = new SendServerRequests();
			String sacco = sr.getSacco(getBaseContext());
			// Field order for 40015 is period, day, amount, encrypted PIN, phone; unlike 40004
			// there is no carrier code or recipient.
			String request = "codic " + sacco + "*" + "40015#" + periods  +"#"+days +"#" + amount + "#" + sr.getEncryptedPin(pin) + "#" + phone;

			final Intent i = new Intent(getApplicationContext(),Confirmation.class);
			// The confirmation text names no amount, so the user confirms without seeing the
			// figures.
			i.putExtra("confirmation_message", "Place Standing Order?");
			i.putExtra("request_message", request);
			startActivity(i);	
			// Finishing means Back from Confirmation skips this form.
			finish();
		}
	}

}
