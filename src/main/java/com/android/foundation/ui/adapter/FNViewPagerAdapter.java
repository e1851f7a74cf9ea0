/*
 * Builds one fragment per FNMenuComp when constructed, applying each component's bundle as
 * arguments, and serves them to a ViewPager. getItem and getPage map positions past the end to 0,
 * and getPageTitle reads the title of the matching component. Lookups by page id go through a map
 * that is built on first use and then cached, so it reflects componentArray as it was at that
 * time.
 */
package com.android.foundation.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;
import java.util.Map;

public class FNViewPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<FNFragment> fragments;
    ArrayList<FNMenuComp> componentArray;
    Map<String, FNMenuComp> menuCompMap;

    public FNViewPagerAdapter(FragmentManager fm, ArrayList<FNMenuComp> componentArray) {
        super(fm);
        this.componentArray = componentArray;
        initFragments();
        notifyDataSetChanged();
    }

    private void initFragments() {
        // An empty component list leaves fragments null, so getCount is 0 and getItem returns
        // null.
        if (FNObjectUtil.isEmpty(this.componentArray)) {
            return;
        }
        this.fragments = new ArrayList<>(this.componentArray.size());
        for (FNMenuComp menuComp : this.componentArray) {
            FNFragment menuCompInstance = menuComp.compInstance();
            if (!FNObjectUtil.isEmpty(menuComp.bundle)) {
                menuCompInstance.setArguments(menuComp.bundle);
            }
            fragments.add(menuCompInstance);
        }
    }

    @Override
    public FNFragment getItem(int position) {
        if (FNObjectUtil.isEmpty(this.fragments)) {
            return null;
        }
        if (position >= this.fragments.size()) {
            // A position past the end falls back to the first fragment.
            position = 0;
        }
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return !FNObjectUtil.isEmpty(this.fragments) ? this.fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FNMenuComp pageComp = getPage(position);
        return pageComp.title;
    }

    public FNMenuComp getPage(int position) {
        if (FNObjectUtil.isEmpty(this.componentArray)) {
            return null;
        }
        if (position >= this.componentArray.size()) {
            position = 0;
        }
        return this.componentArray.get(position);
    }

    public FNMenuComp getPageForId(String pageId) {
        if (FNObjectUtil.isEmptyStr(pageId)) {
            return null;
        }
        if (this.menuCompMap == null) {
            // Built once from componentArray and reused on later lookups.
            this.menuCompMap = FNObjectUtil.arrayToKeyValue(this.componentArray, "id");
        }
        return this.menuCompMap.get(pageId);
    }

    public int pageIndexForId(String pageId) {
        if (FNObjectUtil.isEmptyStr(pageId) || FNObjectUtil.isEmpty(this.componentArray)) {
            return 0;
        }
        FNMenuComp comp = getPageForId(pageId);
        if (comp == null) {
            return 0;
        }
        // indexOf relies on equals; max turns a -1 into page 0, as do an empty id and an unknown
        // id.
        return Math.max(this.componentArray.indexOf(comp), 0);
    }
}
