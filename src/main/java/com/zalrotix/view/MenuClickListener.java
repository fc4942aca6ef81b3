/*
 * Click handler that calls toggle on its ToggleMenuView.
 */
package com.zalrotix.view;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final ToggleMenuView menu;
	MenuClickListener(ToggleMenuView menu)
	{
    this.menu=menu;
	}

	@Override
	public void onClick(View arg0) {

		menu.toggle();

	}

}
