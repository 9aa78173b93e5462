package com.dordanor.games.ui.widget.selectMoto;

import com.dordanor.games.gameentity.MotoGroupData;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.layout.RowLayout;

/**
 * Four-row stat panel for one motorcycle group, with a header line.
 */
public final class MotoInfoPanel extends Widget {

    private TextureSprite headerLine;

    private RowLayout rowLayout;

    private InfoRow firstRow;
    private InfoRow secondRow;
    private InfoRow thirdRow;
    private InfoRow fourthRow;

    public MotoInfoPanel() {
        headerLine = new TextureSprite("3information_line");

        firstRow = new InfoRow();
        secondRow = new InfoRow();
        thirdRow = new InfoRow();
        fourthRow = new InfoRow();

        // Rows are added as first, third, second, fourth, so the fields do not follow display
        // order.
        rowLayout = new RowLayout(1, 1f, 0f, 7f);
        rowLayout.addChild(firstRow);
        rowLayout.addChild(thirdRow);
        rowLayout.addChild(secondRow);
        rowLayout.addChild(fourthRow);
        rowLayout.setContentSize(428f, 70f);
        // Copies the row layout's 428 by 70 size after it is set, so the panel matches it.
        setContentSize(rowLayout.getWidth(), rowLayout.getHeight());

        addChild(headerLine);
        addChild(rowLayout);
    }

    /**
     * All labels are set before any value, because a value gets the unit stored by setLabel.
     */
    public final void showMotoInfo(MotoGroupData motoData) {
        firstRow.setLabel("", "");
        thirdRow.setLabel("", "");
        secondRow.setLabel("", "");
        fourthRow.setLabel("", "");

        // maxSpeed goes to firstRow, handling to secondRow, acceleration to thirdRow and level to
        // fourthRow.
        firstRow.setValue(motoData.maxSpeed);
        secondRow.setValue(motoData.handling);
        thirdRow.setValue(motoData.acceleration);
        fourthRow.setValue(motoData.level);
    }

    @Override
    protected final void onLayout() {
        super.onLayout();

        // The header line's center is placed on the panel's bottom-left corner.
        LayoutUtils.alignTo(headerLine, Anchor.CENTER, this, Anchor.LEFT_BOTTOM);
        LayoutUtils.alignTo(rowLayout, Anchor.CENTER, this, Anchor.CENTER);
    }
}
