/*
 * Builds navigation drawer rows from an array of NavItem, each row showing that item's icon and
 * label. getView inflates a new row from layoutResId on every call through the Activity's
 * inflater, so the context given must be an Activity. Any exception during this is shown as a long
 * Toast, and convertView is returned as it stands at that point.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.maximevaysse.winemanager.R;

import app.model.NavItem;

public class NavDrawerAdapter extends ArrayAdapter {

	Context context;
	int layoutResId;
	NavItem items[] = null;

	public NavDrawerAdapter(Context context, int layoutResId, NavItem[] items) {
		super(context, layoutResId, items);
		this.layoutResId = layoutResId;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			// Replaces any passed-in convertView with a fresh row rather than reusing it.
			convertView = ((Activity)context).getLayoutInflater().inflate(layoutResId, parent, false);
			ImageView imageView = convertView.findViewById(R.id.imgNavDrawer);
			TextView textView = convertView.findViewById(R.id.tvNavDrawer);
			NavItem navItem = items[position];
			imageView.setImageResource(navItem.icon);
			textView.setText(navItem.label);
		} catch (Exception e) {
			// The Toast shows the exception's own message text.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return convertView;
	}

}
