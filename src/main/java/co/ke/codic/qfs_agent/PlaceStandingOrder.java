/*
 * Collects a standing order as the customer phone, day and period fields, amount and PIN.
 * sendRequest checks that every field is filled and that the PIN is four characters long, then
 * encrypts the PIN. It builds a request under action code 40005 and forwards it with a fixed
 * prompt to Confirmation, then closes the form.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

public class PlaceStandingOrder extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_standing_order);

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
		getMenuInflater().inflate(R.menu.place_standing_order, menu);
		return true;
	}

	public void sendRequest(View view) {
		final EditText phoneNo = findViewById(R.id.cphone);
		final EditText startD = findViewById(R.id.day);
		final EditText stopD = findViewById(R.id.period);
		final EditText amt = findViewById(R.id.amount);
		final EditText pin = findViewById(R.id.pin);

		String custPhone = phoneNo.getText().toString();
		String start = startD.getText().toString();
		String stop = stopD.getText().toString();
		String amount = amt.getText().toString();
		String pn = pin.getText().toString();
		// Any empty field, or a PIN whose length is not four, stops here with a toast; the values
		// are checked for presence only, not for format.
		if (pn.length() == 0 || amount.length() == 0 || pn.length() != 4
				|| start.length() == 0 || stop.length() == 0
				|| custPhone.length() == 0)
			Toast.makeText(getApplicationContext(),
					"Please enter the recipient phone, period, amount and 4 digit Pin",
					Toast.LENGTH_LONG).show();
		else {
			SendServerRequests serverRequests = new SendServerRequests();
			String sacco = serverRequests.getSacco(getBaseContext());
			String epin = serverRequests.getEncryptedPin(pn);
			// start comes from the day field and stop from the period field, and period is placed
			// first: sacco S, period 6, day 15 and amount 500 give codic
			// S*40005#6#15#500#<epin>#<phone>.
			String request = "codic " + sacco + "*"
					+ "40005#" + stop + "#" + start + "#" + amount
					+ "#" + epin + "#" + custPhone;
			String confm = "Place Standing Order?";
			Intent intent = new Intent(getApplicationContext(),
					Confirmation.class);
			intent.putExtra("confirmation_message", confm);
			intent.putExtra("request_message", request);
			startActivity(intent);
			// Closing the form after launching Confirmation keeps it off the back stack.
			finish();
		}
	}
}
