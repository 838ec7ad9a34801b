/*
 * Shows a list of bill types and, on tap, opens the matching payment form. Position 0 opens the
 * general PayAnyPaybill screen; positions 1 to 6 open PaySpecificBill with a request code in the
 * EXTRA_MESSAGE extra. Labels and icons come from two parallel arrays handed to CustomList, so
 * their order must match the switch positions. This activity is not finished on tap, so Back from
 * a form returns to the list.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class PayBillsOption extends BaseActivity {

	/**
	 * The key under which the request code reaches PaySpecificBill.
	 */
	public static final String EXTRA_MESSAGE = "co.ke.codic.codicqfs.MESSAGE";
		 
	ListView list;
	  /**
	   * Each label starts with a space and is shown as given; the index order here decides which
	   * case runs when a row is tapped.
	   */
	  String[] labels = {
		" Pay any Bill",
		" KPLC Prepaid",
		" KPLC Postpaid",
		" Nairobi Water",
		" DSTV",
		" ZUKU",
		" Coop Bank"
	  };
	  /**
	   * Must keep the same length and order as labels so that each row shows its own icon.
	   */
	  Integer[] imageId = {
			  R.drawable.otherairtime,
			  R.drawable.prepaidmeter,
			  R.drawable.kplc,
			  R.drawable.nairobiwater,
			  R.drawable.dstv,
			  R.drawable.zuku,
			  R.drawable.coop
	  };

    private ListView mainListView ;
    private ArrayAdapter<String> listAdapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_bills_option);
		CustomList adapter = new 
				CustomList(PayBillsOption.this, labels, imageId);
				    list=findViewById(R.id.list);
				    list.setAdapter(adapter);
				    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position,
								long id) {
							
							// Cases 1 to 6 each pass a different code. Case 0 passes none, because
							// PayAnyPaybill puts its own code into the command. A position past 6
							// matches no case and does nothing.
							switch (position){
							 case 0 :
								 Intent intent = new Intent(getApplicationContext(), PayAnyPaybill.class);
								 startActivity(intent);
								 break;
							case 1:
								Intent prepaid = new Intent(getApplicationContext(), PaySpecificBill.class);
								prepaid.putExtra(EXTRA_MESSAGE,"50002");
								startActivity(prepaid);
								 break;
							case 2:
								Intent postpaid = new Intent(getApplicationContext(), PaySpecificBill.class);
								postpaid.putExtra(EXTRA_MESSAGE,"50003");
								startActivity(postpaid);
								 break;
							case 3:
								Intent water = new Intent(getApplicationContext(), PaySpecificBill.class);
								water.putExtra(EXTRA_MESSAGE,"50004");
								startActivity(water);
								 break;
							case 4:
								Intent dstv = new Intent(getApplicationContext(), PaySpecificBill.class);
								dstv.putExtra(EXTRA_MESSAGE,"50005");
								startActivity(dstv);
								 break;
							case 5:
								Intent zuku = new Intent(getApplicationContext(), PaySpecificBill.class);
								zuku.putExtra(EXTRA_MESSAGE,"50006");
								startActivity(zuku);
								 break;
							case 6:
								Intent coop = new Intent(getApplicationContext(), PaySpecificBill.class);
								coop.putExtra(EXTRA_MESSAGE,"50007");
								startActivity(coop);
								 break;
							}
							
						}
				    	
					});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_pay_bills_option, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed without any action; all other items go to the base class.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
