/*
 * Caches a row's label view so reused rows skip findViewById.
 */
package com.zalrotix.view;

import android.widget.TextView;

class MenuItemHolder {
	TextView label;
	final MenuAdapter adapter;

	MenuItemHolder(final MenuAdapter adapter) {
		this.adapter = adapter;
	}
}
