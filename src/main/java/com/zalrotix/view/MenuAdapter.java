/*
 * List adapter that shows each string in ToggleMenuView.items as a row, reusing inflated rows
 * through a MenuItemHolder stored in the view tag. The item count follows that shared list, so it
 * must not change between a count query and the matching getView calls.
 */
package com.zalrotix.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrotix.wantrail.R;

class MenuAdapter extends BaseAdapter {
	final ToggleMenuView menu;
	private LayoutInflater inflater;

	public MenuAdapter(ToggleMenuView menu) {
		super();
		this.menu=menu;
		inflater = LayoutInflater.from(this.menu.getContext());
	}

	@Override
	public int getCount() {
		return ToggleMenuView.items.size();
	}

	@Override
	public Object getItem(final int position) {
		// Item lookups go through ToggleMenuView.items by position, so this and getItemId return
		// fixed values.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		TextView label;
		MenuItemHolder holder;
		// A bare TextView carries no holder tag, so it is inflated anew just like a missing view.
		if (convertView == null || convertView instanceof TextView) {
			// Inflated without a parent, so the list supplies the row's layout parameters.
			View itemView = inflater.inflate(R.layout.toggle_item, null);
			holder = new MenuItemHolder(this);
			holder.label = (TextView) itemView.findViewById(R.id.rbm_item_text);
			label = holder.label;
			itemView.setTag(holder);
			convertView = itemView;
		} else {
			holder = (MenuItemHolder) convertView.getTag();
			label = holder.label;

		}
		label.setText((CharSequence) ToggleMenuView.items.get(position));
		return convertView;
	}

}
