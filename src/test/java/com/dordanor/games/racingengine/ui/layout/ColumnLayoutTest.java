package com.dordanor.games.racingengine.ui.layout;

import static org.junit.Assert.assertEquals;

import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.ui.SizedWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColumnLayoutTest {

  /** The lower left corner of the widget in its parent, y up. */
  private static String corner(SizedWidget widget) {
    Rect rect = widget.nodeToParentRect(new Rect());
    return rect.left + "," + rect.top;
  }

  @Test
  public void childrenSitSideBySideInsideTheMargins() {
    ColumnLayout layout = new ColumnLayout(1);
    SizedWidget tall = new SizedWidget(50, 30);
    SizedWidget low = new SizedWidget(40, 20);
    layout.addChild(tall);
    layout.addChild(low);
    new SizedWidget(480, 800).addChild(layout);
    layout.layout();

    // Margins and spacing of 5: 5 + 50 + 5 + 40 + 5 wide, 5 + 30 + 5 high, tops 5 below the top.
    assertEquals(105, layout.getWidth(), 0f);
    assertEquals(40, layout.getHeight(), 0f);
    assertEquals("5.0,5.0", corner(tall));
    assertEquals("60.0,15.0", corner(low));
  }
}
