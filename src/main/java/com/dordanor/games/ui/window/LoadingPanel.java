/*
 * Shows a 480x800 loading overlay over a 0.6-alpha background. It holds a background sprite, a
 * loading label and a spinner icon that turns in steps. Each update adds the fixed timeStep to
 * elapsedTime and ignores the passed time. It turns that total into a whole number of 45-degree
 * steps, which sets the icon's rotation.
 */
package com.dordanor.games.ui.window;

import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;

public final class LoadingPanel extends Window {

    private TextureSprite loadingBackground;
    private TextureSprite loadingText;
    private TextureSprite rotateIcon;
    private int rotationSteps;
    private float spinProgress = 0;
    private float rotationAngle = 0;
    private float elapsedTime = 0;
    private float spinOffset = 70;
    private float timeStep = 9f;

    public LoadingPanel() {
        super("LoadingPanel", 480, 800);
        setBackgroundAlpha(0.6f);
        
        loadingBackground = new TextureSprite("loading_bg");
        addChild(loadingBackground);

        loadingText = new TextureSprite("loading");
        rotateIcon = new TextureSprite("rotate");
        rotateIcon.setAnchorPoint(0.5f, 0.5f);

        addChild(loadingText);
        addChild(rotateIcon);
    }
    
    @Override
    public void update(long time) {
        super.update(time);
        // With timeStep 9, the icon advances one step every five updates. After 5 calls
        // elapsedTime is 45, rotationSteps is 1 and the angle is 45. After 10 calls, the angle is
        // 90.
        elapsedTime += (timeStep);
        // The spinner turns in discrete 45-degree steps.
        int newRotationSteps = (int) (elapsedTime / 45f);
        if (newRotationSteps > rotationSteps) {
            // rotationSteps rises by at most one per call, so a jump past several multiples of 45
            // would be caught up over later frames. The angle keeps growing past 360 without
            // wrapping.
            rotationSteps++;
            rotationAngle = rotationSteps * 45f;
        }
        rotateIcon.setRotation(rotationAngle);
    }
    
    @Override
    public void onLayout() {
        super.onLayout();
        LayoutUtils.alignTo(loadingBackground, Anchor.CENTER, this, Anchor.CENTER);
        // Both sit at 200 on y from the center, the spinner at -84 and the label at +20 on x, so
        // they share one row.
        LayoutUtils.alignToOffset(loadingText, Anchor.CENTER, this, Anchor.CENTER, 20, 200);
        LayoutUtils.alignToOffset(rotateIcon, Anchor.CENTER, this, Anchor.CENTER, -84, 200);
    }
}
