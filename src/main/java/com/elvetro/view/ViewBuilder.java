package com.elvetro.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds views placed by absolute pixel position. The constructor caches the display density so
 * callers can turn pixel sizes into text sizes.
 */
public final class ViewBuilder {

	/**
	 * Add absolutely positioned view.
	 */
	protected static void addPositioned(RelativeLayout container, View view,
			LayoutPosition pos) {
		// Only the left and top margins are set, so the view sits at that offset from the
		// container's top-left corner and has exactly the given size.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pos.getWidth(), pos.getHeight());
		lp.setMargins(pos.getLeft(), pos.getTop(), 0, 0);

		view.setLayoutParams(lp);
		container.addView(view);
	}
	
	/**
	 * Create a single-line white label and add it to the given group. The label
	 * is positioned only when the group is a RelativeLayout.
	 * 
	 * @return The label, or null when the group is null.
	 */
	protected final TextView createLabel(ViewGroup vg, int id, String text,
			float fontSize, LayoutPosition pos) {
		if (vg == null) {
			return null;
		}

		TextView textView = new TextView(context);
		
		if (vg instanceof RelativeLayout) {
			addPositioned((RelativeLayout) vg, textView, pos);
		} else {
			vg.addView(textView);
		}
		
		// An id of zero or below leaves the view without an id.
		if (id > 0) {
			textView.setId(id);
		}
		if (text != null) {
			textView.setText(text);
		}
		textView.setSingleLine();
		textView.setTextColor(0xFFFFFFFF);
		textView.setGravity(Gravity.LEFT);
		// setTextSize takes scaled pixels, so callers with a pixel height divide by density first.
		textView.setTextSize(fontSize);
		return textView;
	}
	
	public ViewBuilder(Activity activity) {
		this.context = activity;
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		density = metrics.density;
	}

	protected Context context;
	protected float density;

}
