/*
 * Rows reuse the recycled view when one is given and inflate list_single otherwise. Each row's
 * label and icon come from the two arrays at the row's position, so imageId must be at least as
 * long as labels.
 */
package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List rows of a label beside its icon; labels and icons are matched by index.
 */
public class CustomList extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] labels;
	private final Integer[] imageId;

	public CustomList(Activity context, String[] labels, Integer[] imageId) {
		super(context, R.layout.list_single, labels);
		this.context = context;
		this.labels = labels;
		this.imageId = imageId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflating with the parent but attachToRoot false gives the row the list's layout params
		// and leaves attaching to the ListView.
		View rowView = view != null ? view : context.getLayoutInflater().inflate(R.layout.list_single, parent, false);
		((TextView) rowView.findViewById(R.id.txt)).setText(labels[position]);
		((ImageView) rowView.findViewById(R.id.img)).setImageResource(imageId[position]);
		return rowView;
	}
}
