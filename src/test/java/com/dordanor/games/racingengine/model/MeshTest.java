/*
 * Checks that Mesh.uploadBuffers hands each array to glBufferSubData from index 0, even when the
 * caller left the buffer's position at its end. A proxy GL11 records the buffer's position at each
 * glBufferSubData call and answers every call with null.
 */
package com.dordanor.games.racingengine.model;

import static org.junit.Assert.assertEquals;

import com.dordanor.games.racingengine.util.BufferUtil;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeshTest {

  @Test
  public void uploadSendsEachArrayFromItsStart() {
    final List<Integer> positions = new ArrayList<Integer>();
    GL11 gl = (GL11) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { GL11.class }, (proxy, method, args) -> {
          if (method.getName().equals("glBufferSubData")) {
            // args[3] is the data buffer of glBufferSubData(target, offset, size, data); its
            // position is read at the moment of the call.
            positions.add(((Buffer) args[3]).position());
          }
          return null;
        });
    Mesh mesh = new Mesh();
    mesh.setVertices(BufferUtil.allocateFloatBuffer(3));
    // Filled with relative puts, so the position is left at the end.
    FloatBuffer colors = BufferUtil.allocateFloatBuffer(4);
    colors.put(new float[] { 1f, 0f, 0f, 1f });
    mesh.setColors(colors);
    mesh.setColored(true);

    mesh.uploadBuffers(gl);
    // There is one entry for the vertices and one for the colors, both at 0, so the colors were
    // sent from their start even though their position was 4.
    assertEquals(Arrays.asList(0, 0), positions);
  }
}
