/*
 * Rows under one group header; a collapsed group occupies only its header's index.
 */
package com.android.foundation.ui.component.table.models;

import java.util.ArrayList;

public class FNTableRowGroup {
    public FNTableRow grpHeaderRow;
    public boolean isGroupCollapsed;
    public ArrayList<FNTableRow> tableRows = new ArrayList<>();
}
