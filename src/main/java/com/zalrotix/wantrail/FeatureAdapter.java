/*
 * List adapter that draws each MallInfo as a FeatureView showing the item's title and description
 * resource ids.
 */
package com.zalrotix.wantrail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zalrotix.view.FeatureView;

class FeatureAdapter extends ArrayAdapter {
	
	public FeatureAdapter(Context context, MallInfo[] items) {
		super(context, R.layout.feature, R.id.title, items);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FeatureView currentView;
		// Reuses the recycled view only when it is already a FeatureView; otherwise it builds a
		// new one instead of inflating the layout given to super.
		if (view instanceof FeatureView) {
			currentView = (FeatureView) view;
		} else {
			currentView = new FeatureView(getContext());
		}
		
		// The cast only works if the constructor received MallInfo entries.
		MallInfo item = (MallInfo) getItem(position);
		currentView.setTitleId(item.titleId);
		currentView.setDescriptionId(item.descriptionId);
		
		return currentView;
	}
	
}
