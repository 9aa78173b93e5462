package com.elvetro.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvetro.R;

public final class ProgressOverlay {

	private Activity activity;
	private RelativeLayout container;
	private ProgressViewFactory builder;
	private RelativeLayout smallBg;
	private View overlay;

	/**
	 * Create progress bar overlay.
	 * 
	 * @param activity
	 *            Owner activity.
	 * @param container
	 *            Look and feel container for progress overlay.
	 * @param caption
	 *            Caption text shown next to the spinner.
	 */
	public ProgressOverlay(Activity activity, RelativeLayout container,
			String caption) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// This must happen before new ProgressViewFactory below, because its bound fields build
		// LayoutPositions from currentScreen while the factory is constructed.
		ScreenSize.currentScreen = new ScreenSize(metrics.widthPixels,
				metrics.heightPixels);
		this.activity = activity; // Progress overlay owner activity.
		this.container = container; // Define container for progress overlay.

		builder = new ProgressViewFactory();
		builder.getOrCreateOverlay(this.activity, container, this.activity,
				caption);
		// The overlay is found by the id the factory gave it.
		overlay = this.activity.findViewById(R.id.id_progressbar_bg); // define
																		// progress
																		// overlay
		overlay.setOnClickListener(new View.OnClickListener() { // Consume clicks
																// on the overlay
																// background.
					@Override
					public void onClick(View v) {
					}
				});

		smallBg = (RelativeLayout) overlay.findViewById(R.id.id_progressbar_smallbg);
		// The panel stays hidden until setVisible(true).
		smallBg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Update visible state of the progress bar overlay indicator. Hiding it
	 * also removes the overlay from its container.
	 */
	public final void setVisible(boolean visible) {
		// After a hide, the overlay is no longer in the container. Showing again only changes the
		// panel's visibility and does not add the overlay back.
		if (visible) {
			smallBg.setVisibility(View.VISIBLE);
		} else {
			smallBg.setVisibility(View.INVISIBLE);
			container.removeView(overlay);
		}
	}

}
