/*
 * A drawable node that adds a mesh, visibility, a tint color, a draw offset and an optional frame
 * animation to the placement logic of FlatNode. draw pushes the GL matrix and color, applies the
 * transform, draws the mesh and then each child, and pops both afterwards. Texture loading follows
 * scene membership: a texture is loaded on onEnter or when set while in the scene, and unloaded on
 * onExit or when replaced. Until setModel is called, the mesh is regenerated from its current
 * texture region whenever the content size changes. The nested accessor lets a tween engine read
 * and write placement, color and alpha by integer type.
 */
package com.dordanor.games.racingengine.scene.flat;

import aurelienribon.tweenengine.TweenAccessor;

import com.dordanor.games.racingengine.math.Color;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.scene.flat.animation.FrameAnimation;
import com.dordanor.games.racingengine.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class SceneNode extends FlatNode {
    /**
     * Becomes true once setModel is called; from then on size changes no longer rebuild the mesh,
     * and setTexture only swaps the texture on the existing one.
     */
    protected boolean modelSet = false;
    protected boolean visible = true;
    protected Mesh model;
    protected FrameAnimation animation;
    protected Color color = new Color();
    /**
     * Extra translation around the mesh only, not the children; hasOffset is false exactly when
     * both parts are zero.
     */
    protected Vec2 offset = new Vec2();
    protected boolean hasOffset = false;

    /**
     * Set color.
     *
     * @param c the color
     */
    public final void setColor(Color c) {
        this.color.set(c);
    }

    /**
     * Create a new model using a TextureRegion
     *
     * @param textureRegion the texture region
     */
    private Mesh createModel(TextureRegion textureRegion) {
        // Returns null without a region; otherwise builds a sprite mesh sized to the current
        // content width and height, with the existing model as the last argument, and attaches the
        // region to it.
        if (textureRegion == null) return null;

        Mesh newModel = SpriteBuilder.getInstance().createSprite(
                textureRegion,
                this.getWidth(),
                this.getHeight(),
                model);
        newModel.setTexture(textureRegion);
        newModel.enableTexCoords();

        return newModel;
    }

    public final void setModel(Mesh newModel) {
        // While in the scene the outgoing mesh's texture is unloaded and the incoming one's is
        // loaded, keeping loads paired with the unloads done by onExit.
        if (isInScene()) {
            if (model != null) {
                if (model.getTexture() != null)
                    model.getTexture().unload();
            }

            if (newModel.getTexture() != null) newModel.getTexture().load();
        }

        this.model = newModel;
        this.model.setOwner(this);
        modelSet = true;
    }

    public final void setTexture(TextureRegion newTexture) {
        // Does nothing when the new region has the same key as the current one; newTexture must be
        // non-null because its key is read.
        if (getTexture() == null || !getTexture().getKey().equals(newTexture.getKey())) {
            if (isInScene()) {
                if (getTexture() != null)
                    getTexture().unload();
                newTexture.load();
            }
            // Before setModel, the mesh is rebuilt around the new region at the current size.
            if (modelSet) {
                model.setTexture(newTexture);
            } else {
                this.model = createModel(newTexture);
            }
        }
    }

    public void setVisible(boolean value) {
        visible = value;
    }


    /**
     * @return <tt>true</tt> if the point (x,y) is inside this node, <tt>false</tt> otherwise
     * @see com.dordanor.games.racingengine.scene.flat.FlatNode#containsPoint(float, float)
     */
    @Override
    public boolean containsPoint(float x, float y) {
        // An invisible node never reports a hit, whatever its bounds.
        if (!visible) {
            return false;
        }
        return super.containsPoint(x, y);
    }

    @Override
    public final SceneNode getChild(int index) {
        return getSceneChild(index);
    }

    /**
     * Perform update for the node.
     * The default implementation recursively calls the update() method of the node's children.
     *
     * @param timeDelta the time that has elapsed since the last call for the update method.
     */
    public void update(long timeDelta) {
        // timeDelta is in milliseconds and advance gets seconds, so 16 becomes 0.016; each child
        // must be a SceneNode because of the cast below.
        if (animation != null) {
            animation.advance((float) timeDelta / 1000f);
        }

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ((SceneNode) children.get(i)).update(timeDelta);
            }
        }

    }

    @Override
    public final FlatNode copy() {
        // super.copy already deep-copies the children; here the mesh is copied too and made owned
        // by the new node.
        SceneNode sn = (SceneNode) super.copy();
        if (model != null) {
            Mesh aModel = model.copyMesh();
            aModel.setOwner(sn);
            sn.model = aModel;
        }
        return sn;
    }

    public void draw(GL10 gl) {
        // An invisible node skips its whole subtree, children included.
        if (this.visible) {
            pushMatrix(gl);
            drawModel(gl);
            drawChildren(gl);
            popMatrix(gl);
        }
    }

    public final void drawChildren(GL10 gl) {
        if (children != null) {

            for (int i = 0; i < children.size(); i++) {
                ((SceneNode) children.get(i)).draw(gl);
            }
        }
    }

    /**
     * getChild is routed here, so a child that is not a SceneNode makes this throw
     * ClassCastException.
     */
    public final SceneNode getSceneChild(int index) {
        return (SceneNode) super.getChild(index);
    }


    protected void drawModel(GL10 gl) {
        if (model != null) {
            // The offset is undone right after drawing so that it doesn't reach the children drawn
            // next.
            if (hasOffset) gl.glTranslatef(offset.x, offset.y, 0);
            FlatRenderer.getInstance().draw(model);
            if (hasOffset) gl.glTranslatef(-offset.x, -offset.y, 0);
        }
    }

    protected void pushMatrix(GL10 gl) {
        // Must be paired with popMatrix, which pops the same GL matrix and color stack entries.
        gl.glPushMatrix();
        applyTransform(gl);
        if (color != null) FlatRenderer.getInstance().pushColor(color);
    }

    public final void setOffset(float offsetX, float offsetY) {
        offset.set(offsetX, offsetY);
        if (offsetX == 0 && offsetY == 0) {
            hasOffset = false;
        } else {
            hasOffset = true;
        }
    }

    protected void popMatrix(GL10 gl) {
        gl.glPopMatrix();
        if (color != null) FlatRenderer.getInstance().popColor();
    }

    /**
     * Resets red, green and blue to white before setting alpha, so any earlier tint is lost.
     */
    public final void setAlpha(float alpha) {
        this.color.set(Color.WHITE);
        this.color.alpha = alpha;
    }

    @Override
    protected void updateAnchorInPixels() {
        super.updateAnchorInPixels();

        // The size changed, so the auto-built mesh is regenerated for the new width and height
        // from its current texture.
        if (!modelSet) {
            this.model = createModel(getTexture());
        }
    }

    @Override
    protected void onEnter() {
        // super.onEnter sets depth and enters every child before this node loads its own texture.
        super.onEnter();
        if (model != null) {
            TextureRegion textureRegion = model.getTexture();
            if (textureRegion != null) {
                textureRegion.load();
            }
        }
    }

    @Override
    protected void onExit() {
        // This node's texture is unloaded before its children exit, the reverse of onEnter's
        // order.
        if (model != null) {
            TextureRegion tex = model.getTexture();
            if (tex != null) {
                tex.unload();
            }
        }
        super.onExit();
    }

    public final float getAlpha() {
        return color.alpha;
    }

    @Override
    public String toString() {
        return "SceneNode [_visible=" + visible + ", animation=" + animation + ", _width=" + width
                + ", _height=" + height + ", _position=" + position + ", _scale=" + scale
                + ", _rotation=" + rotation + ", vertexZ=" + vertexZ + ", dit=" + depth
                + ", level=" + level + ", anchorPoint=" + anchorPoint + ", anchorPointInPixels="
                + anchorPointInPixels + ", isRelativeAnchorPoint=" + relativeAnchorPoint
                + ", _uid=" + uid + ", _name=" + name + ", _children=" + children + "]";
    }

    public final Color getColor() {
        return color;
    }

    public final Mesh getModel() {
        return model;
    }


    public final TextureRegion getTexture() {
        return model != null ? model.getTexture() : null;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Maps the TYPE_ constants onto node getters and setters for the tween engine; getValues
     * reports how many slots of the array it filled.
     */
    public static final class SceneNodeTweenAccessor implements TweenAccessor {

        // Tween types
        public static final int TYPE_POS_X = 1;
        public static final int TYPE_POS_Y = 2;
        public static final int TYPE_POS_XY = 3;
        public static final int TYPE_SCALE_X = 4;
        public static final int TYPE_SCALE_Y = 5;
        public static final int TYPE_SCALE_XY = 6;
        // uniform scale; reads back the x scale
        public static final int TYPE_SCALE = 7;
        public static final int TYPE_ROT = 8;
        public static final int TYPE_COLOR = 9;
        public static final int TYPE_ALPHA = 10;

        // -----------------------------------------------------------------------------------------
        // ----
        // TweenAccessor interface
        // ----

        @Override
        public final int getValues(Object target, int tweenType, float[] returnValues) {

            SceneNode node = (SceneNode) target;
            // Returns 1 for single values, 2 for the XY pairs and 3 for color; an unknown type
            // fails the assert when assertions are enabled and otherwise returns -1.
            switch (tweenType) {
                case TYPE_ALPHA:
                    returnValues[0] = node.getAlpha();
                    return 1;
                case TYPE_POS_X:
                    returnValues[0] = node.getPosition().x;
                    return 1;
                case TYPE_SCALE_X:
                    returnValues[0] = node.getScale().x;
                    return 1;
                case TYPE_SCALE:
                    returnValues[0] = node.getScale().x;
                    return 1;
                case TYPE_POS_Y:
                    returnValues[0] = node.getPosition().y;
                    return 1;
                case TYPE_SCALE_Y:
                    returnValues[0] = node.getScale().y;
                    return 1;
                case TYPE_ROT:
                    returnValues[0] = node.getRotation();
                    return 1;
                case TYPE_COLOR:
                    returnValues[0] = node.getColor().red;
                    returnValues[1] = node.getColor().green;
                    returnValues[2] = node.getColor().blue;
                    return 3;
                case TYPE_POS_XY:
                    returnValues[0] = node.getPosition().x;
                    returnValues[1] = node.getPosition().y;
                    return 2;
                case TYPE_SCALE_XY:
                    returnValues[0] = node.getScale().x;
                    returnValues[1] = node.getScale().y;
                    return 2;
                default:
                    assert false;
                    return -1;
            }
        }

        @Override
        public final void setValues(Object target, int tweenType, float[] newValues) {

            final SceneNode node = (SceneNode) target;
            switch (tweenType) {
                // setAlpha also resets the color to white.
                case TYPE_ALPHA:
                    node.setAlpha(newValues[0]);
                    break;
                case TYPE_COLOR:
                    // c is normally the node's own color object, set in place with alpha forced to
                    // 1 before being passed to setColor.
                    Color c = node.getColor();
                    if (c == null) {
                        c = new Color();
                    }
                    c.set(newValues[0], newValues[1], newValues[2], 1);
                    node.setColor(c);
                    break;
                case TYPE_POS_X:
                    node.setPositionX(newValues[0]);
                    break;
                case TYPE_SCALE_X:
                    node.setScaleX(newValues[0]);
                    break;
                case TYPE_SCALE:
                    node.setScale(newValues[0]);
                    break;
                case TYPE_POS_Y:
                    node.setPositionY(newValues[0]);
                    break;
                case TYPE_SCALE_Y:
                    node.setScaleY(newValues[0]);
                    break;
                case TYPE_ROT:
                    node.setRotation(newValues[0]);
                    break;
                case TYPE_POS_XY:
                    node.setPosition(newValues[0], newValues[1]);
                    break;
                case TYPE_SCALE_XY:
                    node.setScale(newValues[0], newValues[1]);
                    break;
                default:
                    assert false;
                    break;
            }
        }
    }
}
