/*
 * Sends the tapped row's label to the menu's listener, when one is set, and then toggles the menu
 * either way.
 */
package com.zalrotix.view;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final ToggleMenuView menu;
	
	MenuItemClickListener(ToggleMenuView menu)
	{
    this.menu=menu;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		if (menu.listener != null) {
			// The item at the clicked position is cast to String, so the list must hold strings.
			menu.listener.onResult((String) ToggleMenuView.items.get(position));
		}
		menu.toggle();
	}

}
