/*
 * Wraps a UI view or menu item with an identifier and type name for UI metadata such as
 * FNMetaData. For views the identifier is a String tag if present, else the resource name of the
 * view ID; for menu items it is the resource name of the item ID. The type is the runtime class's
 * simple name.
 */
package com.android.foundation.entity;

import android.view.MenuItem;
import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;

public class FNView extends FNObject {

    public String componentId, componentType;
    public View view;

    public FNView(View comp) {

        // A null argument leaves all fields null.
        if (comp == null) {
            return;
        }

        view = comp;

        String compId;

        if (comp.getTag() instanceof String)
            compId = (String) comp.getTag();
        else
            compId = FNApplicationHelper.application().resourceNameById(comp.getId());

        setValues(compId, comp.getClass().getSimpleName());
    }

    public FNView(MenuItem menuItem) {

        if (menuItem == null) {
            return;
        }

        String compId = FNApplicationHelper.application().resourceNameById(menuItem.getItemId());

        setValues(compId, menuItem.getClass().getSimpleName());
    }

    public FNView(String compId, String compType) {
        setValues(compId, compType);
    }

    private void setValues(String compId, String compType) {
        componentId = compId;
        componentType = compType;
    }

    /**
     * Does nothing when built from a menu item or strings, since view stays null.
     */
    public void setViewEnabled(boolean enabled) {

        if (view != null) {
            view.setEnabled(enabled);
            view.setClickable(enabled);
        }
    }
}
