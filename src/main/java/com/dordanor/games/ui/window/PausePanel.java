/*
 * Shows a 434x296 pause dialog over a 0.3-alpha background, with three buttons in a row over a
 * background sprite. Every click plays the click sound and closes the window before acting on the
 * button. Resume calls resume() on the current game mode, which is the counterpart to the pause()
 * that GamePanel's pause button calls. Retry and menu both call GameController.stop().
 */
package com.dordanor.games.ui.window;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Button.OnClickListener;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;

public final class PausePanel extends Window implements OnClickListener {
    private TextureButton resumeButton;
    private TextureButton retryButton;
    private TextureButton menuButton;
    private TextureSprite pauseBackground;

    public PausePanel() {
        super("PausePanel", 434, 296);
        setBackgroundAlpha(0.3f);

        pauseBackground = new TextureSprite("pause_bg");
        addChild(pauseBackground);
        resumeButton = new TextureButton("resume_a", "resume_b");
        resumeButton.setClickListener(this);
        retryButton = new TextureButton("retry_a", "retry_b");
        retryButton.setClickListener(this);
        menuButton = new TextureButton("menu2_a", "menu2_b");
        menuButton.setClickListener(this);
        addChild(menuButton);
        addChild(resumeButton);
        addChild(retryButton);
    }

    @Override
    public void onClick(Widget child) {
        RacingActivity.playSound(SoundEffects.clickNormal);
        // The window closes first for every button, and only then does the controller get its
        // call.
        this.closeWindow();
        if (child == resumeButton) {
            GameController.getInstance().getGameMode().resume();
        } else if (child == retryButton) {
            // Retry and menu make the same call, and nothing in this method passes on which of the
            // two was pressed.
            GameController.getInstance().stop();
        } else if (child == menuButton) {
            GameController.getInstance().stop();
        }
    }

    @Override
    public void onLayout() {
        super.onLayout();
        LayoutUtils.alignTo(pauseBackground, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM);
        // All three buttons are offset 30 on y from the bottom center, spread on x as resume at
        // +130, retry at 0 and menu at -130.
        LayoutUtils.alignToOffset(resumeButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 130, 30);
        LayoutUtils.alignToOffset(retryButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 0, 30);
        LayoutUtils.alignToOffset(menuButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, -130, 30);
    }
}
