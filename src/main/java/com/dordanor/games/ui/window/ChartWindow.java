/*
 * Shows a ranking chart window that switches between a login prompt and a scrolling list of rank
 * rows built from the shared RankData instance. The window polls RankData from update on every
 * frame. While in FaceBookNotConnect it waits for isLoaded, then moves to FaceBookConnected and
 * fills the list. While connected it rebuilds the list each time isReady reports new data, then
 * clears that flag. onEnter makes the same loaded check on entry, and all four buttons report to
 * onClick.
 */
package com.dordanor.games.ui.window;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.data.rank.RankData;
import com.dordanor.games.data.rank.RankEntry;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.ui.Button.OnClickListener;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.OverlayWidget;
import com.dordanor.games.racingengine.ui.widget.listview.CullingListView;
import com.dordanor.games.racingengine.ui.widget.listview.ScrollListView.Orientation;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollIndicator;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollParam;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollView.BoundsMode;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollView.ScrollDirection;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.ui.widget.chart.RankRowItem;
import com.dordanor.games.util.ScreenshotUtil;

import java.util.ArrayList;

public final class ChartWindow extends Window implements OnClickListener {
	
	public enum ConnectState {
		FaceBookConnected,
		FaceBookNotConnect
	}

	private RankData rankData;
	/**
	 * Starts null, so the constructor's setConnectState call passes the same-state check and
	 * applies the not-connected visibility.
	 */
	private ConnectState connectState;

	private TextureSprite background;
	private TextureSprite title;
	private CullingListView list;
	private TextureSprite loginPrompt;
	private TextureButton loginButton;
	private TextureButton shareButton;
	private TextureButton retryButton;
	private TextureButton closeButton;
	
	public ChartWindow() {
		super("ChartWindow", 448, 604);
		
		setBackgroundAlpha(0.5f);
		
		rankData = RankData.getInstance();

		background = new TextureSprite("weeklychart_bg");
		title = new TextureSprite("title_wc");
		// Vertical list that can be dragged past its bounds and overshoot; its scroll indicator is
		// built from two empty scene nodes and centred.
		list = new CullingListView(new ScrollParam(
				ScrollDirection.Vertical, BoundsMode.DragAndOvershootBounds,
				1400), Orientation.vertical) {
			@Override
			public ScrollIndicator createScrollIndicator() {
				ScrollIndicator indicator = new ScrollIndicator(
						new SceneNode(), new SceneNode());
				indicator.setCenterAlignment();
				return indicator;
			}
		};
		// The content area is 438 by 400 inside the 448 by 604 window; the loop hides any children
		// the content already holds before the first rebuild.
		list.setContentSize(438, 400);
		for (int i = 0; i < list.getContent().getChildCount(); i++) {
			list.getContent().getSceneChild(i).setVisible(false);
		}

		loginPrompt = new TextureSprite("promptloginfb");
		loginButton = new TextureButton("btn_bigfb_normal", "btn_bigfb_press");
		shareButton = new OverlayWidget("btnblue_normal", "btnblue_press",
				"btnfont_share");
		retryButton = new OverlayWidget("btnblue_normal", "btnblue_press",
				"btnfont_retry");
		closeButton = new TextureButton(
				"btn_close_normal", "btn_close_press");

		// 添加各种监听器
		shareButton.setClickListener(this);
		retryButton.setClickListener(this);
		closeButton.setClickListener(this);
		loginButton.setClickListener(this);

		// 添加子结点
		addChild(background);
		addChild(title);
		addChild(closeButton);
		addChild(list);

		addChild(loginPrompt);
		addChild(loginButton);

		addChild(shareButton);
		addChild(retryButton);

		// Must come after every child is added, since it sets the visibility of loginPrompt,
		// loginButton and list.
		setConnectState(ConnectState.FaceBookNotConnect);
	}

	/**
	 * Replaces all rows with one RankRowItem per entry, in the order getEntries returns them; an
	 * empty entry list leaves the list empty. Old rows are hidden before removeAllChildren. Each
	 * new row is laid out as it is added, and list.layout() runs last so the list sees every row.
	 */
	private void rebuildList() {
		SceneNode container = list.getContent();
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			container.getSceneChild(i).setVisible(false);
		}
		container.removeAllChildren();

