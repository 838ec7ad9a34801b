/*
 * Pays a bill to any business number. sendRequest is bound from the layout button: it gathers the
 * paybill number, account, amount, PIN and cphone and checks them. It then builds the request
 * command with the sacco value and the PIN as returned by getEncryptedPin, passes it with a
 * confirmation prompt to the Confirmation activity and finishes. onCreate only sets up the themed
 * chrome and the bottom bar.
 */
package co.ke.codic.qfs_agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class PayAnyPaybill extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_any_paybill);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		ThemeManager.tintViewBackground(findViewById(R.id.send), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pay_any_paybill, menu);
		return true;
	}
	/*
	 Call Prompt
	 */
	public void sendRequest(View view){
    	EditText cphone = findViewById(R.id.cphone);
    	EditText paybill = findViewById(R.id.paybill);
    	EditText actype = findViewById(R.id.actype);
    	EditText amount = findViewById(R.id.amount);
    	EditText pin = findViewById(R.id.pin);
    	String sCphone = cphone.getText().toString();
    	String sPaybill = paybill.getText().toString();
    	String sActype = actype.getText().toString();
    	String sAmount = amount.getText().toString();
    	String sPin = pin.getText().toString();
    	
    	// Every field must be non-empty and the PIN exactly four characters; any failure shows one
    	// combined toast and builds nothing.
    	if (sPin.length()==0 || sAmount.length()==0 || sPin.length() !=4 || sActype.length() ==0 || sPaybill.length() ==0 || sCphone.length() ==0){
    		Context context = getApplicationContext();
    		CharSequence text = "Please enter both the recipient paybill no, a/c to credit, amount and 4 digit Pin";
    		int duration = Toast.LENGTH_LONG;

    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
    	}else{
	    	SendServerRequests sendMessageService =new SendServerRequests();
	    	String requestCode ="50001";
	    	
	    			// After the code come paybill, account, amount, PIN and cphone: sacco S,
	    			// paybill B, account A, amount 1200, PIN result P and cphone C give "codic
	    			// S*50001#B#A#1200#P#C".
	    			String commandComposed ="codic "+sendMessageService.getSacco(getBaseContext()) + "*"+requestCode+"#"+sPaybill+"#"+sActype+"#"+sAmount+"#"+sendMessageService.getEncryptedPin(sPin)+"#"+sCphone;
	    			// For that example the prompt reads "Pay Ksh 1200 to account A on business
	    			// number B?".
	    			String confirmMsg="Pay Ksh "+sAmount+" to account "+sActype+" on business number "+sPaybill+"?";
	    			
	    			Intent intent = new Intent(getApplicationContext(), Confirmation.class);
	    			intent.putExtra("confirmation_message", confirmMsg);
	    			intent.putExtra("request_message", commandComposed);
	    			startActivity(intent);
	    			// The form is closed once the request is handed on, so Back from the
	    			// confirmation screen does not return to it.
	    			finish();
    	}
	}

}
