/*
 * Holds one generic list row: a nullable primary key, a parent key and parent title, a title, four
 * detail strings, a checked flag and an attached FNObject. The untyped extraParam is read through
 * FNObjectUtil conversions, so a boxed number, a boolean or a matching string all work.
 */
package com.android.foundation.ui.model;

import com.android.foundation.FNObject;
import com.android.foundation.util.FNObjectUtil;

public class FNUIEntity extends FNObject
{
    /**
     * Boxed, so null means no key has been set; parentPK is primitive and defaults to 0.
     */
    public Long primaryKey;
    public Object extraParam;
    private long parentPK;
    private String title;
    private String parentTitle;
    private String detail1;
    private String detail2;
    private String detail3;
    private String detail4;
    private boolean checked;
    private boolean adjViewDisabled;
    private FNObject rowObject;


    /**
     * Always false here; a subclass can override it to mark header rows.
     */
    public boolean isHeader()
    {
        return false;
    }


    /**
     * A number is true when non-zero, a string only when it reads "true" ignoring case, and null
     * gives false.
     */
    public boolean extraParamBoolValue()
    {
        return FNObjectUtil.boolValue(extraParam);
    }


    /**
     * A number converts directly; a string is parsed as a double and truncated, so "12.9" gives
     * 12, and null or unparsable input gives 0.
     */
    public long extraParamLongValue()
    {
        return FNObjectUtil.longValue(extraParam);
    }


    public Long getPrimaryKey()
    {
        return primaryKey;
    }


    public long getParentPK()
    {
        return parentPK;
    }


    public String getTitle()
    {
        return title;
    }


    public void setTitle(String title)
    {
        this.title = title;
    }


    public String getParentTitle()
    {
        return parentTitle;
    }


    public String getDetail1()
    {
        return detail1;
    }


    public void setDetail1(String detail1)
    {
        this.detail1 = detail1;
    }


    public String getDetail2()
    {
        return detail2;
    }


    public void setDetail2(String detail2)
    {
        this.detail2 = detail2;
    }


    public String getDetail3()
    {
        return detail3;
    }


    public void setDetail3(String detail3)
    {
        this.detail3 = detail3;
    }


    public void setDetail4(String detail4)
    {
        this.detail4 = detail4;
    }


    public boolean isChecked()
    {
        return checked;
    }


    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }


    public void setAdjViewDisabled(boolean adjViewDisabled)
    {
        this.adjViewDisabled = adjViewDisabled;
    }


    public FNObject getRowObject()
    {
        return rowObject;
    }


    public void setRowObject(FNObject rowObject)
    {
        this.rowObject = rowObject;
    }
}
