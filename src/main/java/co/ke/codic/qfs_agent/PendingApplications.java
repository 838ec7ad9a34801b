/*
 * Asks for the customer phone and a PIN, then sends a request with a fixed action code through the
 * Confirmation screen. sendRequest checks both inputs and encrypts the PIN through
 * SendServerRequests. It then builds the request from the sacco value, the code, the encrypted PIN
 * and the phone.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

public class PendingApplications extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pending_applications);

		// ──────────────────────────────────────────
		// Top bar
		// ──────────────────────────────────────────
		ViewGroup topBar = findViewById(R.id.topBar);
		ThemeManager.applyChrome(this, topBar);
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());

		View btnSend = findViewById(R.id.button1);
		ThemeManager.tintViewBackground(btnSend, ThemeManager.getSelectedColor(this));

		// ──────────────────────────────────────────
		// Bottom bar
		// ──────────────────────────────────────────
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pending_applications, menu);
		return true;
	}

	public void sendRequest(View view) {
		final EditText phoneNo = findViewById(R.id.cphone);
		final EditText pin = findViewById(R.id.editText1);
		String custPhone = phoneNo.getText().toString();
		String pn = pin.getText().toString();
		
		// Both fields must be filled and the PIN exactly four characters long; a missing phone
		// also lands here and gets the same PIN message.
		if (pn.length() == 0 || pn.length() != 4 || custPhone.length() == 0)
			Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();
		else {
			SendServerRequests serverRequests = new SendServerRequests();
			String sacco = serverRequests.getSacco(getBaseContext());
			String epin = serverRequests.getEncryptedPin(pn);
			String action_code = "16001";
			// With sacco S this yields codic S*16001#<epin>#<phone>; this action carries no amount
			// or account fields.
			String request = "codic " + sacco + "*"
					+ action_code + "#" + epin + "#" + custPhone;
			String confm = "Get pending applications?";
			Intent intent = new Intent(getApplicationContext(),
					Confirmation.class);
			intent.putExtra("confirmation_message", confm);
			intent.putExtra("request_message", request);
			startActivity(intent);
			// The form closes once Confirmation starts, so it is not left behind it on the back
			// stack.
			finish();
		}
	}
}
