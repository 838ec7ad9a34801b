/*
 * Collects a four-character PIN and a phone, builds a command with a fixed request code, the sacco
 * value and the PIN as returned by getEncryptedPin, and passes it with a confirmation prompt to
 * the Confirmation activity before closing. onCreate only sets up the themed chrome and bottom
 * bar; sendRequest is bound from the layout button.
 */
package co.ke.codic.qfs_agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class MyNextOfKin extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_next_of_kin);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		ThemeManager.tintViewBackground(findViewById(R.id.button1), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_next_of_kin, menu);
		return true;
	}
	/*
	 * Call prompt
	 */
	
	public void sendRequest(View view){
    	EditText cphone = findViewById(R.id.cphone);
    	// The PIN field here uses the id editText1, while the other request screens use pin.
    	EditText pin = findViewById(R.id.editText1);
    	String sCphone = cphone.getText().toString();
    	String sPin = pin.getText().toString();
    	
    	// Any PIN length other than four, or an empty phone, shows the toast and nothing is built
    	// or sent.
    	if (sPin.length()==0 || sPin.length() !=4 || sCphone.length() ==0){
    		Context context = getApplicationContext();
    		CharSequence text = "Please enter a 4 digit Pin";
    		int duration = Toast.LENGTH_LONG;

    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
    	}else{
    		SendServerRequests sendMessageService =new SendServerRequests();
    		String requestCode = "11003";
	    			// With sacco S, PIN result P and phone C this yields "codic S*11003#P#C".
	    			String commandComposed ="codic "+sendMessageService.getSacco(getBaseContext()) + "*"+requestCode+"#"+sendMessageService.getEncryptedPin(sPin)+"#"+sCphone;
	    			String confirmMsg="Get my next of kin?";
	    			
	    			Intent intent = new Intent(getApplicationContext(), Confirmation.class);
	    			intent.putExtra("confirmation_message", confirmMsg);
	    			intent.putExtra("request_message", commandComposed);
	    			startActivity(intent);
	    			// Closing this form leaves the Confirmation activity on top, so Back does not
	    			// return here.
	    			finish();
    	}
	}

}
