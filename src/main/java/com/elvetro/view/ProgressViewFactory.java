/*
 * Builds a progress overlay once and then caches it: a full-screen, darkened RelativeLayout
 * holding a centered background panel with a caption label and a spinner. Element bounds are given
 * in design coordinates and LayoutPosition rescales them to ScreenSize.currentScreen, which must
 * be set before the factory is created (ProgressOverlay does this).
 */
package com.elvetro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvetro.R;

/**
 * Custom view factory creates progress overlay.
 * 
 */
public final class ProgressViewFactory {

	public final RelativeLayout getOrCreateOverlay(Context context,
			RelativeLayout container, Activity activity, String caption) {

		// Later calls return the cached overlay and ignore their arguments.
		if (overlay != null) {
			return overlay;
		}

		ViewBuilder builder = new ViewBuilder(activity);
		overlay = new RelativeLayout(context);
		overlay.setId(R.id.id_progressbar_bg);
		
		ScreenSize size = ScreenSize.currentScreen;
		// A spec sized to the current screen fills the whole screen, so the overlay covers the UI
		// beneath it.
		LayoutPosition position = new LayoutPosition(new LayoutPosition.LayoutSpec(
				size, size.getWidth(), size.getHeight()));
		
		ViewBuilder.addPositioned(container, overlay, position);

		overlay.setBackgroundDrawable(new ColorDrawable(0x3f000000)); // Darken
																		// source
																		// ui.

		// Various view elements.
		smallBg = new RelativeLayout(context);
		smallBg.setId(R.id.id_progressbar_smallbg);
		smallBg.setBackgroundResource(R.drawable.progress_bg);
		ViewBuilder.addPositioned(overlay, smallBg, smallBgBounds);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) smallBg.getLayoutParams();
		// Centering the panel in the overlay is added on top of the margins set by addPositioned.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Font size comes from the scaled caption height: at scale 1 the 38-pixel height gives 38
		// / 1.6 = 23.75 px, and dividing by density converts to the scaled-pixel units setTextSize
		// expects.
		builder.createLabel(smallBg, R.id.id_progressbar_wait, caption, textBounds.getHeight()
				/ 1.6f / builder.density, textBounds);
		
		// Spinner.
		ProgressBar spinner = new ProgressBar(context);
		spinner.setId(R.id.id_progressbar);
		spinner.setIndeterminateDrawable(context.getResources().getDrawable(
				R.drawable.myprogress));
		ViewBuilder.addPositioned(smallBg, spinner, spinnerBounds);

		return overlay;
	}

	// Various view element references.
	private RelativeLayout overlay;
	private RelativeLayout smallBg;

	// View bounds for window elements.
	// Layout coordinates for message box background.
	LayoutPosition smallBgBounds = new LayoutPosition(new LayoutPosition.LayoutSpec(
			ScreenSize.designScreen, 0, 0, 263, 91, 800, 480));

	// Layout coordinates for the caption.
	LayoutPosition textBounds = new LayoutPosition(new LayoutPosition.LayoutSpec(
			ScreenSize.designScreen, 95, 30, 180, 38, 800, 480));

	// Layout coordinates for progressbar spinner.
	LayoutPosition spinnerBounds = new LayoutPosition(new LayoutPosition.LayoutSpec(
			ScreenSize.designScreen, 20, 15, 63, 63, 800, 480));
}
