/*
 * Marks a UI entity as a header row and records whether it sits under a super header; isHeader
 * always returns true.
 */
package com.android.foundation.ui.model;

public class FNUIEntityHeader extends FNUIEntity
{
    private static final long serialVersionUID = 1L;
    boolean hasSuperHeader;

    public boolean isHasSuperHeader()
    {
        return hasSuperHeader;
    }


    public void setHasSuperHeader(boolean hasSuperHeader)
    {
        this.hasSuperHeader = hasSuperHeader;
    }


    @Override
    public boolean isHeader()
    {
        return true;
    }
}
