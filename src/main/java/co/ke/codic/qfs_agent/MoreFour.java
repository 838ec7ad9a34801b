/*
 * Shows a seven-row list of PIN and account enquiry options, each row pairing a label with an icon
 * through CustomList. A tap starts the activity that the switch assigns to the row's position. The
 * labels, icons and cases stay aligned only by index, so adding an option means extending all
 * three in the same order.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MoreFour extends BaseActivity {
     private ListView mainListView ;  
     private ArrayAdapter<String> listAdapter ;
     ListView list;
     /**
      * The index of each label is its switch case below. For example, " Ministatement" is index 4
      * and opens Ministatement.
      */
     String[] labels = {
    	 " Change Pin",
         " Get Hot Keys",
         " Account Codes",
         " Cheque Status",
         " Ministatement",
         " Interest Balance",
         " Div/Interest Balance"     	
     } ;
     Integer[] imageId = {
    	 R.drawable.changepin,
    	 R.drawable.hotkey,
    	 R.drawable.accountcodes,
    	 R.drawable.status,
    	 R.drawable.ministatement,
    	 R.drawable.balance,
    	 R.drawable.divbal
     };

     @Override
     public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_more_four);
       // Each row shows labels[i] beside imageId[i].
       CustomList adapter = new 
    CustomList(MoreFour.this, labels, imageId);
       list=findViewById(R.id.list);
       list.setAdapter(adapter);
       list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	@Override
  	public void onItemClick(AdapterView<?> parent, final View view,
  		    int position, long id) {
  		// A position outside 0–6 matches no case and is ignored. Each case opens a fresh copy of
  		// the target screen on top of this list.
  		switch(position){
  		case 0:
  			Intent i = new  Intent(getApplicationContext(), ChangePin.class);
  			startActivity(i);
  			break;
  		case 1:
  			Intent d = new  Intent(getApplicationContext(), GetHotKeys.class);
  			startActivity(d);
  			break;
  		case 2:
  			Intent e = new  Intent(getApplicationContext(), AccountCodes.class);
  			startActivity(e);
  			break;
  		case 3:
  			Intent f = new  Intent(getApplicationContext(), ChequeStatus.class);
  			startActivity(f);
  			break;
  		case 4:
  			Intent g = new  Intent(getApplicationContext(), Ministatement.class);
  			startActivity(g);
  			break;
  		case 5:
  			Intent h = new  Intent(getApplicationContext(), InterestBalance.class);
  			startActivity(h);
  			break;
  		case 6:
  			Intent j = new  Intent(getApplicationContext(), DivInterestBalance.class);
  			startActivity(j);
  			break;
  		}
  	}

       });
     }
}
