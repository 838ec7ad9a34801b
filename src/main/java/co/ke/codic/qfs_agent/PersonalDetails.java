/*
 * Reads a customer phone number and PIN and checks them. It then passes Confirmation a question
 * and a request built from the sacco value, action code 11001, the encrypted PIN and the phone.
 * SendServerRequests supplies the sacco value and the encrypted PIN; the raw PIN is never placed
 * in the request.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

public class PersonalDetails extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_details);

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
		getMenuInflater().inflate(R.menu.personal_details, menu);
		return true;
	}

	public void sendRequest(View view) {
		final EditText phoneNo = findViewById(R.id.cphone);
		final EditText pin = findViewById(R.id.editText1);
		String custPhone = phoneNo.getText().toString();
		String pn = pin.getText().toString();

		// An empty phone, or a PIN that is not exactly four characters long, gets the same toast;
		// the request is built only when both checks pass.
		if (pn.length() == 0 || pn.length() != 4 || custPhone.length() == 0)
			Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();
		else {
			SendServerRequests serverRequests = new SendServerRequests();
			String sacco = serverRequests.getSacco(getBaseContext());
			String epin = serverRequests.getEncryptedPin(pn);
			String action_code = "11001";
			// Example: with sacco S, the PIN encrypted to E and phone P, the result is codic
			// S*11001#E#P.
			String request = "codic " + sacco + "*"
					+ action_code + "#" + epin + "#" + custPhone;
			String confm = "Get personal details?";
			Intent intent = new Intent(getApplicationContext(),
					Confirmation.class);
			intent.putExtra("confirmation_message", confm);
			intent.putExtra("request_message", request);
			startActivity(intent);
			// Finishing here means that going back from Confirmation skips this form instead of
			// showing the typed PIN again.
			finish();
		}
	}
}
