/*
 * Groups menu items by ID: init resolves menuItemIdArray against a shared map of items, keeping
 * the ID order and dropping any ID with no entry.
 */
package com.android.foundation.ui.model;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class FNMenu extends FNMenuBase
{
    public ArrayList<FNMenuItem> menuItemArray;

    public ArrayList<String> menuItemIdArray;

    public void init(Map<String, FNMenuItem> menuItemMap)
    {
        // With an empty map or ID list, menuItemArray is left as it was.
        if (isEmpty(menuItemMap) || isEmpty(menuItemIdArray))
            return;
        menuItemArray = menuItemIdArray.stream()
                .map(menuItemMap::get)
                .filter(Objects::nonNull)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public boolean isActive()
    {
        // init must run first, since a menu with no resolved items reports itself inactive.
        return super.isActive() && !isEmpty(menuItemArray);
    }
}
