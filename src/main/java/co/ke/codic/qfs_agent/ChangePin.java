/*
 * Requests a PIN change. The old PIN, new PIN and confirmation must each be four characters and
 * the new two must match. The request carries the old and new PINs in encrypted form and goes to
 * Confirmation, after which the screen closes.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ChangePin extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pin);
		ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		ThemeManager.tintViewBackground(findViewById(R.id.button1), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.change_pin, menu);
		return true;
	}

	/**
	 * Called from the layout button, and it reads all four fields at click time.
	 */
	public void sendRequest(View view) {		
		EditText et = findViewById(R.id.cphone);
		EditText oldpin = findViewById(R.id.oldpin);
		EditText pi = findViewById(R.id.pin);
		EditText conf_pin = findViewById(R.id.confirmpin);

		String phone = et.getText().toString();
		String old_pin = oldpin.getText().toString();
		String pin = pi.getText().toString();
		String confirmpin = conf_pin.getText().toString();

		// Lengths are checked before equality. So "123" typed in both new-PIN boxes gets this
		// length toast, not the mismatch one.
		if(pin.length() == 0 || pin.length() != 4 || old_pin.length() == 0 || old_pin.length() !=4 || confirmpin.length()==0 || confirmpin.length() != 4 || phone.length() ==0){
			Toast.makeText(getApplicationContext(), "Please enter both old pin, new pin and confirmation Pin (Pins should be 4 digits)", Toast.LENGTH_LONG).show();
		} 
		else{
			// Reached only when all three PINs are four characters. For example, "1234" against
			// "1243" falls to the mismatch toast and the form stays open.
			if(pin.equals(confirmpin)){

				SendServerRequests sr = new SendServerRequests();
				String sacco = sr.getSacco(getBaseContext());
				// confirmpin equals pin at this point, so encrypting either gives the new PIN. The
				// order is old PIN, then new PIN, then phone.
				String request = "codic " + sacco + "*" + "11004#" + sr.getEncryptedPin(old_pin) + "#"+sr.getEncryptedPin(confirmpin) + "#" + phone;

				final Intent i = new Intent(getApplicationContext(),Confirmation.class);
				i.putExtra("confirmation_message", "Change Pin?");
				i.putExtra("request_message", request);
				startActivity(i);	
				finish();
			}
			else
				Toast.makeText(getApplicationContext(), "The new Pin and confirmation Pin do not match", Toast.LENGTH_LONG).show();
		}
	}

}
