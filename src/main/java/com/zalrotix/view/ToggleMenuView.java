package com.zalrotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalrotix.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that drops over its parent: a list of string items on a dimmed backdrop. Hidden until
 * toggled; a pick or a click on the backdrop closes it.
 */
public class ToggleMenuView extends FrameLayout {
	/**
	 * items is static, so setMenuItems on any ToggleMenuView sets the list that every instance's
	 * adapter reads.
	 */
	static List items = new ArrayList();
	StringCallback listener;
	private final MenuAdapter adapter;

	public ToggleMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ARGB with alpha 0x80 (128 of 255) is half-transparent black, which dims the parent
		// behind the list.
		setBackgroundColor(0x80000000);
		setOnClickListener(new MenuClickListener(this));

		ListView listView = new ListView(context);
		adapter = new MenuAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
		// 120 dp in pixels; at xhdpi (density 2) the list is 240 px wide.
		int width = (int) (120 * getResources().getDisplayMetrics().density);
		// Pinned to the top-right corner of the backdrop; its height follows the number of rows.
		addView(listView, new LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

		setVisibility(GONE);
	}

	public void setMenuItems(List menuItems) {
		items = menuItems;
		// Without this call the list keeps its old row count and rows until it next rebinds.
		adapter.notifyDataSetChanged();
	}

	public void setMenuClickCallback(StringCallback callback) {
		listener = callback;
	}

	public void toggle() {
		// Any state other than VISIBLE, INVISIBLE included, toggles to VISIBLE.
		setVisibility(isShowing() ? GONE : VISIBLE);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}
}
