/*
 * Shows the given strings in a list under a text box that narrows the list as the user types, and
 * tapping a row logs the chosen string and hides the dialog. The text watcher sends each change to
 * the ArrayAdapter's filter, and the ListView shows whatever rows the filter leaves. onStart and
 * onStop attach and detach that watcher, so it is only active while the dialog is visible.
 */
package co.ke.codic.qfs_agent;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

public class MemberListDialog extends Dialog implements View.OnClickListener{
	public ListView list;
	final int selected = 0;
	private static final String TAG = "CityList";
	private EditText filterText = null;
	ArrayAdapter<String> adapter = null;
	/**
	 * Holds no state of its own and only forwards text to the adapter, so adapter must be assigned
	 * before the user can type; the constructor does this before the dialog can be shown.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		// s is the whole current text, not just the change, so typing "i" after "Na" filters on
		// "Nai".
		adapter.getFilter().filter(s);
		}

	};

	public MemberListDialog(Context context, String[] menulist) {
		super(context);
		setContentView(R.layout.memberlistview);
		setTitle("Select City");

		filterText = findViewById(R.id.EditBox);
		filterText.addTextChangedListener(filterTextWatcher);
		list=findViewById(R.id.List);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, menulist);
		list.setAdapter(adapter);
		// Kept in a local because inside the anonymous listener below, this refers to the listener
		// and not to the dialog.
		final Dialog dialog = this;
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition reads through the adapter, so once the list is filtered,
				// position counts filtered rows and not indexes into menulist.
				Log.d(TAG, "Selected Item is = "+list.getItemAtPosition(position) );
				
				dialog.hide();
			}

		});
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-attaches the watcher that onStop detached, so a dialog shown again still filters;
		// removed first so the first show does not attach it twice.
		filterText.removeTextChangedListener(filterTextWatcher);
		filterText.addTextChangedListener(filterTextWatcher);
	}

	@Override
	public void onStop() {
			// Stops the filter running while the dialog is not visible.
			filterText.removeTextChangedListener(filterTextWatcher);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		
	}
}
