/*
 * An empty widget that ignores its clicks, passes onEnter to the base class and replaces onLayout
 * with nothing, which skips the base layout step.
 */
package com.dordanor.games.ui.widget.selectMoto;

import com.dordanor.games.racingengine.ui.Button.OnClickListener;
import com.dordanor.games.racingengine.ui.Widget;

public final class MotoPlaceholderWidget extends Widget implements OnClickListener {

    @Override
    public final void onClick(Widget widget) {
        return;
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    protected final void onLayout() {
    }
}
