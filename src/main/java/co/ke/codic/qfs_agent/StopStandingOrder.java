/*
 * Base of the PIN-and-phone forms. The no-argument constructor supplies the standing-order values,
 * while StopAtm and UpdateMenu pass their own layout, menu, request code and prompt through the
 * protected constructor. onCreate and onCreateOptionsMenu use the stored layout and menu.
 * sendRequest builds the request with the stored code and gives it, with the stored prompt, to
 * Confirmation.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Stops a standing order. Same fields as RetrieveSO; code 40026.
 */
public class StopStandingOrder extends BaseActivity {

	/**
	 * Set once in a constructor, before onCreate reads them, and never changed.
	 */
	private final int layout;
	private final int menu;
	private final String code;
	private final String prompt;

	public StopStandingOrder() {
		this(R.layout.stop_standing_order, R.menu.stop_standing_order, "40026", "Stop standing order?");
	}

	/** For the forms of the same shape that differ only in layout, menu, code and prompt. */
	protected StopStandingOrder(int layout, int menu, String code, String prompt) {
		this.layout = layout;
		this.menu = menu;
		this.code = code;
		this.prompt = prompt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		ThemeManager.tintViewBackground(findViewById(R.id.button1), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// this.menu is the stored menu resource; the bare name menu is the parameter that shadows
		// it.
		getMenuInflater().inflate(this.menu, menu);
		return true;
	}

	public void sendRequest(View view) {
		String custPhone = ((EditText) findViewById(R.id.cphone)).getText().toString();
		String pn = ((EditText) findViewById(R.id.editText1)).getText().toString();
		// An empty phone gets the same PIN message as a PIN of the wrong length.
		if (pn.length() != 4 || custPhone.length() == 0) {
			Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();
		} else {
			SendServerRequests serverRequests = new SendServerRequests();
			// "codic <sacco>*<code>#<encrypted pin>#<phone>"
			String request = "codic " + serverRequests.getSacco(getBaseContext()) + "*" + code + "#"
					+ serverRequests.getEncryptedPin(pn) + "#" + custPhone;
			Intent intent = new Intent(getApplicationContext(), Confirmation.class);
			intent.putExtra("confirmation_message", prompt);
			intent.putExtra("request_message", request);
			startActivity(intent);
			finish();
		}
	}
}
