/*
 * Records UI context for an interaction: the element ID and type from an FNView, the ID of the
 * application's last clicked menu when one exists, and the last page ID.
 */
package com.android.foundation.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;

public class FNMetaData extends FNObject {

    public String uiCurrentPageID, uiMenuID, uiElementID, uiComponentType;

    public FNMetaData() {
    }

    public FNMetaData(FNView view) {

        // A null view leaves both element fields null.
        if (view != null) {
            this.uiElementID = view.componentId;
            uiComponentType = view.componentType;
        }

        if (FNApplicationHelper.application().lastClickedMenu != null) {
            this.uiMenuID = FNApplicationHelper.application().lastClickedMenu.getId();
        }

        this.uiCurrentPageID = FNApplicationHelper.application().getLastPageID();
    }
}