		// 重新添加列表元素
		ArrayList<RankEntry> entries = rankData.getEntries();
		for (int i = 0; i < entries.size(); i++) {
			RankEntry entry = entries.get(i);
			RankRowItem row = new RankRowItem();
			row.setRankEntry(entry);

			list.addChild(row);

			row.layout();
		}
		list.layout();
	}

	/**
	 * Returns early when the state is unchanged, so repeated calls from update or onEnter do not
	 * reapply visibility. Both states leave the list visible; only the login prompt and button
	 * differ.
	 */
	private void setConnectState(ConnectState state) {
		if (connectState != state) {
			connectState = state;
		} else {
			return;
		}
		switch (connectState) {
		case FaceBookConnected:
			loginPrompt.setVisible(false);
			loginButton.setVisible(false);
			list.setVisible(true);
			break;
		case FaceBookNotConnect:
			loginPrompt.setVisible(true);
			loginButton.setVisible(true);
			list.setVisible(true);
			break;
		}
	}

	@Override
	public void update(long dt) {
		super.update(dt);
		// The loaded check moves the window to the connected state once. After that only isReady
		// triggers rebuilds, and clearReady stops the same data being rebuilt on the next frame.
		switch (connectState) {
		case FaceBookConnected:
			if (rankData.isReady()) {
				rebuildList();
				rankData.clearReady();
			}
			break;
		case FaceBookNotConnect:
			if (RankData.getInstance().isLoaded()) {
				setConnectState(ConnectState.FaceBookConnected);
				rebuildList();
			}
			break;
		}
	}

	@Override
	public void onClick(Widget child) {
		if (child == shareButton) {
			RacingActivity.playSound(SoundEffects.clickNormal);
			ScreenshotUtil.saveScreenshot();
		} else if (child == retryButton) {
			// Retry and close do the same work: closeWindow, then the click sound, then stopping
			// the game controller.
			closeWindow();
			RacingActivity.playSound(SoundEffects.clickNormal);
			GameController.getInstance().stop();
		} else if (child == closeButton) {
			closeWindow();
			RacingActivity.playSound(SoundEffects.clickNormal);
			GameController.getInstance().stop();
		} else if (child == loginButton) {
			RacingActivity.playSound(SoundEffects.clickNormal);
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Entering with data already loaded shows the list at once instead of waiting for the next
		// update; otherwise the login prompt is shown.
		if (RankData.getInstance().isLoaded()) {
			setConnectState(ConnectState.FaceBookConnected);
			// 重新加载列表
			rebuildList();
		} else {
			setConnectState(ConnectState.FaceBookNotConnect);
		}
	}

	@Override
	public void onExit() {
		GameGlobals.getGameLoader();
		super.onExit();
	}

	@Override
	protected void onLayout() {
		super.onLayout();

		LayoutUtils.alignTo(background, Anchor.CENTER, this, Anchor.CENTER);
		LayoutUtils.alignToOffset(title, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP,
				5, -17);

		LayoutUtils.alignToOffset(closeButton, Anchor.CENTER, this,
				Anchor.RIGHT_TOP, -13, -13);

		LayoutUtils.alignToOffset(loginPrompt, Anchor.CENTER, this,
				Anchor.CENTER, 0, 15);
		LayoutUtils.alignTo(loginButton, Anchor.CENTER, this, Anchor.CENTER);

		LayoutUtils.alignTo(list, Anchor.CENTER, this, Anchor.CENTER);

		// Share and retry sit 100 units left and right of the bottom centre, both with a vertical
		// offset of 30.
		LayoutUtils.alignToOffset(shareButton, Anchor.CENTER_BOTTOM, this,
				Anchor.CENTER_BOTTOM, -100, 30);
		LayoutUtils.alignToOffset(retryButton, Anchor.CENTER_BOTTOM, this,
				Anchor.CENTER_BOTTOM, 100, 30);
	}
}
