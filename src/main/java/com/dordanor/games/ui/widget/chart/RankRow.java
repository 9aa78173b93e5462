/*
 * One row of a ranking chart: a bar background with a rank medal or number, an avatar, a name and
 * a score. setRankEntry fills the row from an entry and loads the avatar at once if the entry's
 * record is complete. Otherwise update checks each frame and loads the avatar the first time the
 * record becomes complete. onLayout places each child at a fixed offset along the bar.
 */
package com.dordanor.games.ui.widget.chart;

import com.dordanor.games.data.rank.RankEntry;
import com.dordanor.games.racingengine.file.ExternalFile;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.texture.TextureUtils;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.font.ttf.TextStyle;
import com.dordanor.games.racingengine.ui.font.ttf.frame.TextLabel;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.TextWidget;

public final class RankRow extends Widget {

    private TextureSprite barFrame;
    private TextureSprite rankIcon;
    private TextureSprite avatarFrame;
    private TextLabel nameText;

    private TextWidget rankLabel;
    private TextWidget scoreLabel;

    private RankEntry rankEntry;
    /**
     * True once the avatar for the current entry is set; setRankEntry clears it when the record is
     * not yet complete.
     */
    boolean avatarLoaded;

    public RankRow() {
        barFrame = new TextureSprite("bar");
        rankIcon = new TextureSprite("rank_1");
        avatarFrame = new TextureSprite("avator_guest");

        nameText = FontManager.getInstance().getTtfFont().createFrame(new TextStyle("arial_0", (byte) 0), "name");

        final BitmapFont rankFont = FontManager.getInstance().findBitmapFont("data/number/chart_rank_num");
        final BitmapFont scoreFont = FontManager.getInstance().findBitmapFont("data/number/chart_score_num");

        rankLabel = new TextWidget(rankFont);
        rankLabel.setText("0");
        rankLabel.setAnchorPoint(0.5f, 0.5f);

        scoreLabel = new TextWidget(scoreFont);
        scoreLabel.setText("0");
        // Right-edge anchor so scores of any length line up against the row's right side.
        scoreLabel.setAnchorPoint(1.0f, 0.5f);

        addChild(barFrame);
        addChild(rankIcon);
        addChild(rankLabel);
        addChild(nameText);
        addChild(scoreLabel);
        addChild(avatarFrame);

        // The row takes the bar texture's size, so every offset in onLayout is measured against
        // that bar.
        setContentSize(barFrame.getWidth(), barFrame.getHeight());
    }

    private void loadAvatar() {
        // Reads the avatar image from external storage at the absolute path of the entry's file;
        // it is called only after the record reports complete.
        final String path = rankEntry.getFile().getAbsolutePath();
        final TextureRegion region = TextureUtils.createRegion(new ExternalFile(path, FileFactory.StorageLocation.External, true));
        avatarFrame.setTexture(region);
        avatarLoaded = true;
    }

    @Override
    public final void update(long time) {
        super.update(time);

        // Polls each frame until the record is complete, then loads once; the flag stops repeated
        // loads.
        if (!avatarLoaded && rankEntry != null) {
            if (rankEntry.getRecord().isComplete()) {
                loadAvatar();
            }
        }
    }

    public final void setRankEntry(final RankEntry entry) {
        rankEntry = entry;

        // Ranks 1 to 3 get the medal texture rank_1 to rank_3; rank 0, a negative rank or anything
        // above 3 shows the number instead, so rank 7 shows the label "7".
        if (entry.getRank() <= 3 && entry.getRank() > 0) {
            // Both branches set both visibilities because rows are reused through RankRowItem's
            // pool and may still carry the previous entry's state.
            rankLabel.setVisible(false);
            rankIcon.setVisible(true);
            TextureRegion region = TextureManager.getInstance().getRegion("rank_" + entry.getRank());
            rankIcon.setTexture(region);
        } else {
            rankLabel.setVisible(true);
            rankIcon.setVisible(false);
            rankLabel.setText(String.valueOf(entry.getRank()));
        }

        // Clearing the flag hands the avatar load over to update.
        if (entry.getRecord().isComplete()) {
            loadAvatar();
        } else {
            avatarLoaded = false;
        }

        nameText.setText(entry.getName());
        scoreLabel.setText(String.valueOf(entry.getScore()));
    }

    @Override
    protected final void onLayout() {
        super.onLayout();

        LayoutUtils.alignTo(barFrame,
            Anchor.CENTER,
            this, Anchor.CENTER);

        // The medal and the number share the spot 20 from the left edge, since only one of them is
        // visible at a time.
        LayoutUtils.alignToOffset(rankIcon,
            Anchor.CENTER,
            this,
            Anchor.LEFT_CENTER, 20f, 0);

        LayoutUtils.alignToOffset(rankLabel,
            Anchor.CENTER,
            this,
            Anchor.LEFT_CENTER, 20, 0);

        LayoutUtils.alignToOffset(nameText,
            Anchor.LEFT_CENTER,
            this,
            Anchor.LEFT_CENTER, +135, 0);

        LayoutUtils.alignToOffset(scoreLabel,
            Anchor.RIGHT_CENTER,
            this,
            Anchor.RIGHT_CENTER, -20, 0);

        LayoutUtils.alignToOffset(avatarFrame,
            Anchor.CENTER,
            this,
            Anchor.LEFT_CENTER, 92, 0);
    }
}
