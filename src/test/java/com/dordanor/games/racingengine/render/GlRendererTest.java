/*
 * Drives GlRenderer against a proxy GL10 that writes each call into a list as text, then compares
 * that list with the calls expected. The renderer caches GL state, so applyMaterial sends only
 * what differs from the state it last set. Direct calls such as resetBlend and setBlendMode update
 * the same cache. assertCalls clears the list after each check, so each check sees only the calls
 * made since the previous one.
 */
package com.dordanor.games.racingengine.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordanor.games.racingengine.material.MaterialState;
import com.dordanor.games.racingengine.model.Mesh;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlRendererTest {

  /**
   * Shared by the proxy and assertCalls; JUnit builds a new test instance for each test, so each
   * test starts with an empty list.
   */
  private final List<String> calls = new ArrayList<String>();

  /** A GL that records each call as "name arg arg ...". */
  private GlRenderer renderer() {
    GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { GL10.class }, (proxy, method, args) -> {
          StringBuilder call = new StringBuilder(method.getName());
          // Methods without parameters get null args and are recorded by name alone.
          for (Object arg : args == null ? new Object[0] : args) {
            call.append(' ').append(arg);
          }
          calls.add(call.toString());
          return null;
        });
    GlRenderer renderer = new GlRenderer();
    renderer.setGl(gl);
    return renderer;
  }

  private void assertCalls(String... expected) {
    assertEquals(Arrays.asList(expected), calls);
    calls.clear();
  }

  @Test
  public void applyMaterialIssuesOnlyTheStateThatChanged() {
    GlRenderer renderer = renderer();
    MaterialState material = new MaterialState();
    material.setDepthWrite(false);
    material.setCullMode(MaterialState.CullMode.Front);
    material.setBlendMode(MaterialState.BlendMode.Alpha);

    renderer.applyMaterial(material);
    // The depth test and LEQUAL come from the state's defaults, since the test never set them. The
    // first apply sends them because the renderer hasn't sent them before.
    assertCalls("glEnable " + GL10.GL_DEPTH_TEST, "glDepthFunc " + GL10.GL_LEQUAL,
        "glDepthMask false",
        "glEnable " + GL10.GL_CULL_FACE, "glCullFace " + GL10.GL_FRONT,
        "glEnable " + GL10.GL_BLEND,
        "glBlendFunc " + GL10.GL_SRC_ALPHA + " " + GL10.GL_ONE_MINUS_SRC_ALPHA);

    renderer.applyMaterial(material);
    // Applying the same state again sends nothing.
    assertCalls();

    // A new state: depth written, back faces culled, no blending.
    renderer.applyMaterial(new MaterialState());
    // The depth test and its function are unchanged and aren't sent again, while culling is
    // enabled again along with the new face.
    assertCalls("glDepthMask true",
        "glEnable " + GL10.GL_CULL_FACE, "glCullFace " + GL10.GL_BACK,
        "glDisable " + GL10.GL_BLEND);
  }

  @Test
  public void blendSetBetweenMaterialsIsKeptInTheCache() {
    GlRenderer renderer = renderer();
    MaterialState blended = new MaterialState();
    blended.setBlendMode(MaterialState.BlendMode.Additive);
    renderer.applyMaterial(blended);
    calls.clear();

    // resetBlend turns blending off, so the same material turns it on again.
    renderer.resetBlend();
    renderer.applyMaterial(blended);
    // Additive blending maps to GL_ONE, GL_ONE.
    assertCalls("glDisable " + GL10.GL_BLEND,
        "glEnable " + GL10.GL_BLEND, "glBlendFunc " + GL10.GL_ONE + " " + GL10.GL_ONE);

    // A slot's blend mode set directly is what the next unblended material turns off.
    renderer.setBlendMode(MaterialState.BlendMode.PremultAlpha);
    renderer.applyMaterial(new MaterialState());
    // PremultAlpha is sent at once as GL_ONE, GL_ONE_MINUS_SRC_ALPHA. The default state that
    // follows has blending off, so blending is disabled.
    assertCalls("glEnable " + GL10.GL_BLEND,
        "glBlendFunc " + GL10.GL_ONE + " " + GL10.GL_ONE_MINUS_SRC_ALPHA,
        "glDisable " + GL10.GL_BLEND);
  }

  @Test
  public void untexturedMeshUnbindsTheTextureAndItsCoordinates() {
    renderer().drawModel(new Mesh());
    // The recorded call list is the failure message, so a miss shows what was actually sent.
    assertTrue(calls.toString(), calls.contains("glBindTexture " + GL10.GL_TEXTURE_2D + " 0"));
    assertTrue(calls.toString(),
        calls.contains("glDisableClientState " + GL10.GL_TEXTURE_COORD_ARRAY));
  }
}
