/*
 * Lets the user request a savings or loan balance. onCreate sets up the themed screen and, when
 * the launching intent names a balance type, hides the radio choice and preselects that type.
 * sendRequest is wired from the layout button: it checks the PIN and phone fields, then builds a
 * command string from the chosen request code, the sacco value, the PIN as returned by
 * getEncryptedPin and the phone. It hands that command and a confirmation prompt to the
 * Confirmation activity, then closes this screen.
 */
package co.ke.codic.qfs_agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class MyBalances extends BaseActivity {

    /**
     * Intent extra key read in onCreate; callers set it to TYPE_SAVINGS or TYPE_LOAN so the user
     * does not have to pick a type.
     */
    public static final String EXTRA_BALANCE_TYPE = "balance_type";
    public static final String TYPE_SAVINGS = "savings";
    public static final String TYPE_LOAN = "loan";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_balances);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
		findViewById(R.id.btnBack).setOnClickListener(v -> finish());
		ThemeManager.tintViewBackground(findViewById(R.id.send), ThemeManager.getSelectedColor(this));
		BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);

        // Null means no type was passed, so the radio group stays visible and the user picks one;
        // any value other than TYPE_LOAN, including an unknown string, is treated as savings.
        String balanceType = getIntent().getStringExtra(EXTRA_BALANCE_TYPE);
        if (balanceType != null) {
            RadioGroup rgBalances = findViewById(R.id.radioGroup1);
            // The group is hidden but still checked below, because sendRequest reads the checked
            // id from this same group.
            rgBalances.setVisibility(View.GONE);
            TextView tvBalanceType = findViewById(R.id.balancetype);
            if (TYPE_LOAN.equals(balanceType)) {
                rgBalances.check(R.id.loan);
                tvBalanceType.setText(R.string.loanbal);
            } else {
                rgBalances.check(R.id.savings);
                tvBalanceType.setText(R.string.savingsbal);
            }
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_balances, menu);
		return true;
	}
	/*
	 Call Prompt
	 */
    public void sendRequest(View view){
    	// Returns -1 when no radio button is checked, which leads to the second toast below.
    	RadioGroup balances = findViewById(R.id.radioGroup1);
    	int selectedBalance = balances.getCheckedRadioButtonId();
    	EditText cphone = findViewById(R.id.cphone);
    	EditText pin = findViewById(R.id.pin);
    	String sCphone = cphone.getText().toString();
    	String sPin = pin.getText().toString();
    	
    	// The PIN must be exactly four characters and the phone field non-empty; the characters
    	// themselves are not checked, so "abcd" passes.
    	if (sPin.length() !=4 || sCphone.length() ==0){
    		Context context = getApplicationContext();
    		CharSequence text = "Please enter a 4 digit Pin";
    		int duration = Toast.LENGTH_LONG;

    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
    	}else{
	    	String balanceRequest ="";
	    	String confirmMsg="";
	    	
	    	if(selectedBalance == -1){
	    		Context context = getApplicationContext();
	    		CharSequence text = "Please select a balance option";
	    		int duration = Toast.LENGTH_LONG;

	    		Toast toast = Toast.makeText(context, text, duration);
	    		toast.show();
	    	}else{
	    		if(selectedBalance== R.id.savings){
	    			balanceRequest = "14001";
	    			confirmMsg="savings balance";
	    		}else if(selectedBalance== R.id.loan)
	    		{
	    			balanceRequest = "14002";
	    			confirmMsg="loan balance";
	    		}
	    	
	    
	    			SendServerRequests sendMessageService =new SendServerRequests();
	    			// With sacco S, PIN result P and phone C, a savings request gives "codic
	    			// S*14001#P#C"; no other field sits between the code and the PIN.
	    			String commandComposed ="codic "+sendMessageService.getSacco(getBaseContext()) + "*"+balanceRequest+"#"+sendMessageService.getEncryptedPin(sPin)+"#"+sCphone;
	    			confirmMsg="Get "+confirmMsg+"?";
	    			
	    			Intent intent = new Intent(getApplicationContext(), Confirmation.class);
	    			intent.putExtra("confirmation_message", confirmMsg);
	    			intent.putExtra("request_message", commandComposed);
	    			startActivity(intent);
	    			// Finishing here means Back on the confirmation screen does not return to this
	    			// form.
	    			finish();
	    	}
    	}
    }

}
