/*
 * Draws a full-screen textured warning border that flashes for 300 ms after show is called.
 * updateAnchorInPixels rebuilds the border mesh from the node's current size, and update pulses
 * its alpha until the time is up and then hides it.
 */
package com.dordanor.games.ui.widget;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.util.BufferUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class WarningBanner extends SceneNode {

    /**
     * Set by show; update measures wall-clock time against it.
     */
    protected long startTime;

    public WarningBanner() {
        // 480 wide is also the reference width for scaling the border thickness below.
        setContentSize(480, 800);
    }

    @Override
    public final void update(final long time) {
        super.update(time);

        // Once more than 300 ms have passed since show the banner is hidden; until then its alpha
        // follows the shared pulse value.
        if (System.currentTimeMillis() - startTime > 300) {
            setVisible(false);
        } else {
            setAlpha(MathUtil.getPulseAlpha());
        }
    }

    @Override
    protected final void updateAnchorInPixels() {
        super.updateAnchorInPixels();

        final float width = this.width;
        final float height = this.height;

        // Border thickness scales with width: 32 at width 480, 48 at width 720.
        final float borderSize = 32 * (width / 480.0f);

        // A new mesh is built on each call, so a change of size gives a border that matches.
        final Mesh mesh = new Mesh();
        mesh.setTexture(Globals.textureManager.getRegion("warning_64_32"));

        // Coordinates are centred on the origin; each side is a strip from the outer edge to the
        // inner edge made of two triangles, 24 unshared vertices in all.
        final float[] vertices = {
            // frame border: two triangles per side (bottom, top, right, left)
            -width / 2f, -height / 2f, 0.0f, // 0
            width / 2f, -height / 2f, 0.0f, // 1
            -(width / 2 - borderSize), -(height / 2 - borderSize), 0.0f, // 2

            width / 2f, -height / 2f, 0.0f, // 3
            width / 2 - borderSize, -(height / 2 - borderSize), 0.0f, // 4
            -(width / 2 - borderSize), -(height / 2 - borderSize), 0.0f, // 5

            -width / 2f, height / 2f, 0.0f, // 6
            -(width / 2 - borderSize), height / 2 - borderSize, 0.0f, // 7
            width / 2 - borderSize, height / 2 - borderSize, 0.0f, // 8

            width / 2 - borderSize, height / 2 - borderSize, 0.0f, // 9
            width / 2f, height / 2f, 0.0f, // 10
            -width / 2f, height / 2f, 0.0f, // 11

            width / 2 - borderSize, -(height / 2 - borderSize), 0.0f, // 12
            width / 2f, -(height / 2f), 0.0f, // 13
            width / 2 - borderSize, height / 2 - borderSize, 0.0f, // 14

            width / 2f, -(height / 2f), 0.0f, // 15
            width / 2f, height / 2f, 0.0f, // 16
            width / 2 - borderSize, height / 2 - borderSize, 0.0f, // 17

            -width / 2f, -height / 2f, 0.0f, // 18
            -(width / 2 - borderSize), -(height / 2 - borderSize), 0.0f, // 19
            -width / 2f, height / 2f, 0.0f, // 20

            -(width / 2 - borderSize), -(height / 2 - borderSize), 0.0f, // 21
            -(width / 2 - borderSize), height / 2 - borderSize, 0.0f, // 22
            -width / 2f, height / 2f, 0.0f // 23

        };

        // One u,v pair per vertex, in vertex order; v is 0 on the outer edge and 1 on the inner
        // edge, while u runs far outside 0..1 (up to 7.5, down to -11.5), so each side spans
        // several texture widths.
        final float[] texCoords = {
            0, 0,
            7.5f, 0,
            .5f, 1,

            7.5f, 0,
            7, 1,
            .5f, 1,

            0, 0,
            .5f, 1,
            7, 1,

            7, 1,
            7.5f, 0,
            0, 0,

            .5f, 1,
            1, 0,
            -11, 1,

            1, 0,
            -11.5f, 0,
            -11, 1,

            .5f, 0,
            1, 1,
            -11, 0,

            1, 1,
            -11.5f, 1,
            -11, 0
        };

        // Indices simply count 0 to 23, one per vertex, because no vertex is shared.
        final short[] indices = new short[vertices.length / 3];

        for (int i = 0; i < indices.length; i++) {
            indices[i] = (short) i;
        }

        mesh.setTexCoords(BufferUtil.toFloatBuffer(texCoords));
        mesh.setVertices(BufferUtil.toFloatBuffer(vertices));

        // A direct buffer in native byte order, two bytes per short index, which is the form
        // OpenGL reads from native memory.
        final ByteBuffer byteBuf = ByteBuffer
            .allocateDirect(indices.length * 2);
        byteBuf.order(ByteOrder.nativeOrder());

        final ShortBuffer indicesBuffer = byteBuf.asShortBuffer();

        indicesBuffer.put(indices);
        ((Buffer) indicesBuffer).position(0);

        mesh.setIndices(indicesBuffer);
        mesh.rewind();

        mesh.useTriangles();

        setModel(mesh);
        // The mesh is centred on the origin, so shifting by half the size lines it up with the
        // node's width and height.
        setOffset(this.width / 2, this.height / 2);
    }


    public final void show() {
        setVisible(true);
        startTime = System.currentTimeMillis();
    }
}
