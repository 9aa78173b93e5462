/*
 * List cell of fixed 438x66 size that borrows a RankRow from a shared static pool only while it is
 * visible. setRankEntry only stores the entry, so it has to be called before the item is shown.
 * Showing takes a row, gives it the entry and lays it out; hiding removes the row and returns it
 * to the pool.
 */
package com.dordanor.games.ui.widget.chart;

import com.dordanor.games.data.rank.RankEntry;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.ui.SizedWidget;
import com.dordanor.games.ui.util.ObjectPool;

public final class RankRowItem extends SizedWidget {

    /**
     * Shared by every item, so rows freed by hidden items are handed to items being shown.
     */
    static ObjectPool<RankRow> rowPool = new ObjectPool() {
        @Override
        public final SceneNode createInstance() {
            return new RankRow();
        }
    };

    private RankEntry rankData;

    private RankRow row;

    public RankRowItem() {
        super(438f, 66f);
        visible = false;
    }

    public final void setRankEntry(final RankEntry entry) {
        rankData = entry;
    }

    @Override
    public final void setVisible(boolean flag) {
        // Acting only on a real change keeps a row from being taken twice or returned twice.
        if (flag != visible) {
            if (flag) {
                // take a pooled row while shown, hand it back when hidden
                row = rowPool.acquire();
                addChild(row);
                // A null rankData fails here, because RankRow.setRankEntry reads the entry's rank.
                row.setRankEntry(rankData);

                row.layout();

            } else if (row != null) {
                removeChild(row);
                rowPool.release(row);
            }

            super.setVisible(flag);
        }
    }
}
