package com.beltarel.activity.start;

import com.beltarel.lib.ui.UiRolePanelTable;

/**
 * Grid of a tile. Its cells (addLabelGrey, addOnTile, addHr, addCurrency ...) are those of the
 * export page's UiRolePanelTable; ActivityStartTile.addCenter lays them out with viewTable.
 */
public class ActivityStartTilePanelGrid extends UiRolePanelTable {
}
