/*
 * Lists a motorcycle's stats as four InfoRows stacked in a RowLayout under a header line sprite.
 * showMotoInfo fills every row from a MotoGroupData, and onLayout centres the rows in the panel.
 */
package com.dordanor.games.ui.widget.selectMoto;

import com.dordanor.games.gameentity.MotoGroupData;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.layout.RowLayout;

public final class MotoInfoPanel extends Widget {

    private TextureSprite headerLine;

    private RowLayout rowLayout;

    private InfoRow speedRow;
    private InfoRow handlingRow;
    private InfoRow accelerationRow;
    private InfoRow levelRow;

    public MotoInfoPanel() {
        headerLine = new TextureSprite("3information_line");

        speedRow = new InfoRow();
        handlingRow = new InfoRow();
        accelerationRow = new InfoRow();
        levelRow = new InfoRow();

        // Rows are added in the order speed, acceleration, handling, level, and that order, not
        // the order of the fields above, sets how they are displayed.
        rowLayout = new RowLayout(1, 1f, 0f, 7f);
        rowLayout.addChild(speedRow);
        rowLayout.addChild(accelerationRow);
        rowLayout.addChild(handlingRow);
        rowLayout.addChild(levelRow);
        rowLayout.setContentSize(428f, 70f);
        // The panel takes the row layout's 428 by 70 size.
        setContentSize(rowLayout.getWidth(), rowLayout.getHeight());

        addChild(headerLine);
        addChild(rowLayout);
    }

    public final void showMotoInfo(MotoGroupData motoData) {
        // Labels and units are set to empty strings, so each row shows only a colon and the bare
        // value.
        speedRow.setLabel("", "");
        accelerationRow.setLabel("", "");
        handlingRow.setLabel("", "");
        levelRow.setLabel("", "");

        speedRow.setValue(motoData.maxSpeed);
        handlingRow.setValue(motoData.handling);
        accelerationRow.setValue(motoData.acceleration);
        levelRow.setValue(motoData.level);
    }

    @Override
    protected final void onLayout() {
        super.onLayout();

        // The header's centre sits on the panel's bottom-left corner, so half of it extends
        // outside the panel.
        LayoutUtils.alignTo(headerLine, Anchor.CENTER, this, Anchor.LEFT_BOTTOM);
        LayoutUtils.alignTo(rowLayout, Anchor.CENTER, this, Anchor.CENTER);
    }
}
