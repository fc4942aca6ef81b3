/*
 * Frame layout that inflates R.layout.feature into itself and fills its title and description text
 * views from string resource ids.
 */
package com.zalrotix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrotix.wantrail.R;

public final class FeatureView extends FrameLayout {
	public FeatureView(Context context) {
		super(context);
		LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.feature, this);
	}

	public synchronized void setTitleId(int id) {
		TextView textView = (TextView) findViewById(R.id.title);
		// setText(int) looks the id up as a string resource rather than showing the number itself.
		textView.setText(id);
	}

	public synchronized void setDescriptionId(int id) {
		TextView textView = (TextView) findViewById(R.id.description);
		textView.setText(id);
	}
}
