/*
 * Reads a customer phone and PIN. On valid input it builds a request under action code 40025 from
 * the sacco value, the encrypted PIN and the phone, passes it with its prompt to Confirmation, and
 * closes. The top and bottom bars are set up the same way as on the other request forms.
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

public class RetrieveSO extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_so);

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
		getMenuInflater().inflate(R.menu.menu_retrieve_so, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings menu item is consumed with no action.
		if (item.getItemId() == R.id.action_settings) return true;
		return super.onOptionsItemSelected(item);
	}

	public void sendRequest(View view) {
		final EditText phoneNo = findViewById(R.id.cphone);
		final EditText pin = findViewById(R.id.editText1);
		String custPhone = phoneNo.getText().toString();
		String pn = pin.getText().toString();
		
		// An empty phone, or a PIN of any length other than four, shows the toast and sends
		// nothing.
		if (pn.length() == 0 || pn.length() != 4 || custPhone.length() == 0)
			Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();
		else {
			SendServerRequests serverRequests = new SendServerRequests();
			String sacco = serverRequests.getSacco(getBaseContext());
			String epin = serverRequests.getEncryptedPin(pn);
			String action_code = "40025";
			// For sacco S this gives codic S*40025#<epin>#<phone>, which is passed to Confirmation
			// together with the prompt text set below.
			String request = "codic " + sacco + "*"
					+ action_code + "#" + epin + "#" + custPhone;
			String confm = "Get cheque status?";
			Intent intent = new Intent(getApplicationContext(),
					Confirmation.class);
			intent.putExtra("confirmation_message", confm);
			intent.putExtra("request_message", request);
			startActivity(intent);
			// Finishing keeps this form, with its PIN field, off the back stack behind
			// Confirmation.
			finish();
		}
	}
}
