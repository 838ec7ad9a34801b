/*
 * Sends money to another phone. sendRequest is bound from the layout button: it reads the
 * recipient phone, amount, PIN and cphone fields and checks them. It then builds a command from
 * the sacco value and the PIN as returned by getEncryptedPin, forwards it with a readable prompt
 * to the Confirmation activity and finishes. onCreate only applies the theme and sets up the
 * bottom bar.
 */
package co.ke.codic.qfs_agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class PayAnotherMpa extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_another_mpa);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		ThemeManager.tintViewBackground(findViewById(R.id.send), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pay_another_mpa, menu);
		return true;
	}
	/*
	 Call Prompt
	 */
	public void sendRequest (View view){
    	EditText cphone = findViewById(R.id.cphone);
    	EditText phone = findViewById(R.id.phone);
    	EditText amount = findViewById(R.id.amount);
    	EditText pin = findViewById(R.id.pin);
    	String sCphone = cphone.getText().toString();
    	String sPhone = phone.getText().toString();
    	String sAmount = amount.getText().toString();
    	String sPin = pin.getText().toString();
    	
    	// All four text fields must be non-empty and the PIN exactly four characters; the amount
    	// is not parsed, so its text is sent exactly as typed.
    	if (sPin.length()==0 || sAmount.length()==0 || sPin.length() !=4 || sPhone.length() ==0 || sCphone.length() ==0){
    		Context context = getApplicationContext();
    		CharSequence text = "Please enter the recipient phone, amount and 4 digit Pin";
    		int duration = Toast.LENGTH_LONG;

    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
    	}else{
	    	SendServerRequests sendMessageService =new SendServerRequests();
	    	String requestCode ="30002";
	    	
	    			// Fields follow the code in the order recipient, amount, PIN, cphone: sacco S,
	    			// recipient R, amount 500, PIN result P and cphone C give "codic
	    			// S*30002#R#500#P#C".
	    			String commandComposed ="codic "+sendMessageService.getSacco(getBaseContext()) + "*"+requestCode+"#"+sPhone+"#"+sAmount+"#"+sendMessageService.getEncryptedPin(sPin)+"#"+sCphone;
	    			// The prompt shows the raw inputs, so the example above reads "Transfer Ksh
	    			// 500 to R?".
	    			String confirmMsg="Transfer Ksh "+sAmount+" to "+sPhone+"?";
	    			
	    			Intent intent = new Intent(getApplicationContext(), Confirmation.class);
	    			intent.putExtra("confirmation_message", confirmMsg);
	    			intent.putExtra("request_message", commandComposed);
	    			startActivity(intent);
	    			// Finishing removes this form, so Back from the confirmation screen skips it.
	    			finish();
    	}
	}
}
