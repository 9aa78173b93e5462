/*
 * Checks what Material.copy shares and what it doesn't. The copy's render state can change without
 * touching the original's, while the queue id and the pass group carry over, the group as the very
 * same instance.
 */
package com.dordanor.games.racingengine.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

  @Test
  public void copyHasItsOwnRenderStateAndSharesThePasses() {
    Material original = new Material("car");
    original.setQueueId(60);
    MaterialGroup pass = new MaterialGroup();
    original.setSlots(pass);

    Material copy = original.copy();
    copy.getRenderState().setCullMode(MaterialState.CullMode.Front);
    copy.getRenderState().setBlendMode(MaterialState.BlendMode.Alpha);
    copy.setDepthWrite(false);

    assertEquals(MaterialState.CullMode.Front, copy.getRenderState().getCullMode());
    assertFalse(copy.getRenderState().isDepthMaskEnabled());
    // The original keeps the defaults: back faces culled, no blending and depth writes on.
    assertEquals(MaterialState.CullMode.Back, original.getRenderState().getCullMode());
    assertEquals(MaterialState.BlendMode.Off, original.getRenderState().getBlendMode());
    assertTrue(original.getRenderState().isDepthMaskEnabled());
    assertEquals(60, copy.getSortKey());
    // assertSame shows the pass group is shared by reference rather than duplicated.
    assertSame(pass, copy.getSlots());

    // Replacing the copy's first pass leaves the original's in place.
    copy.setSlots(new MaterialGroup());
    assertSame(pass, original.getLayer());
  }
}
