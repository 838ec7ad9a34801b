/*
 * Collects a standing order toward a recipient, adding a recipient field to the customer phone,
 * day, period, amount and PIN. sendRequest validates every field and encrypts the PIN through
 * SendServerRequests. It then assembles a request under action code 40006 and opens Confirmation
 * with the request and a fixed prompt, finishing this form.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

public class PlaceStandingOrderOther extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_standing_order_other);

		// ──────────────────────────────────────────
		// Top bar
		// ──────────────────────────────────────────
		ViewGroup topBar = findViewById(R.id.topBar);
		ThemeManager.applyChrome(this, topBar);
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());

		View btnSend = findViewById(R.id.send);
		ThemeManager.tintViewBackground(btnSend, ThemeManager.getSelectedColor(this));

		// ──────────────────────────────────────────
		// Bottom bar
		// ──────────────────────────────────────────
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_place_standing_order_other, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed with no action; every other item falls through to the base
		// class.
		if (item.getItemId() == R.id.action_settings) return true;
		return super.onOptionsItemSelected(item);
	}

	public void sendRequest(View view) {
		final EditText phoneNo = findViewById(R.id.cphone);
		final EditText recp = findViewById(R.id.phone);
		final EditText startD = findViewById(R.id.day);
		final EditText stopD = findViewById(R.id.period);
		final EditText amt = findViewById(R.id.amount);
		final EditText pin = findViewById(R.id.pin);

		String custPhone = phoneNo.getText().toString();
		String recipient = recp.getText().toString();
		String start = startD.getText().toString();
		String stop = stopD.getText().toString();
		String amount = amt.getText().toString();
		String pn = pin.getText().toString();
		// All six inputs must be non-empty and the PIN exactly four characters long; failing any
		// check shows the toast and nothing else.
		if (recipient.length() == 0 || pn.length() == 0 || amount.length() == 0
				|| pn.length() != 4 || start.length() == 0
				|| stop.length() == 0 || custPhone.length() == 0)
			Toast.makeText(
					getApplicationContext(),
					"Please enter both the recipient phone, period, day, amount and 4 digit Pin",
					Toast.LENGTH_LONG).show();
		else {
			SendServerRequests serverRequests = new SendServerRequests();
			String sacco = serverRequests.getSacco(getBaseContext());
			String epin = serverRequests.getEncryptedPin(pn);
			// The recipient comes right after the action code, then period (stop) and day (start):
			// recipient R, period 6, day 15 and amount 500 with sacco S give codic
			// S*40006#R#6#15#500#<epin>#<phone>.
			String request = "codic " + sacco + "*"
					+ "40006#" + recipient + "#" + stop + "#"
					+ start + "#" + amount + "#" + epin + "#" + custPhone;
			String confm = "Place Standing Order?";
			Intent intent = new Intent(getApplicationContext(),
					Confirmation.class);
			intent.putExtra("confirmation_message", confm);
			intent.putExtra("request_message", request);
			startActivity(intent);
			// The form is finished so that returning from Confirmation does not bring back the
			// entered PIN.
			finish();
		}
	}
}
