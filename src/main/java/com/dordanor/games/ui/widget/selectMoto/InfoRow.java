/*
 * One label and value line. setLabel stores a unit and sets the label text, and setValue prints a
 * float followed by that unit; each of them re-runs layout so the value follows the label's
 * current width.
 */
package com.dordanor.games.ui.widget.selectMoto;

import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.TextWidget;

public final class InfoRow extends Widget {
    private String label;
    private String unit;

    private TextWidget labelText;
    private TextWidget valueText;

    public InfoRow() {
        BitmapFont font = FontManager.getInstance().findBitmapFont("data/Arial_Regular.fnt");

        labelText = new TextWidget(font);
        labelText.setFontSize(16);
        labelText.setText("name");

        valueText = new TextWidget(font);
        valueText.setFontSize(16);
        valueText.setText("value");

        // The height follows the label's rendered height, and the width is fixed at 150.
        setContentSize(150f, labelText.getHeight());

        addChild(labelText);
        addChild(valueText);
    }

    public final void setLabel(String labelName, String unitText) {
        this.label = labelName;
        this.unit = unitText;

        // The label gets a trailing colon, so "Speed" becomes "Speed:" after the prefix.
        labelText.setText("#676767#" +label + ":");
        layout();
    }

    public final void setValue(float value) {
        // The unit comes from the last setLabel call: 12.5 with unit "km/h" gives "12.5km/h", and
        // a whole number prints as "3.0".
        valueText.setText("#212121#" + String.valueOf(value) + unit);
        layout();
    }

    @Override
    protected final void onLayout() {
        super.onLayout();

        LayoutUtils.alignTo(labelText, Anchor.LEFT_CENTER, this, Anchor.LEFT_CENTER);

        // The bottom edges line up, and the value starts 3 units after the label's right end.
        LayoutUtils.alignToOffset(valueText, Anchor.LEFT_BOTTOM,
                                  labelText, Anchor.RIGHT_BOTTOM,
                                  3f, 0f);
    }
}
