/*
 * Shows an eight-row list of standing-order, ATM and M-Pesa options, each row built by CustomList
 * from a label and an icon. A tap starts the activity that the switch assigns to the row's
 * position. The screen holds no other state: it only maps row positions to activities.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MoreThree extends BaseActivity {
     private ListView mainListView ;  
     private ArrayAdapter<String> listAdapter ;
     ListView list;
     /**
      * labels, imageId and the switch cases are matched by index; add or move entries in all three
      * together.
      */
     String[] labels = {
    	 " Place Standing Order",
         " Place Standing Order Other",
         " Buy Airtime S/O",
         " Buy Airtime S/O Other",
         " Retrieve S/O",
         " Stop S/O",
     	" Stop ATM",
     	" Mpesa to A/c"     	
     } ;
     /**
      * This array is in the same order as labels. For example, index 6 is stopatm for " Stop ATM".
      */
     Integer[] imageId = {
    	 R.drawable.so,
    	 R.drawable.soother,
    	 R.drawable.airtimeso,
    	 R.drawable.airtimesoother,
    	 R.drawable.retrieve,
    	 R.drawable.stopso,
    	 R.drawable.stopatm,
    	 R.drawable.mpesatoac
     };

     @Override
     public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.more_three);
       // Each row shows labels[i] beside imageId[i].
       CustomList adapter = new 
    CustomList(MoreThree.this, labels, imageId);
       list=findViewById(R.id.list);
       list.setAdapter(adapter);
       list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	@Override
  	public void onItemClick(AdapterView<?> parent, final View view,
  		    int position, long id) {
  		// position is the tapped row. For example, row 7 " Mpesa to A/c" opens MpesaToAc. Any
  		// position other than 0–7 falls through the switch and nothing opens.
  		switch(position){
  		case 0:
  			Intent i = new  Intent(getApplicationContext(), PlaceStandingOrder.class);
  			startActivity(i);
  			break;
  		case 1:
  			Intent d = new  Intent(getApplicationContext(), PlaceStandingOrderOther.class);
  			startActivity(d);
  			break;
  		case 2:
  			Intent e = new  Intent(getApplicationContext(), BuyAirtimeSo.class);
  			startActivity(e);
  			break;
  		case 3:
  			Intent f = new  Intent(getApplicationContext(), BuyAirtimeSoOther.class);
  			startActivity(f);
  			break;
  		case 4:
  			Intent g = new  Intent(getApplicationContext(), RetrieveSO.class);
  			startActivity(g);
  			break;
  		case 5:
  			Intent h = new  Intent(getApplicationContext(), StopStandingOrder.class);
  			startActivity(h);
  			break;
  		case 6:
  			Intent j = new  Intent(getApplicationContext(), StopAtm.class);
  			startActivity(j);
  			break;
  		case 7:
  			Intent k = new  Intent(getApplicationContext(), MpesaToAc.class);
  			startActivity(k);
  			break;
  		}
  	}

       });
     }
}
