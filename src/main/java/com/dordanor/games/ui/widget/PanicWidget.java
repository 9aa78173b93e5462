package com.dordanor.games.ui.widget;

import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;

/**
 * The rider's face in the HUD: a face over a background, one face for each state. It starts in
 * Normal and takes the background's size.
 */
public final class PanicWidget extends Widget {

    public enum State {
        Normal, Panic
    }

    private TextureSprite background;
    private TextureSprite face;
    private long panicTime;

    public PanicWidget() {
        background = new TextureSprite("face_bg");
        face = new TextureSprite("face_normal");
        addChild(background);
        addChild(face);
        setContentSize(background.getWidth(), background.getHeight());
    }

    /**
     * Shows the face region named "face_" and the state's name in lower case. Panic goes back to
     * Normal by itself, 300 ms after the last call.
     */
    public final void setState(PanicWidget.State state) {
        face.setTexture(TextureManager.getInstance().getRegion("face_" + state.name().toLowerCase()));
        panicTime = state == State.Panic ? System.currentTimeMillis() : 0;
    }

    @Override
    public final void update(final long time) {
        super.update(time);

        // Like the warning banner shown with it, which hides itself 300 ms after show().
        if (panicTime != 0 && System.currentTimeMillis() - panicTime > 300) {
            setState(State.Normal);
        }
    }

    @Override
    protected final void onLayout() {
        LayoutUtils.alignTo(background, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.alignTo(face, Anchor.CENTER, this, Anchor.CENTER);
    }
}
