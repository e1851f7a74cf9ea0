/*
 * Builds a phone-number input from a tappable region strip (flag and dialling code) beside a
 * numeric text field whose maximum length follows the selected region. Region records are parsed
 * from the countries.json asset, sorted by name and keyed by code. The chosen region lives in
 * selectedRegion, which the field, the bottom-sheet picker and the accessors all read and write.
 * Tapping the strip opens a searchable list of regions. Picking a row stores that region and calls
 * dataToView to refresh the flag, code and length filter, and validation compares the typed length
 * with that region's phoneLength.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public class FNCellNumberFieldNew extends LinearLayout {

    private LinearLayout regionDetailLayout;
    private FNFontViewField flagView;
    private FNEditText phoneNumberView;
    private FNTextView regionISDCode;

    /**
     * Current region, set by dataToView during construction and cleared by resetAllViews.
     * isValidPhoneNumber reads its phoneLength, so it must be set before validation runs.
     */
    private Region selectedRegion;

    /**
     * The sorted regions keyed by their code field. It supplies the US default and the lookup by
     * the application's country code.
     */
    private Map<String, Region> regionMap;
    private ArrayList<Region> regions;

    public FNCellNumberFieldNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(context);
    }

    public FNCellNumberFieldNew(Context context) {
        super(context);
        loadView(context);
    }

    /**
     * In the layout editor this returns before inflating, so every view field stays null there.
     * Regions must be loaded before dataToView, because dataToView looks up its default in
     * regionMap.
     */
    private void loadView(Context context) {
        if (isInEditMode())
            return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_country_field, this, true);
        retriveAllCountryDetail();
        regionDetailLayout = findViewById(R.id.regionDetail);
        flagView = findViewById(R.id.flagView);
        regionISDCode = findViewById(R.id.regionISDCode);
        phoneNumberView = findViewById(R.id.phoneNumberView);
        phoneNumberView.setSingleLine(true);
        phoneNumberView.setInputType(InputType.TYPE_CLASS_NUMBER);

        dataToView();

        // The picker is attached to the application's current activity rather than this view's
        // context. A new dialog is built on every tap.
        regionDetailLayout.setOnClickListener((FNOnClickListener) v -> new RegionBottomSheetDialog(FNApplicationHelper.application().getActivity(), regions).show());
    }


    /**
     * With no selection it falls back to the "US" entry. Otherwise regionObject returns
     * selectedRegion unchanged, so that branch simply reapplies it. The new filter array replaces
     * any earlier filters, so a phoneLength of 10 caps input at ten digits.
     */
    private void dataToView() {
        if (FNObjectUtil.isEmpty(selectedRegion)) {
            selectedRegion = regionMap.get("US");
        } else {
            selectedRegion = regionObject();
        }
        phoneNumberView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(selectedRegion.phoneLength)});

        flagView.setText(selectedRegion.flag);
        regionISDCode.setText(selectedRegion.isdCode);
    }

    /**
     * Only the two child views are recoloured. super is not called, so this layout's own
     * background is untouched.
     */
    @Override
    public void setBackgroundColor(int color) {
        phoneNumberView.setBackgroundColor(color);
        regionDetailLayout.setBackgroundColor(color);
    }

    /**
     * Parses only while regionMap is empty, so repeat calls reuse the loaded list. Sorting happens
     * before keying, so the picker shows regions alphabetically by name.
     */
    public void retriveAllCountryDetail() {
        if (FNObjectUtil.isEmpty(regionMap)) {
            regions = (ArrayList<Region>) FNFileUtil.assetFileToObject("countries.json", new TypeToken<ArrayList<Region>>() {
            }.getType());
            FNListSort.sort(regions, "name");
            regionMap = FNObjectUtil.arrayToKeyValue(regions, "code");
        }
    }


    public void setHint(String hint) {
        phoneNumberView.setHint(hint);
    }

    /**
     * When nothing is selected, regionObject falls back to the application's country code.
     */
    public String countryCode() {
        return regionObject().code;
    }

    /**
     * Removes every plus sign, so "+44" becomes "44".
     */
    public String countryISDCode() {
        return regionObject().isdCode.replace("+", "");
    }

    public String getFlag() {
        return regionObject().flag;
    }

    public void setHint(int stringId) {
        phoneNumberView.setHint(stringId);
    }

    public void setTextColor(int resourceId) {
        if (phoneNumberView != null && regionISDCode != null) {
            int colorResId = FNUIUtil.getColor(resourceId);
            if (colorResId != 0) {
                phoneNumberView.setTextColor(colorResId);
                regionISDCode.setTextColor(colorResId);
            }
        }
    }

    public String getValue() {
        return FNObjectUtil.getTextFromView(phoneNumberView);
    }

    public void setValue(String text) {
        phoneNumberView.setText(FNObjectUtil.isNonEmptyStr(text) ? text : "");
    }

    /**
     * True only when the field is non-empty and its length equals phoneLength exactly; with
     * phoneLength 10, nine digits fail. Longer input is already blocked by the length filter.
     */
    public boolean isValidPhoneNumber() {
        boolean BFound = !(FNObjectUtil.isEmptyView(phoneNumberView));

        if (BFound) {
            BFound = FNObjectUtil.getTextFromView(phoneNumberView).length() == selectedRegion.phoneLength;
        }

        return BFound;
    }

    /**
     * Does nothing while no region is selected. If the code matches no entry, the current region
     * and views stay as they were.
     */
    public void setFlagView(String countryCode) {
        if (selectedRegion != null) {
            for (Region regionTemp : regions) {
                if (regionTemp.code.equals(countryCode)) {
                    flagView.setText(regionTemp.flag);
                    regionISDCode.setText(regionTemp.isdCode);
                    phoneNumberView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(regionTemp.phoneLength)});
                    selectedRegion = regionTemp;
                }
            }
        }
    }

    /**
     * Clearing selectedRegion first makes dataToView fall back to the US entry.
     */
    public void resetAllViews() {
        selectedRegion = null;
        phoneNumberView.setText(null);
        dataToView();
    }


    /**
     * One entry from the countries asset, filled by field name during parsing.
     */
    private static class Region {
        public String isdCode;
        public String flag;
        public String code;
        public String name;
        public int phoneLength;

        /**
         * This equals serves text search. Against a String it matches when the lowercased query
         * occurs in the lowercased name or dial code, or in code as stored. Any non-String
         * argument, including another Region, compares equal, and hashCode is not overridden.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof String) {
                String search = obj.toString().toLowerCase();
                return name.toLowerCase().contains(search)
                        || isdCode.toLowerCase().contains(search)
                        || code.contains(search);
            }
            return true;
        }
    }


    /**
     * Returns the selection, or else the map entry for the application's country code. A code
     * missing from the map yields null.
     */
    private Region regionObject() {
        if (FNObjectUtil.isEmpty(selectedRegion)) {
            return regionMap.get(FNApplicationHelper.application().countryCode());
        }
        return selectedRegion;
    }

    /**
     * Searchable bottom-sheet list of regions. As an inner class it writes the enclosing view's
     * selectedRegion directly and calls its dataToView.
     */
    private class RegionBottomSheetDialog extends BottomSheetDialog implements FNListAdapter.FNListRowCreator {
        private View bottomSheetView;
        private FNListView listView;
        private FNSearchBar fnSearchBar;
        private ArrayList<Region> countryISDCodes;
        private View parentView;
        private float dialogRadius;

        public RegionBottomSheetDialog(@NonNull FNActivity context) {
            super(context);
        }

        /**
         * create() runs here, so the views and list exist before show() is called.
         */
        public RegionBottomSheetDialog(@NonNull FNActivity context, ArrayList<Region> countryISDCodes) {
            super(context);
            this.countryISDCodes = countryISDCodes;
            create();
        }

        @Override
        public void create() {
            // The layout is inflated without a parent. It only gets its sheet container as parent
            // after setContentView, which is why parentView is read afterwards.
            bottomSheetView = getLayoutInflater().inflate(R.layout.region_buttom_sheet_dialog, null, false);
            setCanceledOnTouchOutside(true);
            setContentView(bottomSheetView);
            parentView = (View) bottomSheetView.getParent();
            dialogRadius = FNUIUtil.getDimension(R.dimen._10dp);

            fnSearchBar = bottomSheetView.findViewById(R.id.fnSearchBar);
            listView = bottomSheetView.findViewById(R.id.altaListView);

            // The content gets dialogRadius on the first four corner values and zero on the rest.
            // The outer container becomes transparent with no rounding, so only the content's
            // shape shows.
            FNUIUtil.setBackgroundRound(bottomSheetView.findViewById(R.id.dialog_container), R.color.bg_color, new float[]{dialogRadius, dialogRadius, dialogRadius, dialogRadius, 0, 0, 0, 0});
            FNUIUtil.setBackgroundRound(parentView, android.R.color.transparent, new float[]{0, 0, 0, 0, 0, 0, 0, 0});

            setList();

            fnSearchBar.setContainerFragment(null);
            fnSearchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
                @Override
                public void onClearText() {
                    setList();
                }

                // An empty query shows the no-data image and text, and any other query shows the
                // no-result pair, before the list is filtered.
                @Override
                public void startSearch(String txt, boolean clicked) {
                    if (listView != null) {
                        boolean isEmpty = (FNObjectUtil.isEmptyStr(txt));
                        listView.setEmptyViewText(FNUIUtil.getDrawable(isEmpty ? R.drawable.icon_no_data : R.drawable.icon_no_result),
                                FNStringUtil.getStringForID(isEmpty ? R.string.noData : R.string.no_data_search));
                        listView.filterTxt(txt);
                    }
                }

                @Override
                public void onBackBtnClicked() {
                }
            });
        }

        /**
         * Swaps selectedRegion for the list's own object with the same code, then rebuilds the
         * adapter over the full list. This also restores every row after the search text is
         * cleared.
         */
        private void setList() {
            if (selectedRegion != null) {
                for (Region region : countryISDCodes) {
                    if (region.code.equals(selectedRegion.code)) {
                        selectedRegion = region;
                    }
                }
            }
            listView.setAdapter(R.layout.region_row, countryISDCodes, this);
            listView.setDivider(android.R.color.transparent, 0);
        }

        /**
         * Each row reads flag, name and dial code joined by spaces. Tapping it stores the region,
         * refreshes the field through dataToView and closes the sheet.
         */
        @Override
        public <T> void createRow(@NonNull View rowView, T item, int row) {
            final Region region = (Region) item;
            FNTextView regionTextView = rowView.findViewById(R.id.regionView);
            regionTextView.setText(region.flag.concat(" ").concat(region.name).concat(" ").concat(region.isdCode));

            rowView.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    selectedRegion = region;

                    dataToView();

                    FNUIEntity entityDetail = new FNUIEntity();
                    entityDetail.setDetail1(selectedRegion.code);
                    entityDetail.setDetail2(selectedRegion.isdCode);

                    dismiss();
                }
            });
        }

        /**
         * Left empty; rows are built by the three-argument createRow.
         */
        @Override
        public <T> void createHeader(@NonNull View header, T item) {

        }

        @Override
        public <T> void createRow(@NonNull View rowView, T item) {

        }
    }
}
