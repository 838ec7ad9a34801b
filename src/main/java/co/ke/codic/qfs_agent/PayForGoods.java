/*
 * Pays a merchant till. sendRequest is bound from the layout button: it reads the till number,
 * amount, PIN and cphone and checks them. It then builds a command with the sacco value and the
 * PIN as returned by getEncryptedPin, sends it with a confirmation prompt to the Confirmation
 * activity and closes. onCreate themes the top bar and button1 and sets up the bottom bar; the
 * options menu consumes only its settings item.
 */
package co.ke.codic.qfs_agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

public class PayForGoods extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_for_goods);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		ThemeManager.tintViewBackground(findViewById(R.id.button1), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_pay_for_goods, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Settings is consumed with no action; other ids reach the base class.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/*
	 * Call prompt
	 */
	public void sendRequest(View view) throws IOException{
    	EditText cphone = findViewById(R.id.cphone);
    	EditText tillno = findViewById(R.id.tillno);
    	EditText amount = findViewById(R.id.amount);
    	EditText pin = findViewById(R.id.pin);
    	String sCphone = cphone.getText().toString();
    	String sTillno = tillno.getText().toString();
    	String sAmount = amount.getText().toString();
    	String sPin = pin.getText().toString();
    	
    	// The till, amount and cphone fields must be non-empty and the PIN exactly four
    	// characters; the amount text is not parsed.
    	if (sPin.length()==0 || sAmount.length()==0 || sPin.length() !=4 || sTillno.length() ==0 || sCphone.length() ==0){
    		Context context = getApplicationContext();
    		CharSequence text = "Please enter the till number, amount and 4 digit Pin";
    		int duration = Toast.LENGTH_LONG;

    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
    	}else{
	    	SendServerRequests sendMessageService =new SendServerRequests();
	    	String requestCode ="60000";
	    			// With sacco S, till T, amount 250, PIN result P and cphone C this gives
	    			// "codic S*60000#T#250#P#C".
	    			String commandComposed ="codic "+sendMessageService.getSacco(getBaseContext()) + "*"+requestCode+"#"+sTillno+"#"+sAmount+"#"+sendMessageService.getEncryptedPin(sPin)+"#"+sCphone;
	    			// The example yields the prompt "Pay for goods worth Ksh 250 to till number
	    			// T?".
	    			String confirmMsg="Pay for goods worth Ksh "+sAmount+" to till number "+sTillno+"?";
	    			
	    			Intent intent = new Intent(getApplicationContext(), Confirmation.class);
	    			intent.putExtra("confirmation_message", confirmMsg);
	    			intent.putExtra("request_message", commandComposed);
	    			startActivity(intent);
	    			// Finishing removes this form from the back stack once the request is handed
	    			// on.
	    			finish();
    	}
	}
}
