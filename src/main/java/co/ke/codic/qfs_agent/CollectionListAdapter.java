package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Society rows (name, "*account" subtitle, icon) for the society dialog. Filtering goes through
 * ArrayAdapter's own filter on the names; each shown name finds its subtitle and icon by its
 * index in the full list.
 */
public class CollectionListAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private final List<String> names;
	private final String[] subtitle;
	private final Integer[] imageId;

	/**
	 * serviceId, smsId and count come with the service's answer; the caller keeps them, so the
	 * rows need only names, subtitles and icons.
	 */
	public CollectionListAdapter(Activity context, String[] names, String[] subtitle, String[] serviceId,
			String[] smsId, Integer[] imageId, int count) {
		super(context, R.layout.delivery_list, new ArrayList<>(Arrays.asList(names)));
		this.context = context;
		this.names = Arrays.asList(names);
		this.subtitle = subtitle;
		this.imageId = imageId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view != null ? view : context.getLayoutInflater().inflate(R.layout.delivery_list, parent, false);
		String name = getItem(position);
		int index = names.indexOf(name);
		((TextView) rowView.findViewById(R.id.title)).setText(name);
		((TextView) rowView.findViewById(R.id.subtitle)).setText(subtitle[index]);
		((ImageView) rowView.findViewById(R.id.icon)).setImageResource(imageId[index]);
		return rowView;
	}
}
