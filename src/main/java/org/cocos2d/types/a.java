package org.cocos2d.types;

import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.math.Vec2;

/**
 * 2D affine transform used by FlatNode: x' = m00·x + m01·y + tx, y' = m10·x + m11·y + ty.
 * Translate, rotate and scale act before the existing transform, in the node's local space, the
 * way FlatNode.applyTransform issues its GL calls.
 */
public final class a {

    private float m00 = 1, m10, m01, m11 = 1, tx, ty;

    public a() {
    }

    public a(a other) {
        m00 = other.m00;
        m10 = other.m10;
        m01 = other.m01;
        m11 = other.m11;
        tx = other.tx;
        ty = other.ty;
    }

    /** Sets this to the identity. */
    public void c() {
        m00 = m11 = 1;
        m10 = m01 = tx = ty = 0;
    }

    /** Translates by (x, y). */
    public void b(float x, float y) {
        tx += m00 * x + m01 * y;
        ty += m10 * x + m11 * y;
    }

    /** Rotates counter-clockwise by the angle in radians. */
    public void a(float radians) {
        float sin = (float) Math.sin(radians);
        float cos = (float) Math.cos(radians);
        float n00 = m00 * cos + m01 * sin;
        float n10 = m10 * cos + m11 * sin;
        m01 = m01 * cos - m00 * sin;
        m11 = m11 * cos - m10 * sin;
        m00 = n00;
        m10 = n10;
    }

    /** Scales by (sx, sy). */
    public void a(float sx, float sy) {
        m00 *= sx;
        m10 *= sx;
        m01 *= sy;
        m11 *= sy;
    }

    /** Concatenates: this first, then other. */
    public void a(a other) {
        float n00 = other.m00 * m00 + other.m01 * m10;
        float n10 = other.m10 * m00 + other.m11 * m10;
        float n01 = other.m00 * m01 + other.m01 * m11;
        float n11 = other.m10 * m01 + other.m11 * m11;
        float ntx = other.m00 * tx + other.m01 * ty + other.tx;
        float nty = other.m10 * tx + other.m11 * ty + other.ty;
        m00 = n00;
        m10 = n10;
        m01 = n01;
        m11 = n11;
        tx = ntx;
        ty = nty;
    }

    /** Returns a new inverse of this transform. */
    public a b() {
        float det = m00 * m11 - m01 * m10;
        a inverse = new a();
        inverse.m00 = m11 / det;
        inverse.m10 = -m10 / det;
        inverse.m01 = -m01 / det;
        inverse.m11 = m00 / det;
        inverse.tx = (m01 * ty - m11 * tx) / det;
        inverse.ty = (m10 * tx - m00 * ty) / det;
        return inverse;
    }

    /** Returns a new copy. */
    public a a() {
        return new a(this);
    }

    /** Maps a point; in and out may be the same vector. */
    public void a(Vec2 in, Vec2 out) {
        float x = in.x;
        float y = in.y;
        out.set(m00 * x + m01 * y + tx, m10 * x + m11 * y + ty);
    }

    /** Maps the four corners of src and stores their bounding box in dst. */
    public void a(Rect src, Rect dst) {
        float x0 = src.left, y0 = src.top, x1 = src.left + src.width, y1 = src.top + src.height;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            float x = (i & 1) == 0 ? x0 : x1;
            float y = (i & 2) == 0 ? y0 : y1;
            float px = m00 * x + m01 * y + tx;
            float py = m10 * x + m11 * y + ty;
            minX = Math.min(minX, px);
            maxX = Math.max(maxX, px);
            minY = Math.min(minY, py);
            maxY = Math.max(maxY, py);
        }
        dst.set(minX, minY, maxX - minX, maxY - minY);
    }
}
