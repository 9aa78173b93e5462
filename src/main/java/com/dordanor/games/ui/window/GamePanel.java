/*
 * Builds the in-race HUD, lays it out, and refreshes it once per frame from shared game state. The
 * constructor creates every widget and loads the panel textures. onLayout then positions each
 * widget against the window or against a widget placed on an earlier line. Each update, while the
 * panel is visible, advances GameController, copies GameGlobals.score and speed into the text
 * widgets and moves the speed gauge. The gauge follows GameGlobals.boosting, which the inner touch
 * callback sets from presses on the full-window input area.
 */
package com.dordanor.games.ui.window;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.controller.GameController.GameState;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.data.driver.PriceTable;
import com.dordanor.games.gamemode.BaseGameMode;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Button.OnClickListener;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Widget.NoOpTouchListener;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.TextWidget;
import com.dordanor.games.ui.widget.BoostWidget;
import com.dordanor.games.ui.widget.BounceFrame;
import com.dordanor.games.ui.widget.GaugeWidget;
import com.dordanor.games.ui.widget.PanicWidget;
import com.dordanor.games.ui.widget.ScorePanel;
import com.dordanor.games.ui.widget.WarningBanner;
import com.dordanor.games.ui.widget.game.BoostScoreWidget;
import com.zinzingames.ads.AdManager;

/**
 * HUD window shown over the race. Presses on the full-window input area drive
 * GameGlobals.boosting, which update() reads every frame.
 */
public final class GamePanel extends Window implements OnClickListener {

    private TextureSprite backgroundSprite;
    private TextureSprite scoresSprite;
    private GaugeWidget speedGauge;
    private TextWidget scoreText;
    private TextureButton pauseButton;
    /**
     * onLayout sizes this area to the whole window and centers it, so its GameTouchCallback covers
     * the full HUD.
     */
    private GameInputArea inputArea;
    private TextWidget speedText;
    private WarningBanner warningBanner;
    private ScorePanel scorePanel;
    private BounceFrame speedingUpLabel;
    private BounceFrame newHighScoreLabel;
    private PanicWidget panicWidget;
    private TextureSprite boostSprite;
    private BoostWidget boostIcon;
    private BoostScoreWidget gameScoreWidget;

    public GamePanel() {
        super("GamePanel");

        // Alpha 0 makes the window's own background fully transparent, so the race stays visible
        // behind the child widgets.
        setBackgroundAlpha(0);
        inputArea = new GameInputArea();
        addChild(inputArea);
        backgroundSprite = new TextureSprite("background");
        addChild(backgroundSprite);
        scoresSprite = new TextureSprite("scores");
        addChild(scoresSprite);
        boostSprite = new TextureSprite("boost");
        addChild(boostSprite);
        speedGauge = new GaugeWidget();
        addChild(speedGauge);

        BitmapFont smallFont = FontManager.getInstance().findBitmapFont("data/number/shuzi_03");
        BitmapFont bigFont = FontManager.getInstance().findBitmapFont("data/number/shuzi_01");

        scoreText = new TextWidget(smallFont);
        scoreText.setAnchorPoint(0, 0.5f);
        // The "10" texts are placeholders: update overwrites speedText on every frame, and
        // scoreText on every frame while the state is PLAYING.
        scoreText.setText("10");
        addChild(scoreText);

        boostIcon = new BoostWidget();
        addChild(boostIcon);

        speedText = new TextWidget(bigFont);
        speedText.setText("10");
        addChild(speedText);

        pauseButton = new TextureButton("pause_a", "pause_b");
        pauseButton.setClickListener(this);
        this.addChild(pauseButton);

        warningBanner = new WarningBanner();
        warningBanner.setVisible(false);
        addChild(warningBanner);

        scorePanel = new ScorePanel();
        addChild(scorePanel);
        speedingUpLabel = new BounceFrame("speeding_up");
        addChild(speedingUpLabel);

        newHighScoreLabel = new BounceFrame("newhighscore");
        addChild(newHighScoreLabel);

        panicWidget = new PanicWidget();
        addChild(panicWidget);

        gameScoreWidget = new BoostScoreWidget();
        addChild(gameScoreWidget);
        // This initial value is later replaced or hidden by refreshTicketDisplay, which onEnter
        // calls.
        gameScoreWidget.showScore(10);

        // Every new GamePanel loads the panel texture group.
        GameGlobals.getMenuTextures().panelGroup.load();
    }

