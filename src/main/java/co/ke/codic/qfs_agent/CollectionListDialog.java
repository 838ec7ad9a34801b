/*
 * A dialog with a text box above a list. Each change to the box's text is passed to the adapter's
 * filter, so the list narrows to matching rows. Tapping a row logs it and hides the dialog.
 */
package co.ke.codic.qfs_agent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

public class CollectionListDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "CityList";

	private EditText filterText = null;
	public ListView list;

	CollectionListAdapter adapter = null;
	final int selected = 0;

	/**
	 * The adapter is stored before the watcher is attached, because onTextChanged calls through it
	 * as soon as text changes.
	 */
	public CollectionListDialog(Context context, CollectionListAdapter adapter) {
		super(context);
		this.adapter = adapter;
		setContentView(R.layout.memberlistview);
		setTitle("Select City");

		filterText = findViewById(R.id.EditBox);
		filterText.addTextChangedListener(filterTextWatcher);

		list = findViewById(R.id.List);
		list.setAdapter(adapter);

		// The gradient is transparent at both ends and opaque black in the middle. Each one-pixel
		// divider therefore fades out toward the edges.
		int[] drawableColors = new int[] { 0x00000000,  0xFF000000,
				   0x00000000 };
		GradientDrawable g = new GradientDrawable(
				   GradientDrawable.Orientation.RIGHT_LEFT,
				   drawableColors);

		list.setDivider(g);
		list.setDividerHeight(1);
		final Dialog dialog = this;
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.d(TAG,"Selected Item is = "+list.getItemAtPosition(position));
				// hide keeps this dialog instance and its filter text, so showing it again does
				// not rebuild the list.
				dialog.hide();
			}
		});
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filter.filter does its work off the UI thread and publishes results afterwards. The
			// list therefore updates shortly after each keystroke rather than at once.
			adapter.getFilter().filter(s);
		}



	};


	@Override
	public void onStop(){
		// Detaching the watcher on stop means later text changes no longer reach the adapter.
		filterText.removeTextChangedListener(filterTextWatcher);
	}

	@Override
	public void onClick(View v) {
		
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener mItemClicked) {
		
	}
}
