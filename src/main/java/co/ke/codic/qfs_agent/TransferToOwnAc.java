/*
 * Base of the four-field money forms. TranseferToOtheAnyMPA passes its own layout, menu, request
 * code and verb through the protected constructor, and everything else is shared. sendRequest
 * reads the customer phone, recipient phone, amount and PIN and checks that each is present. It
 * then hands Confirmation both the composed request and a readable prompt built from the verb,
 * amount and recipient.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Transfers to the member's own M-Pesa account. Same fields as PayAnotherMpa; code 30001.
 */
public class TransferToOwnAc extends BaseActivity {

	private final int layout;
	private final int menu;
	private final String code;
	/**
	 * Opens the confirmation prompt: verb "Pay", amount "500" and recipient X give "Pay Ksh 500 to
	 * X?".
	 */
	private final String verb;

	public TransferToOwnAc() {
		this(R.layout.transfer_to_own, R.menu.transfer_to_own, "30001", "Transfer");
	}

	/** For the forms of the same shape that differ only in layout, menu, code and prompt. */
	protected TransferToOwnAc(int layout, int menu, String code, String verb) {
		this.layout = layout;
		this.menu = menu;
		this.code = code;
		this.verb = verb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		// These layouts use the send id for the action button, where StopStandingOrder tints
		// button1.
		ThemeManager.tintViewBackground(findViewById(R.id.send), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(this.menu, menu);
		return true;
	}

	public void sendRequest(View view) {
		String sCphone = ((EditText) findViewById(R.id.cphone)).getText().toString();
		String sPhone = ((EditText) findViewById(R.id.phone)).getText().toString();
		String sAmount = ((EditText) findViewById(R.id.amount)).getText().toString();
		String sPin = ((EditText) findViewById(R.id.pin)).getText().toString();
		// Only emptiness and the PIN length are checked. The amount goes into both the request and
		// the prompt exactly as typed.
		if (sAmount.length() == 0 || sPin.length() != 4 || sPhone.length() == 0 || sCphone.length() == 0) {
			Toast.makeText(getApplicationContext(), "Please enter the recipient phone, amount and 4 digit Pin", Toast.LENGTH_LONG).show();
		} else {
			SendServerRequests sendMessageService = new SendServerRequests();
			// "codic <sacco>*<code>#<recipient>#<amount>#<encrypted pin>#<cphone>"
			String commandComposed = "codic " + sendMessageService.getSacco(getBaseContext()) + "*" + code + "#" + sPhone + "#" + sAmount
					+ "#" + sendMessageService.getEncryptedPin(sPin) + "#" + sCphone;
			Intent intent = new Intent(getApplicationContext(), Confirmation.class);
			intent.putExtra("confirmation_message", verb + " Ksh " + sAmount + " to " + sPhone + "?");
			intent.putExtra("request_message", commandComposed);
			startActivity(intent);
			finish();
		}
	}
}