    public void showNewHighScore() {
        newHighScoreLabel.startAnimation();
    }

    public void showSpeedingUp() {
        speedingUpLabel.startAnimation();
    }

    public void showWarning() {
        warningBanner.show();
        // The warning also puts the panic widget into Panic, which goes back to Normal by itself.
        panicWidget.setState(PanicWidget.State.Panic);
    }

    // Shows the ticket price when the player has tickets, otherwise the plain score sprite.
    public void refreshTicketDisplay() {
        PlayerData data = PlayerData.getInstance();
        // scoresSprite and gameScoreWidget are laid out at nearly the same spot below panicWidget
        // (offsets -5,5 and -10,10), so each branch makes exactly one of them visible. With 0
        // tickets, or a negative count, the plain sprite shows.
        if (data.getTickets() > 0) {
            scoresSprite.setVisible(false);
            gameScoreWidget.setVisible(true);
            gameScoreWidget.showScore(PriceTable.getInstance().toPrice(data.getTickets()));
        } else {
            scoresSprite.setVisible(true);
            gameScoreWidget.setVisible(false);
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // This hides a banner that showWarning left visible, so it does not show again on the
        // next entry.
        warningBanner.setVisible(false);
        refreshTicketDisplay();
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    public void showScore(int side, int score) {
        // side and score go unchanged to scorePanel, which onLayout places at (0, 150).
        scorePanel.showScore(side, score);
    }

    @Override
    public void onLayout() {
        super.onLayout();

        // inputArea and warningBanner are resized to the full window on every layout, so they
        // follow size changes. backgroundSprite only takes the window's width.
        inputArea.setContentSize(width, height);
        warningBanner.setContentSize(width, height);
        backgroundSprite.setWidth(width);
        scorePanel.setPosition(0, 150);
        LayoutUtils.alignTo(inputArea, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.alignTo(backgroundSprite, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM);
        // This chain depends on order. panicWidget is placed against the window's top-left corner
        // first, and scoresSprite and gameScoreWidget then hang from its bottom-left corner.
        // scoreText is placed last, hanging from scoresSprite, so each anchor has its position
        // before anything aligns to it.
        LayoutUtils.alignToOffset(panicWidget, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP, 12, -5);
        LayoutUtils.alignToOffset(scoresSprite, Anchor.LEFT_TOP, panicWidget, Anchor.LEFT_BOTTOM, -5, 5);
        LayoutUtils.alignToOffset(gameScoreWidget, Anchor.LEFT_TOP, panicWidget, Anchor.LEFT_BOTTOM, -10, 10);
        LayoutUtils.alignToOffset(scoreText, Anchor.LEFT_TOP, scoresSprite, Anchor.LEFT_BOTTOM, 10, 2);

        // The same ordering applies here: boostSprite comes before boostIcon, and speedGauge
        // comes before speedText.
        LayoutUtils.alignToOffset(boostSprite, Anchor.RIGHT_TOP, this, Anchor.RIGHT_TOP, 0, -18);
        LayoutUtils.alignToOffset(boostIcon, Anchor.RIGHT_TOP, boostSprite, Anchor.RIGHT_BOTTOM, 0, 18);

        LayoutUtils.alignToOffset(speedGauge, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 0, 0);
        // speedText uses the gauge's bottom-center point as its anchor, shifted 6 on y, so the
        // number sits on the gauge.
        LayoutUtils.alignToOffset(speedText, Anchor.CENTER_BOTTOM, speedGauge, Anchor.CENTER_BOTTOM, 0, 6);
        // The pause button is inset 9 on each axis from the window's bottom-left corner.
        LayoutUtils.alignToOffset(pauseButton, Anchor.LEFT_BOTTOM, this, Anchor.LEFT_BOTTOM, 9, 9);
        LayoutUtils.alignTo(warningBanner, Anchor.CENTER, this, Anchor.CENTER);

        // Both labels get the same spot, centered at an offset of -100 on y from the top center.
        // If both animations run at once, they overlap.
        LayoutUtils.alignToOffset(speedingUpLabel, Anchor.CENTER, this, Anchor.CENTER_TOP, 0, -100);
        LayoutUtils.alignToOffset(newHighScoreLabel, Anchor.CENTER, this, Anchor.CENTER_TOP, 0, -100);
    }

    @Override
    public void update(long time) {
        // A hidden panel returns before both super.update and GameController.update, so the
        // controller is not advanced from here and no HUD value changes.
        if (!visible)
            return;

        super.update(time);

        // The controller steps first, so the state, score and speed read below reflect this
        // frame's step.
        GameController.getInstance().update();
        if (GameController.getInstance().getState() == GameState.PLAYING) {
            // The fraction is dropped, so a score of 123.9 shows "123".
            scoreText.setText(String.valueOf((int) GameGlobals.score));
        }
        // Speed is written in every state. Outside PLAYING, the score text keeps the last value it
        // was given.
        speedText.setText(String.valueOf(GameGlobals.speed));

        BaseGameMode gameMode = (BaseGameMode) GameController.getInstance().getGameMode();
        // During a Crash the gauge is set straight to the current speed instead of using
        // raise/lower. With no game mode, or in any other state, the boosting flag picks raise or
        // lower.
        if (gameMode != null && gameMode.getState() == BaseGameMode.GameState.Crash) {
            speedGauge.setValue(GameGlobals.speed);
        } else {
            // boosting is true only while a press that began in Runing is still held.
            if (GameGlobals.boosting) {
                speedGauge.raise();
            } else {
                speedGauge.lower();
            }
        }
    }

    @Override
    public void onClick(Widget child) {
        // Only pauseButton has this panel as its click listener. Clicks from any other child are
        // ignored.
        if (child == pauseButton) {
            RacingActivity.playSound(SoundEffects.clickNormal);
            // Once the game has finished, or before there is a game mode, the press only plays
            // the click sound. Otherwise it pauses first and then shows the interstitial.
            if (!GameController.getInstance().isFinished()
                    && GameController.getInstance().getGameMode() != null) {
                GameController.getInstance().getGameMode().pause();
                AdManager.showInterstitial();
            }
        }
    }

    /**
     * Exists only to carry the HUD's touch callback, and onLayout sizes it to the full window.
     */
    public final class GameInputArea extends Widget {
        GameTouchCallback gameTouchCallback = new GameTouchCallback();

        public GameInputArea() {
            addTouchListener(gameTouchCallback);
        }
    }

    /**
     * onDown sets boosting only while a mode exists in Runing state. Every other event clears
     * it, including moving out.
     */
    public final class GameTouchCallback extends NoOpTouchListener {

        @Override
        public boolean onDown() {
            BaseGameMode gameMode = (BaseGameMode) GameController.getInstance().getGameMode();
            if (gameMode != null && gameMode.getState() == BaseGameMode.GameState.Runing) {
                GameGlobals.boosting = true;
            }
            // Returns true whether or not boosting was set. The other handlers below also always
            // return true.
            return true;
        }

        @Override
        public boolean onMoveOut() {
            GameGlobals.boosting = false;
            return true;
        }

        @Override
        public boolean onUp() {
            // Lifting the finger clears the flag, so the next update calls speedGauge.lower().
            GameGlobals.boosting = false;
            return true;
        }

        @Override
        public boolean onUpOutside() {
            GameGlobals.boosting = false;
            return true;
        }

        @Override
        public boolean onCancel() {
            GameGlobals.boosting = false;
            return true;
        }
    }
}
