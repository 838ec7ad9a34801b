/*
 * Asks for cheque status. It takes a four-character PIN and the phone, builds the request and
 * passes it to Confirmation with a fixed question, then closes.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ChequeStatus extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheque_status);
		ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		ThemeManager.tintViewBackground(findViewById(R.id.button1), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cheque_status, menu);
		return true;
	}

	/**
	 * The PIN is read from editText1. Both it and the phone are read at click time.
	 */
	public void sendRequest(View view) {		
		EditText et = findViewById(R.id.cphone);
		EditText pi = findViewById(R.id.editText1);

		String phone = et.getText().toString();
		String pin = pi.getText().toString();

		// Any PIN other than exactly four characters, or an empty phone, shows the toast and
		// nothing is sent.
		if(pin.length() == 0 || pin.length() !=4 || phone.length()==0){
			Toast.makeText(getApplicationContext(), "Please enter a 4 digit Pin", Toast.LENGTH_LONG).show();
		} else{
			SendServerRequests sr = new SendServerRequests();
			String sacco = sr.getSacco(getBaseContext());
			// The result is "codic S*14005#<encrypted>#<phone>", with the PIN always before the
			// phone.
			String request = "codic " + sacco + "*" + "14005#" + sr.getEncryptedPin(pin) + "#" + phone;

			final Intent i = new Intent(getApplicationContext(),Confirmation.class);
			i.putExtra("confirmation_message", "Get cheque status?");
			i.putExtra("request_message", request);
			startActivity(i);	
			finish();
		}
	}

}
