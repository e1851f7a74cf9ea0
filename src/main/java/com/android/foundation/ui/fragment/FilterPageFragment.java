/*
 * Runs a two-pane filter screen: a category list on one side and the checkable items of the chosen
 * category on the other. The arguments supply the category list and flags for single selection,
 * search and reset behaviour. dataToView records which item indexes start checked in each
 * category. Apply reports the edited list to the FilterListener and pops the screen. Back restores
 * that snapshot before reporting. Reset rewrites every category's checks by selection mode. Both
 * lists bind through createRow, which sends FilterCategory objects to createCategoryRow. The
 * listener must be set before submit, back or a category tap, because each of those calls it
 * directly.
 */
package com.android.foundation.ui.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.android.foundation.FNObject;
import com.android.foundation.R;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNListView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterPageFragment extends FNFragment {
    FNButton resetBtn;
    FNButton submitBtn;
    /**
     * Replaced by the argument list in getArgs; the same objects are edited in place and handed to
     * the listener.
     */
    ArrayList<FilterCategory> list = new ArrayList<>();
    FNListView categoryListView;
    /**
     * The category whose items fill the item list; compared by reference for highlighting.
     */
    FilterCategory seleFilterCategory;
    private boolean isSingleSelection;
    FilterListener onFilterFinish;
    /**
     * The item most recently tapped or bound as checked; in single-selection mode it is the one
     * unchecked on the next tap.
     */
    FNUIEntity selectedObj;
    /**
     * Maps each category's index in list to the item indexes that were checked when dataToView
     * ran; onBackPressed uses it to undo edits.
     */
    Map<Integer, List<Integer>> initialSelectedItems = new HashMap<>();
    public static final String ARG_FILTER_DATA_LIST = "filterDataList";
    public static final String ARG_IS_SINGLE_SELECTION = "isSingleSelection";
    public static final String ARG_IS_SEARCH_ENABLE = "isSearchEnable";
    public static final String ARG_IS_CHECKED_ON_RESET = "isCheckedOnReset";
    private Boolean isSearchEnable;
    private boolean isCheckedOnReset;

    @Override
    protected void getArgs() {
        super.getArgs();
        list = getParcelableArrayList(ARG_FILTER_DATA_LIST);
        isSingleSelection = getArgsBoolean(ARG_IS_SINGLE_SELECTION);
        isSearchEnable = getArgsBoolean(ARG_IS_SEARCH_ENABLE);
        // Unlike the other flags, this defaults to true, so a multi-select reset checks every item
        // unless the caller says otherwise.
        isCheckedOnReset = getArgsBoolean(ARG_IS_CHECKED_ON_RESET, true);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.filter_page_fragment;
    }

    @Override
    protected void loadView() {
        resetBtn = findViewById(R.id.cancelButton);
        submitBtn = findViewById(R.id.submitButton);
        categoryListView = findViewById(R.id.categoryList);
        filterCardView = findViewById(R.id.filter);
    }

    @Override
    protected void dataToView() {
        submitBtn.setText(R.string.button_apply);
        resetBtn.setText(R.string.reset);
        // Needs a non-empty list; the first category is the one shown and highlighted at start.
        seleFilterCategory = list.get(0);
        categoryListView.setAdapter(R.layout.filter_category, list, this, false);
        loadAltaListView(R.layout.filter_page_row, list.get(0).items, false, false);
        filterCardView.setCardElevation(FNUIUtil.getDimension(R.dimen._10dp));

        // For example, if category 0 has items 1 and 3 checked, the snapshot stores 0 → [1, 3],
        // and a category with nothing checked stores an empty list.
        for(int categoryIndex = 0; categoryIndex < list.size(); categoryIndex++){
            FilterCategory category = list.get(categoryIndex);
            List<Integer> selectedIndexes = new ArrayList<>();

            for (int itemIndex = 0; itemIndex < category.items.size(); itemIndex++) {
                if(category.items.get(itemIndex).isChecked()) {
                    selectedIndexes.add(itemIndex);
                }
            }

            initialSelectedItems.put(categoryIndex , selectedIndexes);
        }
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.submitButton) {
            onSubmit();
        } else if (view.getId() == R.id.cancelButton) {
            onResetSelection();
        }
    }

    private void onResetSelection() {
        for (FilterCategory sf : list) {
            for (FNUIEntity item : sf.items) {
                // In single-selection mode only an item whose primaryKey is 0 stays checked; a
                // null key leaves the item unchecked. Otherwise every item, header rows included,
                // takes isCheckedOnReset.
                if (isSingleSelection || sf.isSingleSelection) {
                    item.setChecked(item.primaryKey != null && item.primaryKey == 0);
                } else {
                    item.setChecked(isCheckedOnReset);
                }
            }
        }
        notifyListItemDateSetChanged();
    }

    @Override
    protected void suitablePopBackStack(FragmentManager fragment) {
        fragment.popBackStackImmediate();
    }

    public void onSubmit() {
        // The listener gets the same list object this screen edited, not a copy made here.
        onFilterFinish.onFinished(list);
        popBackStack();
    }

    public void setFinishedListener(FilterListener onFilterFinish) {
        this.onFilterFinish = onFilterFinish;
    }

    public static class FilterCategory extends FNObject {
        public String categoryName;
        public boolean isSingleSelection;
        public ArrayList<FNUIEntity> items = new ArrayList<>();
    }

    public interface FilterListener {
        /**
         * Called on Apply and also on back, after back has restored the snapshot.
         */
        void onFinished(ArrayList<FilterCategory> list);

        /**
         * Called when the user switches category, with that category's index in the list.
         */
        void onItemChanged(ArrayList<FilterCategory> list, int index);
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    protected void setClickListeners() {
        submitBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
    }

    private boolean isSingleSelection() {
        // Equivalent to isSingleSelection || (seleFilterCategory != null &&
        // seleFilterCategory.isSingleSelection); e.g. global false with the current category
        // single gives true.
        return !(!isSingleSelection && (seleFilterCategory == null || !seleFilterCategory.isSingleSelection));
    }

    private int getCategoryTextColor(FilterCategory me) {
        if (seleFilterCategory != null && me == seleFilterCategory) {
            return R.color.appThemeColor;
        }
        return R.color.lightBlack;
    }

    protected void createCategoryRow(View v, Object obj) {
        FNTextView categoryName = v.findViewById(R.id.categoryName);
        FNFontViewField forwardIcon = v.findViewById(R.id.icon_next);
        FilterCategory filterCategory = (FilterCategory) obj;

        categoryName.setText(filterCategory.categoryName);
        categoryName.setTextColor(FNUIUtil.getColor(getCategoryTextColor(filterCategory)));
        forwardIcon.setTextColor(FNUIUtil.getColor(getCategoryTextColor(filterCategory)));
        // The forward arrow appears only on the selected category, which also gets the theme
        // colour.
        forwardIcon.setVisibility(filterCategory == seleFilterCategory ? View.VISIBLE : View.GONE);

        v.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                seleFilterCategory = filterCategory;
                // Cleared so that a single-selection tap in the new category does not uncheck an
                // item left over from the previous one.
                selectedObj = null;
                onFilterFinish.onItemChanged(list, list.indexOf(filterCategory));
                // The item list is rebuilt with the new category's items, then both notify calls
                // redraw the category list so the highlight moves.
                loadAltaListView(R.layout.filter_page_row, filterCategory.items, false, false);
                categoryListView.getAdapter().notifyDataSetChanged();
                categoryListView.notifyDataSetChanged();
            }
        });
    }

    public void createHeader(View convertView, Object data) {
        convertView.findViewById(R.id.headerContainer).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.rowContainer).setVisibility(View.GONE);
        FNUIEntityHeader fh = (FNUIEntityHeader) data;
        FNCheckBox checkBox = convertView.findViewById(R.id.checkboxHeader);
        // The select-all checkbox is shown only for headers with a positive parent key.
        checkBox.setVisibility(fh.getParentPK() <= 0 ? View.GONE : View.VISIBLE);
        FNTextView textView = convertView.findViewById(R.id.headerTextView);
        textView.setText(fh.getTitle());
        checkBox.setChecked(fh.isChecked());
        checkBox.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                // Acts on the selected category's items, the header included, setting them all to
                // the opposite of the header's current state.
                checkAllToChecked(!fh.isChecked());
                notifyListItemDateSetChanged();
            }
        });
    }

    public void createRow(View vg, Object data, int positioning) {
        if (data instanceof FilterCategory) {
            createCategoryRow(vg, data);
            return;
        }
        final FNUIEntity fnui = (FNUIEntity) data;
        vg.findViewById(R.id.headerContainer).setVisibility(View.GONE);
        vg.findViewById(R.id.rowContainer).setVisibility(View.VISIBLE);
        FNCheckedTextView checkedTextView = vg.findViewById(R.id.checkedTxtView);
        // Both the row style and the tap behaviour follow isSingleSelection(), so a per-category
        // flag changes them as categories switch.
        checkedTextView.selectionType(isSingleSelection());
        checkedTextView.setText(fnui.getDetail1());
        checkedTextView.setChecked(fnui.isChecked());
        // Binding a checked row in single mode records it, so the first tap after a reload knows
        // which item to uncheck.
        if (isSingleSelection() && fnui.isChecked()) {
            selectedObj = fnui;
        }
        vg.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                // In single mode the previous item is unchecked first, then this one toggles;
                // tapping the already-selected item unchecks it and toggles it back, so it stays
                // selected.
                if (isSingleSelection() && selectedObj != null) {
                    selectedObj.setChecked(false);
                }
                fnui.setChecked(!fnui.isChecked());
                // When the category starts with a header row, its checkbox is kept in step with
                // whether every non-header item is checked.
                if (seleFilterCategory.items.get(0) instanceof FNUIEntityHeader) {
                    seleFilterCategory.items.get(0).setChecked(isAllSelected());
                }
                selectedObj = fnui;

                notifyListItemDateSetChanged();
            }
        });
    }

    /**
     * Header rows are skipped; a category with no regular items counts as all selected.
     */
    private boolean isAllSelected() {
        for (FNUIEntity item : seleFilterCategory.items) {
            if (!(item instanceof FNUIEntityHeader)) {
                if (!item.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void checkAllToChecked(boolean checked) {
        for (FNUIEntity item : seleFilterCategory.items) {
            item.setChecked(checked);
        }

    }

    private FNCardView filterCardView;

    @Override
    public boolean isSearchEnable() {
        // True when isEmpty reports the flag empty, otherwise the flag's own value.
        return isEmpty(isSearchEnable) || isSearchEnable;
    }

    @Override
    public boolean onBackPressed() {
        // Every item is reset from the snapshot by position, so items whose index is not in the
        // recorded list end up unchecked.
        for(int categoryIndex = 0; categoryIndex < list.size(); categoryIndex++){
            FilterCategory category = list.get(categoryIndex);
            for (int itemIndex = 0; itemIndex < category.items.size(); itemIndex++) {
                FNUIEntity item = category.items.get(itemIndex);
                List<Integer> selectedItemIndexes = initialSelectedItems.get(categoryIndex);
                boolean isInitiallySelected = selectedItemIndexes != null && selectedItemIndexes.contains(itemIndex);
                item.setChecked(isInitiallySelected);
            }
        }

        // The restored list is reported before the base back handling runs.
        onFilterFinish.onFinished(list);
        return super.onBackPressed();
    }

}
