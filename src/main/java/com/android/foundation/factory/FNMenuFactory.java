/*
 * Builds the app's menus from three JSON asset files whose names come from string resources: menu
 * items, menu groups and settings items. Each loader initialises every entry, keeps only the
 * active ones and indexes items by id. Groups are initialised with the item index, so group
 * building needs the items loaded first. Accessors load lazily when a field is null, and reset
 * nulls all fields so the next access reloads. Creation is synchronized on the FNUserFactory class
 * object.
 */
package com.android.foundation.factory;

import com.android.foundation.R;
import com.android.foundation.ui.model.FNMenu;
import com.android.foundation.ui.model.FNMenuBase;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class FNMenuFactory {

    private static volatile FNMenuFactory mFactory;
    private ArrayList<FNMenuItem> mMenuItemArray;
    private Map<String, FNMenuItem> mMenuItemHash;
    private ArrayList<FNMenu> mMenuArray;
    private Map<String, FNMenuItem> mSettingsMenuItemHash;
    private ArrayList<FNMenuItem> mSettingsMenuItemArray;

    public static FNMenuFactory factory() {
        if (mFactory == null) {
            synchronized (FNUserFactory.class) {
                if (mFactory == null) {
                    mFactory = new FNMenuFactory();
                }
            }
        }
        return mFactory;
    }

    /**
     * Reloads both the main menu and the settings menu, replacing any earlier data.
     */
    public void initialize() {
        loadMenu();
        loadSettingsMenu();
    }

    private void loadMenu() {
        // Fields are set to empty collections first, so an early return leaves them non-null and
        // the accessors do not reload each time.
        mMenuItemArray = new ArrayList<>();
        mMenuItemHash = new HashMap<>();
        mMenuArray = new ArrayList<>();

        String fileName = FNStringUtil.getStringForID(R.string.menu_file_name);
        Type menuItemType = new TypeToken<ArrayList<FNMenuItem>>() {
        }.getType();
        ArrayList<FNMenuItem> tempMenuItemArray = (ArrayList<FNMenuItem>) FNFileUtil.assetFileToObject(fileName, menuItemType);

        if (FNObjectUtil.isEmpty(tempMenuItemArray)) {
            return;
        }

        // Every parsed item is initialised before filtering, including inactive ones.
        tempMenuItemArray.forEach(FNMenuItem::init);

        // Only active items are kept. Collectors.toMap below throws IllegalStateException if two
        // active items share an id.
        mMenuItemArray = tempMenuItemArray.stream().filter(FNMenuItem::isActive).collect(Collectors.toCollection(() -> new ArrayList<>()));
        if (FNObjectUtil.isEmpty(mMenuItemArray)) {
            return;
        }

        // first menu will be the primary one for app
        mMenuItemArray.get(0).isPrimary = true;

        // convert array to hash dictionary
        mMenuItemHash = mMenuItemArray.stream().collect(Collectors.toMap(FNMenuBase::getId, item -> item));

        // Groups load only when at least one active item exists; otherwise mMenuArray stays empty.
        fileName = FNStringUtil.getStringForID(R.string.menu_grp_file_name);
        Type menuType = new TypeToken<ArrayList<FNMenu>>() {
        }.getType();
        ArrayList<FNMenu> tempMenuArray = (ArrayList<FNMenu>) FNFileUtil.assetFileToObject(fileName, menuType);

        if (FNObjectUtil.isEmpty(tempMenuArray)) {
            return;
        }

        // Each group is initialised with the map of active items, so a group can reach only items
        // that passed the active filter.
        tempMenuArray.forEach(menu -> menu.init(mMenuItemHash));

        mMenuArray = tempMenuArray.stream().filter(FNMenu::isActive).collect(Collectors.toCollection(() -> new ArrayList<>()));

    }

    /**
     * Builds the settings items the same way as the main items: initialise all, keep the active
     * ones, then index by id, where duplicate active ids make toMap throw.
     */
    private void loadSettingsMenu() {
        mSettingsMenuItemArray = new ArrayList<>();
        mSettingsMenuItemHash = new HashMap<>();
        String fileName = FNStringUtil.getStringForID(R.string.settings_menu_file_name);
        Type menuSettingType = new TypeToken<ArrayList<FNMenuItem>>() {
        }.getType();
        ArrayList<FNMenuItem> tempMenuItemArray = (ArrayList<FNMenuItem>) FNFileUtil.assetFileToObject(fileName, menuSettingType);

        if (FNObjectUtil.isEmpty(tempMenuItemArray)) {
            return;
        }
        // initialize (to collect reference to menu) objects
        tempMenuItemArray.forEach(FNMenuItem::init);

        mSettingsMenuItemArray = tempMenuItemArray.stream().filter(FNMenuItem::isActive).collect(Collectors.toCollection(() -> new ArrayList<>()));
        if (FNObjectUtil.isEmpty(mSettingsMenuItemArray)) {
            return;
        }

        // convert array to hash dictionary
        mSettingsMenuItemHash = mSettingsMenuItemArray.stream().collect(Collectors.toMap(FNMenuBase::getId, item -> item));
    }


    /**
     * A null field triggers initialize, which reloads the settings menu as well as the main menu.
     */
    private ArrayList<FNMenuItem> menuItemArray() {
        if (mMenuItemArray == null) {
            initialize();
        }
        return mMenuItemArray;
    }

    private Map<String, FNMenuItem> menuItemHash() {
        if (mMenuItemHash == null) {
            initialize();
        }
        return mMenuItemHash;
    }

    /**
     * Reloads only the settings menu, leaving main-menu data untouched.
     */
    public ArrayList<FNMenuItem> settingsMenuItemArray() {
        if (mSettingsMenuItemArray == null) {
            loadSettingsMenu();
        }
        return mSettingsMenuItemArray;
    }

    private Map<String, FNMenuItem> settingsMenuItemHash() {
        if (mSettingsMenuItemHash == null) {
            loadSettingsMenu();
        }
        return mSettingsMenuItemHash;
    }

    private ArrayList<FNMenu> menuArray() {
        if (mMenuArray == null) {
            initialize();
        }
        return mMenuArray;
    }

    /*
     * get menu item or setting menu for given 'page id'
     * */
    public FNMenuItem menuOrSettingForId(String pageId) {
        // Main-menu items take precedence; the settings map is checked only when no main item has
        // this id.
        FNMenuItem item = menuItemHash().get(pageId);
        return item == null ? settingsMenuItemHash().get(pageId) : item;
    }

    public FNMenuItem menuItemAtIndex(int index) {
        ArrayList<FNMenuItem> items = menuItemArray();
        // An index past the end returns null; a negative index still throws from ArrayList.get.
        return index < items.size() ? items.get(index) : null;
    }

    public FNMenuItem firstMenu() {
        return menuItemAtIndex(0);
    }

    /**
     * Counts active menu groups, not individual items.
     */
    public int menuCount() {
        return FNObjectUtil.size(menuArray());
    }

    public int settingMenuCount() {
        return FNObjectUtil.size(settingsMenuItemArray());
    }

    /**
     * Flattens the groups for list display. Each group with a non-empty title adds a header,
     * holding the title and the group id in detail1, and then its items. Example: group "Main"
     * with two items and an untitled group with one item give header, item, item, item.
     */
    public ArrayList<Object> menuUIEntities() {
        ArrayList<Object> list = new ArrayList<>();

        for (FNMenu menu : menuArray()) {
            if (FNObjectUtil.isNonEmptyStr(menu.getTitle())) {
                FNUIEntityHeader header = new FNUIEntityHeader();
                header.setTitle(menu.getTitle());
                header.setDetail1(menu.getId());
                list.add(header);
            }
            list.addAll(menu.menuItemArray);
        }

        return list;
    }
    /**
     * Nulls every field, so the next accessor call reloads from the asset files.
     */
    public void reset() {
        mMenuItemArray = null;
        mMenuItemHash = null;
        mMenuArray = null;
        mSettingsMenuItemArray = null;
        mSettingsMenuItemHash = null;
    }
}
