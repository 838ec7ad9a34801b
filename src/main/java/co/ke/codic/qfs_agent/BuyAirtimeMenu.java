/*
 * Shows a two-row list of airtime choices, and each row opens its own screen while this menu stays
 * underneath.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class BuyAirtimeMenu extends BaseActivity {

	/**
	 * labels and imageId are parallel arrays: row n shows labels[n] beside imageId[n]. Both must
	 * keep the same length and order.
	 */
	String[] labels = {
			" Own Phone",
			" Other Phone",
	};
	Integer[] imageId = {
			R.drawable.myairtime,
			R.drawable.otherairtime,
	};
	
	ListView list;
	private ArrayAdapter<String> listAdapter;
	private ListView mainListView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.buy_airtime_menu);
		CustomList adapter = new CustomList(BuyAirtimeMenu.this, labels, imageId);
		list=findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {

				// Position 0 opens MyAirtime and position 1 opens BuyAirtime. Any other position
				// does nothing.
				switch (position) { 

				case 1:
					final Intent i = new Intent(getApplicationContext(),BuyAirtime.class);
					startActivity(i);
					break;

				case 0:
					final Intent a = new Intent(getApplicationContext(),MyAirtime.class);
					startActivity(a);
					break;



				}		}
		});
	}
}
