/*
 * Shows a three-entry list and opens the matching screen on tap: own phone, other phone, or status
 * enquiry. The list position alone decides which screen opens, so reordering menuItems changes
 * what each row launches.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

public class Registration extends BaseActivity {

	private ListView mainListView;
	private ArrayAdapter<String> listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);

		mainListView = findViewById(R.id.mainListView);
		String[] menuItems = new String[] { "By Own Phone", "By Other Phone",
				"Enquire Status" };
		ArrayList<String> menuItemsList = new ArrayList<>();
		menuItemsList.addAll(Arrays.asList(menuItems));
		// ArrayAdapter's constructor that takes only a resource id needs the mainmenu row layout
		// to be a single TextView.
		listAdapter = new ArrayAdapter<>(this,
				R.layout.mainmenu, menuItemsList);
		mainListView.setAdapter(listAdapter);

		mainListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Positions 0 to 2 follow the order of menuItems; any other position falls
						// to default and does nothing. Unlike the request forms, this list stays
						// open after it navigates.
						switch (position) {
						case 0: {
							Intent intent = new Intent(getApplicationContext(),
									ByOwnPhone.class);
							startActivity(intent);
							break;
						}
						case 1: {
							Intent intent = new Intent(getApplicationContext(),
									ByOtherPhone.class);
							startActivity(intent);
							break;
						}
						case 2: {
							Intent intent = new Intent(getApplicationContext(),
									Enquirestatus.class);
							startActivity(intent);
							break;
						}
						default:
							break;
						}
					}
				});
	}
}
