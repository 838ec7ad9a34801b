/*
 * Collects the customer phone, account number, amount and PIN for one kind of bill, and turns them
 * into a '#'-separated request string. The kind of bill is an action code read from the launching
 * Intent under PayBillsOption.EXTRA_MESSAGE. onCreate stores the code and uses it to title the
 * screen. sendRequest validates the fields, encrypts the PIN, and passes both the request and a
 * readable prompt to Confirmation before closing this form.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class PaySpecificBill extends BaseActivity {
	/**
	 * Holds the action code from the Intent. onCreate sets it before any click can reach
	 * sendRequest, which uses it both inside the request and to name the bill in the prompt.
	 */
	String actionCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_specific_bill);

		Intent intent = getIntent();
		// Get the action code
		actionCode = intent
				.getStringExtra(PayBillsOption.EXTRA_MESSAGE);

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

		// Show bill type in title if available
		String billType = getBillType(actionCode);
		// getBillType knows only the codes 50002 to 50007 and returns an empty string for any
		// other, in which case the layout's own title is left in place.
		if (!billType.isEmpty()) {
			TextView title = findViewById(R.id.topBarTitle);
			title.setText(billType);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_pay_specific_bill, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) return true;
		return super.onOptionsItemSelected(item);
	}

	public void sendRequest(View view) {
		final EditText phoneNo = findViewById(R.id.cphone);
		final EditText acno = findViewById(R.id.actype);
		final EditText amount = findViewById(R.id.amount);
		final EditText pin = findViewById(R.id.pin);

		String custPhone = phoneNo.getText().toString();
		String accountNo = acno.getText().toString();
		String amt = amount.getText().toString();
		String pn = pin.getText().toString();
		
		// Every field must be non-empty and the PIN exactly four characters long; otherwise a long
		// toast is shown and nothing is sent.
		if (pn.length() == 0 || amt.length() == 0 || pn.length() != 4 || accountNo.length() == 0 || custPhone.length() == 0)
			Toast.makeText(getApplicationContext(), "Please enter both the recipient paybill no, a/c to credit, amount and 4 digit Pin", Toast.LENGTH_LONG).show();
		else {
			SendServerRequests serverRequests = new SendServerRequests();
			String sacco = serverRequests.getSacco(getBaseContext());
			String epin = serverRequests.getEncryptedPin(pn);
			// The order is action code, account, amount, encrypted PIN, then customer phone; for
			// example sacco S, code 50004, account 123 and amount 500 give codic
			// S*50004#123#500#<epin>#<phone>.
			String request = "codic " + sacco + "*"
					+ actionCode + "#" + accountNo + "#" + amt + "#"
					+ epin + "#" + custPhone;
			String billType = getBillType(actionCode);
			String confm = "Pay " + billType + " bill of Ksh " + amt
					+ " to account " + accountNo + "?";
			Intent intent = new Intent(getApplicationContext(),
					Confirmation.class);
			intent.putExtra("confirmation_message", confm);
			intent.putExtra("request_message", request);

			startActivity(intent);
			// Finishing removes the form from the back stack, so backing out of Confirmation does
			// not reopen it with the entered PIN.
			finish();
		}
	}

	public String getBillType(String code) {
		String billType = "";
		if (code.equals("50002")) {
			billType = "KPLC Prepaid";
		} else if (code.equals("50003")) {
			billType = "KPLC Postpaid";
		} else if (code.equals("50004")) {
			billType = "Nairobi Water";
		} else if (code.equals("50005")) {
			billType = "DSTV";
		} else if (code.equals("50006")) {
			billType = "ZUKU";
		} else if (code.equals("50007")) {
			billType = "Coop Bank";
		}
		return billType;
	}
}
