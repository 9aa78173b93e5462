/*
 * A 2D scene-graph node holding content size, position, scale, rotation and anchor, plus an
 * ordered child list and a parent link. Each placement setter sets transformDirty and
 * inverseDirty, and getTransform and convertToWorldSpace rebuild their cached objects only while
 * those flags are set. A node counts as in the scene when the root of its parent chain is a
 * CameraSprite, and adding or removing children calls onEnter or onExit on them only in that case.
 * onEnter recomputes depth down the subtree, and applyTransform replays the placement as GL calls
 * when drawing.
 */
package com.dordanor.games.racingengine.scene.flat;

import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.math.Vec2;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class FlatNode implements Cloneable {

    protected float width;
    protected float height;

    protected Vec2 position = new Vec2();
    protected Vec2 scale = new Vec2(1, 1);
    protected float rotation;
    protected float vertexZ;

    protected int level;

    /**
     * Anchor as a fraction of the content size; anchorPointInPixels holds it multiplied by width
     * and height and is recomputed whenever the anchor or either side changes.
     */
    protected Vec2 anchorPoint = new Vec2(0, 0);
    protected Vec2 anchorPointInPixels = new Vec2();

    /**
     * Placement setters set this; getTransform clears it after rebuilding transform, and
     * inverseDirty plays the same role for inverseTransform.
     */
    protected boolean transformDirty = true;
    protected org.cocos2d.types.a transform;
    protected org.cocos2d.types.a inverseTransform;
    protected boolean inverseDirty = true;
    /**
     * Number of ancestors as of the last onEnter, 0 for a root.
     */
    protected int depth;


    /**
     * When false, getTransform applies the pixel anchor offset before the position, and
     * applyTransform omits its leading negative anchor translation.
     */
    protected boolean relativeAnchorPoint = true;

    protected int uid;
    protected String name;
    protected ArrayList<FlatNode> children;
    protected FlatNode parent;

    public final class ParentConflictException extends RuntimeException {
        public ParentConflictException(String string) {
            super(string);
        }
    }

    /**
     * Reuses the cached object after the first call: it is reset with c() and then given the
     * anchor offset (only when not relative), the position, the rotation, the scale and the
     * negated anchor offset, in that order.
     */
    private org.cocos2d.types.a getTransform() {
        if (transformDirty) {
            if (transform == null) {
                transform = new org.cocos2d.types.a();
            }
            transform.c();

            if (!relativeAnchorPoint) {
                transform.b(anchorPointInPixels.x, anchorPointInPixels.y);
            }

            transform.b(position.x, position.y);
            // -0.017453292 is -π/180, so this passes the rotation in radians with its sign
            // flipped, matching the -rotation that applyTransform gives glRotatef.
            transform.a(-0.017453292F * rotation);
            transform.a(scale.x, scale.y);
            transform.b(-anchorPointInPixels.x, -anchorPointInPixels.y);

            transformDirty = false;
        }

        return transform;
    }

    /**
     * Runs the content box (0, 0, width, height) through this node's own transform only and writes
     * into dstRect; the temporary Rect goes back to its pool.
     */
    public final Rect nodeToParentRect(Rect dstRect) {
        org.cocos2d.types.a transform = getTransform();

        Rect srcRect = Rect.obtain();
        srcRect.set(0, 0, width, height);
        transform.a(srcRect, dstRect);
        Rect.recycle(srcRect);

        return dstRect;
    }

    /**
     * Inputs are fractions of the content size: with width 200 and height 100, (0.5, 0.5) becomes
     * (100, 50) before it is run through the node transform.
     */
    public final Vec2 convertToNodeSpace(float worldX, float worldY, Vec2 output) {
        output.set(width * worldX, height * worldY);
        getTransform().a(output, output);
        return output;
    }

    public FlatNode getChild(int index) {
        return children.get(index);
    }

    public final void removeAllChildren() {
        // The count is read once before the loop and isInScene is asked of this node, so each
        // child gets onExit while still attached; the list is cleared only after all parent links
        // are dropped.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            FlatNode child = getChild(i);
            if (isInScene()) {
                child.onExit();
            }
            child.parent = null;
        }
        if (children != null) {
            children.clear();
        }
    }

    public final void addChild(FlatNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        if (child.parent != null) {
            throw new ParentConflictException("can't add a node already have a parent");
        }
        // The parent link is set before isInScene so that the child sees this node's root.
        child.parent = this;
        children.add(child);
        if (child.isInScene()) {
            child.onEnter();
        }
    }

    public final void addChild(FlatNode child, int index) {
        if (children == null) {
            children = new ArrayList<>();
        }
        if (child.parent != null) {
            throw new ParentConflictException("can't add a node already have a parent");
        }
        // With three children, -1 inserts at 3 (the end) and -4 at 0; an index past either end
        // appends.
        if (index <= getChildCount() && index >= 0) {
            children.add(index, child);
        } else if (index < 0 && index >= -getChildCount() - 1) {
            // negative index counts back from the end of the list
            children.add(getChildCount() + index + 1, child);
        } else {
            children.add(child);
        }
        child.parent = this;
        if (child.isInScene()) {
            child.onEnter();
        }
    }

    public final boolean removeChild(FlatNode child) {
        // onExit runs before the parent link is cleared, because afterwards isInScene would see
        // the child as its own root.
        if (child.isInScene()) {
            child.onExit();
        }
        children.remove(child);
        child.parent = null;
        return true;
    }

    public final FlatNode removeChildAt(int index) {
        FlatNode child = children.get(index);
        if (child.isInScene()) {
            child.onExit();
        }
        children.remove(index);
        child.parent = null;
        return child;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Applies to the current GL matrix the same sequence of steps that getTransform builds;
     * rotation, scale and the anchor translations are skipped when they would do nothing.
     */
    protected final void applyTransform(GL10 gl) {
        if (relativeAnchorPoint && !anchorPointInPixels.equals(Vec2.ZERO)) {
            gl.glTranslatef(-anchorPointInPixels.x, -anchorPointInPixels.y, 0);
        }

        // Position and anchor offset are merged into one translation, with vertexZ as depth.
        if (!anchorPointInPixels.equals(Vec2.ZERO)) {
            gl.glTranslatef(position.x + anchorPointInPixels.x, position.y + anchorPointInPixels.y, vertexZ);
        } else {
            gl.glTranslatef(position.x, position.y, vertexZ);
        }

        if (rotation != 0) {
            gl.glRotatef(-rotation, 0, 0, 1);
        }

        if (!scale.equals(Vec2.ONE)) {
            gl.glScalef(scale.x, scale.y, 1);
        }

        if (!anchorPointInPixels.equals(Vec2.ZERO)) {
            gl.glTranslatef(-anchorPointInPixels.x, -anchorPointInPixels.y, 0);
        }
    }

    public final void setWidth(final float width) {
        setContentSize(width, height);
    }

    public final void setHeight(float height) {
        setContentSize(this.width, height);
    }

    public final void setPositionX(final float x) {
        setPosition(x, position.y);
    }

    /**
     * With anchor (0.5, 0.5) on a 200 by 100 node the pixel anchor becomes (100, 50).
     */
    public final void setAnchorPoint(float x, float y) {

        anchorPoint.set(x, y);

        anchorPointInPixels.set(anchorPoint.x * width, anchorPoint.y * height);

        transformDirty = inverseDirty = true;
    }

    public final Vec2 convertToLocalSpace(float worldX, float worldY, Vec2 output) {
        convertToNodeSpace(worldX, worldY, output);
        output.subtract(position);
        return output;
    }

    /**
     * Unrotated nodes use |height * scale.y| directly; rotated ones take the height of the rect
     * produced by nodeToParentRect.
     */
    public final float getBoundingHeight() {
        float boundingHeight;
        if (rotation == 0) {
            boundingHeight = MathUtil.abs(height * scale.y);
        } else {
            Rect r = Rect.obtain();
            nodeToParentRect(r);
            boundingHeight = r.getHeight();
        }
        return boundingHeight;
    }

    public final void setPositionY(final float y) {
        setPosition(position.x, y);
    }

    public final void setPosition(final float x, final float y) {
        position.set(x, y);
        transformDirty = inverseDirty = true;
    }

    public final float getBoundingWidth() {
        float boundingWidth;
        if (rotation == 0) {
            boundingWidth = MathUtil.abs(width * scale.x);
        } else {
            Rect r = Rect.obtain();
            nodeToParentRect(r);
            boundingWidth = r.getWidth();
        }
        return boundingWidth;
    }

    public final void setRotation(final float newRotation) {
        this.rotation = newRotation;
        transformDirty = inverseDirty = true;
    }

    public final void setScale(final float s) {
        scale.set(s, s);
        transformDirty = inverseDirty = true;
    }

    public final int getChildCount() {
        return (children == null) ? 0 : children.size();
    }

    public final void setScale(final float x, final float y) {
        scale.set(x, y);
        transformDirty = inverseDirty = true;
    }

    public void setContentSize(final float newWidth, final float newHeight) {
        // Only a real change updates the size, so updateAnchorInPixels, which SceneNode overrides
        // to rebuild its mesh, runs only then.
        if (this.width != newWidth || this.height != newHeight) {
            this.width = newWidth;
            this.height = newHeight;
            updateAnchorInPixels();
        }
    }

    public final ArrayList<FlatNode> getChildren() {
        return children;
    }

    public final void setScaleX(final float x) {
        scale.x = x;
        transformDirty = inverseDirty = true;
    }

    public final float getHeight() {
        return height;
    }

    public final void setScaleY(final float y) {
        scale.y = y;
        transformDirty = inverseDirty = true;
    }

    public final String getName() {
        return name;
    }


    public final FlatNode getParent() {
        return parent;
    }

    public final Vec2 getPosition() {
        return position;
    }

    public final float getRotation() {
        return rotation;
    }

    public final Vec2 getScale() {
        return scale;
    }

    public final float getWidth() {
        return width;
    }

    public final float getPositionX() {
        return position.x;
    }

    public final float getPositionY() {
        return position.y;
    }

    protected void updateAnchorInPixels() {
        anchorPointInPixels.set(anchorPoint.x * width, anchorPoint.y * height);
        transformDirty = inverseDirty = true;
    }

    public final void setPositionVector(Vec2 location) {
        setPosition(location.x, location.y);
    }


    public boolean containsPoint(float x, float y) {
        // Local content coordinates with strict comparisons, so points on the edges count as
        // outside.
        return (x > 0 && x < width) && (y > 0 && y < height);
    }

    /**
     * Starts from a copy so the cached transform is untouched, then passes each ancestor's
     * transform to it, from parent up to root, before mapping the content box.
     */
    public final Rect nodeToWorldRect(Rect dstRect) {
        org.cocos2d.types.a transform = new org.cocos2d.types.a(getTransform());

        FlatNode p = parent;
        while (p != null) {
            transform.a(p.getTransform());
            p = p.parent;
        }

        Rect srcRect = Rect.obtain();
        srcRect.set(0, 0, width, height);
        transform.a(srcRect, dstRect);
        Rect.recycle(srcRect);

        return dstRect;
    }

    public final Vec2 convertToWorldSpace(float nodeX, float nodeY, Vec2 output) {
        output.set(nodeX, nodeY);

        // The result of getTransform().b() is cached in inverseTransform and reused until a
        // placement setter sets inverseDirty again.
        if (inverseDirty) {
            inverseTransform = getTransform().b();
            inverseDirty = false;
        }
        inverseTransform.a(output, output);
        return output;
    }

    /**
     * The copy is detached (parent null) and gets fresh vectors and transform objects; children
     * are copied recursively and reparented to the copy, while name, uid and other plain fields
     * come from the shallow clone.
     */
    public FlatNode copy() {
        try {
            FlatNode node = (FlatNode) super.clone();
            node.parent = null;
            node.scale = scale.copy();
            node.position = position.copy();
            node.anchorPoint = anchorPoint.copy();
            node.anchorPointInPixels = anchorPointInPixels.copy();
            if (transform != null) {
                node.transform = transform.a();
                if (inverseTransform != null) {
                    node.inverseTransform = inverseTransform.a();
                }
            }
            if (children != null) {
                node.children = new ArrayList<>();
                for (int i = 0; i < children.size(); i++) {
                    FlatNode childCopy = children.get(i).copy();
                    childCopy.parent = node;
                    node.children.add(childCopy);
                }
                return node;
            }
            return node;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy so that clone also returns the deep copy.
        return copy();
    }

    /**
     * Walks parent links to the root; only a CameraSprite root counts, so detached subtrees and
     * trees under any other root are outside the scene.
     */
    public final boolean isInScene() {
        FlatNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node instanceof CameraSprite;
    }

    protected void onEnter() {
        // Depth is set before recursing so each child reads its parent's updated depth.
        if (parent != null) {
            depth = parent.depth + 1;
        } else {
            depth = 0;
        }
        int l = getChildCount();
        for (int i = 0; i < l; i++) {
            getChild(i).onEnter();
        }
    }

    protected void onExit() {
        // Only recurses here; SceneNode adds its texture unloading around the super call.
        int l = getChildCount();
        for (int i = 0; i < l; i++) {
            getChild(i).onExit();
        }
    }

    @Override
    public String toString() {
        return "FlatNode [_width=" + width + ", _height=" + height + ", _position=" + position
                + ", _scale=" + scale + ", _rotation=" + rotation + ", vertexZ=" + vertexZ
                + ", dit=" + depth + ", level=" + level + ", anchorPoint=" + anchorPoint
                + ", anchorPointInPixels=" + anchorPointInPixels + ", isRelativeAnchorPoint="
                + relativeAnchorPoint + ", _uid=" + uid + ", _name=" + name + ", _children="
                + children + "]";
    }

}
