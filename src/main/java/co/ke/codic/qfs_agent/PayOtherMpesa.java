/*
 * Pays to another phone. sendRequest is bound from the layout button: it reads the recipient
 * phone, amount, PIN and cphone and checks them. It then builds a command with the sacco value and
 * the PIN as returned by getEncryptedPin, hands it with a prompt to the Confirmation activity and
 * finishes. onCreate only themes the chrome and sets up the bottom bar. The fields match
 * PayAnotherMpa; only the request code and the prompt wording differ.
 */
package co.ke.codic.qfs_agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class PayOtherMpesa extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_other_mpesa);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		ThemeManager.tintViewBackground(findViewById(R.id.send), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pay_other_mpesa, menu);
		return true;
	}
	
	/*
	 * Call prompt
	 */
	
	public void sendRequest(View view){
	    EditText cphone = findViewById(R.id.cphone);
	    EditText phone = findViewById(R.id.phone);
	    EditText amount = findViewById(R.id.amount);
	    EditText pin = findViewById(R.id.pin);
	    String sCphone = cphone.getText().toString();
	    String sPhone = phone.getText().toString();
	    String sAmount = amount.getText().toString();
	    String sPin = pin.getText().toString();
    	
    	// Any empty field, or a PIN that is not exactly four characters, shows the toast and
    	// nothing is sent.
    	if (sPin.length()==0 || sAmount.length()==0 || sPin.length() !=4 || sPhone.length() ==0 || sCphone.length() ==0){
    		Context context = getApplicationContext();
    		CharSequence text = "Please enter both the recipient phone, amount and 4 digit Pin";
    		int duration = Toast.LENGTH_LONG;

    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
    	}else{
	    	SendServerRequests sendMessageService =new SendServerRequests();
	    	String requestCode ="40002";
	    			// Same field order as the transfer screen but with code 40002: sacco S,
	    			// recipient R, amount 300, PIN result P and cphone C give "codic
	    			// S*40002#R#300#P#C".
	    			String commandComposed ="codic "+sendMessageService.getSacco(getBaseContext()) + "*"+requestCode+"#"+sPhone+"#"+sAmount+"#"+sendMessageService.getEncryptedPin(sPin)+"#"+sCphone;
	    			// The example prompt reads "Pay Ksh 300 to R?".
	    			String confirmMsg="Pay Ksh "+sAmount+" to "+sPhone+"?";
	    			
	    			Intent intent = new Intent(getApplicationContext(), Confirmation.class);
	    			intent.putExtra("confirmation_message", confirmMsg);
	    			intent.putExtra("request_message", commandComposed);
	    			startActivity(intent);
	    			// Closing here keeps Back on the confirmation screen from reopening this
	    			// filled form.
	    			finish();
    	}
	}
}
