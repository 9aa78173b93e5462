/*
 * Checks ProgressOverlay inside a RelativeLayout that is an activity's content view.
 * setVisible(true) shows the panel with the caption, and setVisible(false) hides the panel and
 * removes it from the container again.
 */
package com.elvetro.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressOverlayTest {

  @Test
  public void readmeExampleShowsThenRemovesTheOverlay() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // The README example.
    RelativeLayout container = new RelativeLayout(activity);
    activity.setContentView(container);
    // The overlay is built over the given container with its caption text.
    ProgressOverlay progress = new ProgressOverlay(activity, container, "Loading...");
    progress.setVisible(true);
    // The panel and caption are found through the activity once the overlay has been shown.
    View panel = activity.findViewById(R.id.id_progressbar_smallbg);
    TextView caption = activity.findViewById(R.id.id_progressbar_wait);
    assertEquals(View.VISIBLE, panel.getVisibility());
    assertEquals("Loading...", caption.getText().toString());

    progress.setVisible(false);
    assertEquals(View.INVISIBLE, panel.getVisibility());
    // Hiding also takes the overlay's views back out of the container, leaving it empty.
    assertEquals(0, container.getChildCount());
  }
}
