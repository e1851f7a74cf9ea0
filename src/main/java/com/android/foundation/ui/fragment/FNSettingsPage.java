/*
 * Shows the settings menu as a list of rows and opens a detail screen when a row is tapped.
 * dataToView and reloadPage both take their items from the menu factory's settings array.
 * createRow fills each row with either a font icon or a drawable, plus a title and subtitle, and
 * stores the item as the row's tag. execute reads that tag back and opens an FNFragmentLoader with
 * the item and its header title in a bundle.
 */
package com.android.foundation.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.foundation.R;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

public class FNSettingsPage extends FNFragment {

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {

    }

    @Override
    protected void dataToView() {
        // Goes through the overridden loadAltaListView below, so the transparent, zero-height
        // divider is applied on first load too.
        loadAltaListView(R.layout.slider_settings_row, FNMenuFactory.factory().settingsMenuItemArray());
    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    public <T> void loadAltaListView(int rowID, ArrayList<T> itemsArr) {
        // After the base class builds the list, the divider is made transparent with height 0, so
        // the rows show no separator line.
        super.loadAltaListView(rowID, itemsArr, false, false);
        setListViewDivider(android.R.color.transparent, 0);
    }


    @Override
    public void reloadPage() {
        // Only swaps in a fresh settings array; the row layout and divider from the first load
        // stay in place.
        setListViewItems(FNMenuFactory.factory().settingsMenuItemArray());
    }


    @Override
    public void execute(View v) {
        // The tag is the FNMenuItem that createRow stored on the row container, so this cast
        // expects clicks only from containers bound there.
        FNMenuItem menuItem = (FNMenuItem) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putParcelable("picker_menu", menuItem);
        // "headerTxt" is the same argument key that HeaderFragment reads for its title text.
        bundle.putString("headerTxt", menuItem.getHeaderTitle());
        updateFragment(new FNFragmentLoader(), bundle);
    }


    @Override
    public void createRow(View vg, Object data) {
        View rowContainer = vg.findViewById(R.id.rowContainer);
        // The container is made visible before the null check, so a null item still leaves the
        // row's container visible.
        rowContainer.setVisibility(View.VISIBLE);
        FNMenuItem menuItem = (FNMenuItem) data;
        if (menuItem == null) {
            return;
        }

        FNFontViewField icon = vg.findViewById(R.id.sliderFwIcon);
        FNImageView iconImage = vg.findViewById(R.id.sliderChildIcon);
        FNTextView title = vg.findViewById(R.id.sliderChildTextView);
        FNTextView sub = vg.findViewById(R.id.subTextView);
        // The two icon views are used one at a time, and isFontAwesomeIcon also decides whether
        // the font icon id or the drawable gets set.
        icon.setVisibility(menuItem.isFontAwesomeIcon() ? View.VISIBLE : View.GONE);
        iconImage.setVisibility(menuItem.isFontAwesomeIcon() ? View.GONE : View.VISIBLE);
        if(menuItem.isFontAwesomeIcon()) {
            icon.setText(menuItem.fwIconID());
        }else{
            iconImage.setImageDrawable(FNUIUtil.getDrawable(menuItem.getIcon()));
        }
        title.setText(menuItem.getTitle());
        sub.setText(menuItem.getSubTitle());

        // The tag together with this fragment as click listener is what routes a tap to execute
        // with the right item.
        rowContainer.setTag(menuItem);
        rowContainer.setOnClickListener(this);

    }


}
