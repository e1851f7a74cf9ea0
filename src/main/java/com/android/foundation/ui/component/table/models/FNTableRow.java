/*
 * Table row: one fixed-column cell plus one cell per scrolling column.
 */
package com.android.foundation.ui.component.table.models;

import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;

public class FNTableRow {
    public FNUIEntity fixColCell;
    public ArrayList<FNUIEntity> cells = new ArrayList<>();

    public boolean isEmptyHeader() {
        return FNObjectUtil.isEmpty(cells) && fixColCell == null;
    }

    /**
     * Delegates to the fixed-column cell, which the filter compares with its constraint.
     */
    @Override
    public boolean equals(Object obj) {
        return fixColCell.equals(obj);
    }
}
