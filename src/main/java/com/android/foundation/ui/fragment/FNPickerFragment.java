/*
 * Presents a list of FNUIEntity items for single or multiple selection and hands the outcome to
 * the target fragment. getArgs reads the options and the source items from the arguments.
 * dataToView then clones each item into displayArrayList and shows it, optionally grouped under
 * first-letter headers. In each row, the user can toggle an item's checked flag, toggle its icon
 * flag held in extraParam, or type an amount that goes into valueMap under the item's primary key.
 * onSubmission packs the checked items, the unchecked items, the full working list and valueMap
 * into an EOPicker for the target's onActivityResult and then pops the back stack. In single
 * selection mode, any row or icon click submits at once.
 */
package com.android.foundation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.foundation.FNObject;
import com.android.foundation.R;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNCircularImageLayout;
import com.android.foundation.ui.component.FNCurrencyField;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FNPickerFragment extends FNFragment {
    /**
     * These are the working copies that are shown and submitted. getSelectedObject and
     * getDeletedObject split this list by its checked flag.
     */
    public ArrayList<FNUIEntity> displayArrayList;
    public boolean isSingleSelection = true;
    public boolean isSearchEnable = false;
    public boolean isFastScroll = false;
    public boolean isIconVisible;
    public boolean isExtraRowVisible;
    public boolean isIconClickable = false;
    public boolean showAlphaHeader = false;
    public boolean isCircular = true;
    public boolean isConfirmation = false;
    /**
     * This base amount is added to each row's typed increment to give the total shown in that row.
     */
    public long stdPay;
    /**
     * addToValueMap creates this map on the first amount change. It stays null if no amount was
     * ever typed and is passed on as null in that case.
     */
    public Hashtable<Long, Object> valueMap;
    /**
     * The check and icon handlers share this item and the two views below. They let a new choice
     * clear the old check mark or icon highlight.
     */
    public FNUIEntity previousItem;
    public FNCheckedTextView PreviousChecked;
    public FNFontViewField previousIcon;
    public FNButton saveBtn;
    public FNButton cancelBtn;
    public ArrayList<Object> objectsList = new ArrayList<>();
    public String positiveBtnText;
    public String selectedObj;
    public EOPicker eoPicker;
    private ArrayList<FNUIEntity> fnuiEntityArrayList;
    /**
     * Holds the position of the first checked row met while binding, or -1 until one is seen.
     */
    private int selectedPosition = -1;

    @Override
    protected void getArgs() {
        // This list is only the source. dataToView shows clones of its items, never these objects.
        fnuiEntityArrayList = this.getParcelableArrayList("displayArrayList");
        selectedObj = getArgsString("selectedObj");
        isSingleSelection = getArgsBoolean("isSingleSelection", true);
        isSearchEnable = getArgsBoolean("isSearchEnable", false);
        isFastScroll = getArgsBoolean("isFastScroll", false);
        isIconVisible = getArgsBoolean("isIconVisible", false);
        isExtraRowVisible = getArgsBoolean("isExtraRowVisible", false);
        isIconClickable = getArgsBoolean("isIconClickable", false);
        stdPay = getArgsLong("stdPay");
        showAlphaHeader = getArgsBoolean("showAlphaHeader", false);
        isConfirmation = getArgsBoolean("isConfirmation", false);
        positiveBtnText = getArgsString("positiveBtnText");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        saveBtn = (FNButton) findViewById(R.id.submitButton);
        cancelBtn = (FNButton) findViewById(R.id.cancelButton);
    }

    @Override
    protected void setClickListeners() {

        saveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // In single selection a tap submits on its own, so the footer buttons are hidden.
        findViewById(R.id.footerLayout).setVisibility(isSingleSelection ? View.GONE : View.VISIBLE);
        cancelBtn.setVisibility(isConfirmation ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void dataToView() {

        displayArrayList = new ArrayList<>();
        try {
            // If the source list is null or a clone fails, the exception is caught.
            // displayArrayList then keeps only the items copied before that point, which may be
            // none.
            for (FNUIEntity fnuiEntity : fnuiEntityArrayList) {
                displayArrayList.add((FNUIEntity) fnuiEntity.clone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (showAlphaHeader) {
            loadAltaListView(R.layout.fn_picker_row_item,
                    displayArray(),
                    false,
                    isSearchEnable,
                    isFastScroll);
        } else {

            loadAltaListView(R.layout.fn_picker_row_item,
                    getDisplayArrayList(),
                    false,
                    isSearchEnable,
                    isFastScroll);
        }
        // The list's choice mode follows the same flag that makes single taps submit.
        setListViewChoiceMode(isSingleSelection ?
                ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);

        setListViewDivider(android.R.color.transparent, 0);
        // positiveBtnText is only checked for emptiness, and any non-empty value shows the ok
        // label. Otherwise the label is save in confirmation mode and select if not.
        saveBtn.setText(isEmpty(positiveBtnText) ?
                (isConfirmation ? R.string.save : R.string.select) :
                R.string.ok);
    }

    public ArrayList<FNUIEntity> getDisplayArrayList() {
        // Never returns null, so the list loader always gets a list.
        return !isEmpty(displayArrayList) ? displayArrayList : new ArrayList<FNUIEntity>();
    }

    @Override
    public void createHeader(View listRow, Object object) {
        super.createHeader(listRow, object);
        ListItemViewHolder holder = getListItemViewHolder(listRow);
        final FNUIEntityHeader displayObj = (FNUIEntityHeader) object;
        // With letter headers, the letter goes into rowHeader and listHeader is hidden. Otherwise,
        // listSectionHeader carries the text.
        holder.listHeader.setVisibility(showAlphaHeader ? View.GONE :
                View.VISIBLE);
        FNTextView headerView = (showAlphaHeader ? holder.rowHeader : holder.listSectionHeader);
        headerView.setText(displayObj.getDetail1());
        headerView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        listRow.findViewById(R.id.rowDivider).setVisibility(View.GONE);
    }

    @Override
    public void createRow(View listRow, Object object, final int pos) {
        final ListItemViewHolder holder = getListItemViewHolder(listRow);
        // Header and item views share one holder layout, so binding an item explicitly shows the
        // item part and the divider that createHeader hides.
        listRow.findViewById(R.id.headerContainer).setVisibility(View.GONE);
        listRow.findViewById(R.id.rowContainer).setVisibility(View.VISIBLE);
        listRow.findViewById(R.id.rowDivider).setVisibility(View.VISIBLE);

        final FNUIEntity displayObj = (FNUIEntity) object;

        holder.selectionView.selectionType(isSingleSelection);
        holder.extraIcon.setText(displayObj.getDetail3());

        holder.selectionView.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                // Unchecking an item whose extra flag is false first clears its detail4.
                if (displayObj.isChecked()) {
                    if (!displayObj.extraParamBoolValue())
                        displayObj.setDetail4("");
                }
                setCheckStatus(displayObj, view, pos);
            }
        });

        holder.extraIcon.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                setIconStatus(displayObj, view, pos);
            }
        });

        // The tag carries the item's key so the watcher files this row's amount under the right
        // entry in valueMap.
        holder.incPayField.setTag(displayObj.getPrimaryKey());
        // The super call records the amount, and then the total is recomputed. For example, with
        // stdPay 500 and 250 typed, the total shows 750 formatted as currency.
        holder.incPayField.setTextChangeListener(new AltaDecimalTextWatcher(holder.incPayField) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                holder.totalPayField
                        .setText(FNUtil.formatCurrency(String.valueOf(stdPay +
                                ((Long) holder.incPayField.getValue()).longValue()), true, false, true));
            }
        });


        // detail2 holds a drawable resource id as a decimal string, parsed with Integer.valueOf.
        // isCircular chooses between the round and the plain image view.
        if (displayObj.getDetail2() == null) {
            holder.empImage.setVisibility(View.GONE);
        } else {
            if (isCircular) {
                holder.empImage.setVisibility(View.VISIBLE);
                holder.empImage.setImageResource(Integer.valueOf(displayObj.getDetail2()));
            } else {
                holder.empImage1.setVisibility(View.VISIBLE);
                holder.empImage.setVisibility(View.GONE);
                holder.empImage1.setImageResource(Integer.valueOf(displayObj.getDetail2()));
            }
        }

        if (isIconVisible) {
            if (displayObj.isChecked()) {
                holder.extraIcon.setVisibility(View.VISIBLE);
                holder.extraIcon.setSelected(displayObj.extraParamBoolValue());
                holder.extraIcon.setTextColor(FNUIUtil.getColor(getContext(),
                        displayObj.extraParamBoolValue() ? R.color.submitButtonColor
                                : R.color.text_color));
            } else {
                holder.extraIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (isExtraRowVisible) {
            if (displayObj.isChecked()) {
                holder.extraRowLayout.setVisibility(View.VISIBLE);
                holder.stdPayField.setText(FNUtil.formatCurrency(String.valueOf(stdPay), true));
                // An amount already typed, held in valueMap, wins over the item's own long
                // parameter, so an edit survives the row being bound again.
                Long value = valueFromMap(displayObj.getPrimaryKey());
                holder.incPayField.setValue(value != null ?
                        value : displayObj.extraParamLongValue());
                holder.totalPayField
                        .setText(FNUtil.formatCurrency(String.valueOf(stdPay +
                                (value != null ? value : displayObj.extraParamLongValue())), true));
            } else {
                holder.extraRowLayout.setVisibility(View.GONE);
                // Unchecked rows show zero for both the increment and the standard amount.
                holder.incPayField.setValue(0);
                holder.stdPayField.setText("0");
            }
        }

        holder.selectionView.setText(displayObj.getDetail1());
        holder.selectionView.setChecked(displayObj.isChecked());

        if (selectedPosition < 0 && displayObj.isChecked()) {
            selectedPosition = pos;
        }

        // Remember the first checked row so a later selection can uncheck it
        if (isSingleSelection
                || (isIconVisible && displayObj.extraParamBoolValue())) {
            // Only the first checked row bound fills these, because previousItem stays non-null
            // afterwards.
            if (displayObj.isChecked()
                    && previousItem == null
                    && (PreviousChecked == null || previousIcon == null)) {
                previousItem = displayObj;
                PreviousChecked = holder.selectionView;
                previousIcon = holder.extraIcon;
            }
        }
    }

    public Long valueFromMap(Long key) {
        return (valueMap != null && valueMap.containsKey(key)) ? (Long) valueMap.get(key) : null;
    }

    /**
     * Builds a flat list with an FNUIEntityHeader before each run of items whose detail1 starts
     * with a new upper-cased letter. For example, "apple", "Avocado", "banana" gives A, apple,
     * Avocado, B, banana, while "apple", "banana", "axe" gives A, apple, B, banana, A, axe. Each
     * detail1 needs at least one character for substring(0, 1).
     */
    private ArrayList<Object> displayArray() {
        objectsList = new ArrayList<>();
        String prevAlpha = null;
        for (FNUIEntity obj : displayArrayList) {
            if (isEmptyStr(prevAlpha)
                    || !prevAlpha.equals(obj.getDetail1().substring(0, 1).toUpperCase())) {
                FNUIEntityHeader header = new FNUIEntityHeader();
                header.setDetail1(obj.getDetail1().substring(0, 1).toUpperCase());
                prevAlpha = obj.getDetail1().substring(0, 1).toUpperCase();
                objectsList.add(header);
            }
            objectsList.add(obj);
        }
        return objectsList;
    }

    @Override
    public void execute(View view) {

        if (view.getId() == R.id.submitButton) {
            onSubmission();
        } else if (view.getId() == R.id.cancelButton) {
            popBackStack();
        }

    }

    /**
     * The result goes straight to the target fragment with request code 101 and result code 102,
     * under the extra key "eoPicker". The deleted list holds every unchecked item, not only the
     * ones the user unchecked.
     */
    public void onSubmission() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("eoPicker",
                eoPicker = new EOPicker(getSelectedObject(), getDeletedObject(),
                        getListObjects(), valueMap));
        intent.putExtras(b);
        getTargetFragment().onActivityResult(101, 102, intent);
        getFragmentManager().popBackStack();
    }

    /**
     * In single selection, the previous item and its view are unchecked first and the tapped one
     * is recorded. The toggle itself, the list refresh and, in single mode, submission follow in
     * that order.
     */
    private void setCheckStatus(FNUIEntity item, View view, final int pos) {
        if (isSingleSelection) {
            if (previousItem != null) {
                previousItem.setChecked(false);
                PreviousChecked.setChecked(false);
            }

            // pos indexes the adapter's items, which include header rows when letter headers are
            // shown.
            previousItem = (FNUIEntity) listViewItems().get(pos);
            PreviousChecked = (FNCheckedTextView) view;
        }

        onItemClicked(item, (FNCheckedTextView) view, getListObjects());

        notifyListItemDateSetChanged();

        if (isSingleSelection) {
            onSubmission();
        }
    }

    /**
     * Does nothing unless icons are clickable. The previous icon's flag is cleared and its colour
     * reset before onIconClicked toggles the new item.
     */
    private void setIconStatus(FNUIEntity item, View view, final int pos) {
        if (isIconClickable) {
            if (previousItem != null && previousIcon != null) {
                previousItem.extraParam = false;
                previousIcon.setTextColor(FNUIUtil.getColor(getContext(), R.color.lightBlack));
            }

            previousItem = (FNUIEntity) listViewItems().get(pos);
            previousIcon = (FNFontViewField) view;

            onIconClicked(item, previousIcon, getListObjects());

            notifyListItemDateSetChanged();

            if (isSingleSelection) {
                onSubmission();
            }
        }
    }

    public void onItemClicked(FNUIEntity item, FNCheckedTextView view, List<FNUIEntity> objectsList) {
        // In icon mode, a checked item whose flag is set cannot be unchecked, and an error
        // indicator is shown instead.
        if (isIconVisible && item.extraParamBoolValue() && item.isChecked()) {
            showErrorIndicator(R.string.cannot_delete_home_site);
        } else {
            item.setChecked(!item.isChecked());
            view.setChecked(item.isChecked());
        }
    }

    public void onIconClicked(FNUIEntity item, FNFontViewField view, List<FNUIEntity> objectsList) {
        // In icon mode, a set flag is left as it is. In every other case, the flag flips.
        if (!(isIconVisible && item.extraParamBoolValue())) {
            item.extraParam = !item.extraParamBoolValue();
        }
    }

    private void addToValueMap(Long key, Object value) {
        if (valueMap == null) {
            valueMap = new Hashtable<>();
        }
        valueMap.put(key, value);
    }

    /**
     * Returns the working copies whose checked flag is set, in list order.
     */
    public ArrayList<FNUIEntity> getSelectedObject() {
        ArrayList<FNUIEntity> selectedObjects = new ArrayList<>();
        for (FNUIEntity selectedItem : displayArrayList) {
            if (selectedItem.isChecked()) {
                selectedObjects.add(selectedItem);
            }
        }
        return selectedObjects;
    }

    public void clearCheckedObject() {
        for (FNUIEntity selectedItem : displayArrayList) {
            if (selectedItem.isChecked()) {
                selectedItem.setChecked(false);
            }
        }
    }

    /**
     * Returns the complement of getSelectedObject, meaning every working copy left unchecked.
     */
    public ArrayList<FNUIEntity> getDeletedObject() {
        ArrayList<FNUIEntity> deletedObjects = new ArrayList<>();
        for (FNUIEntity selectedItem : displayArrayList) {
            if (!selectedItem.isChecked()) {
                deletedObjects.add(selectedItem);
            }
        }
        return deletedObjects;
    }

    public ArrayList<FNUIEntity> getListObjects() {
        return displayArrayList;
    }

    @Override
    public boolean isSearchEnable() {
        return isSearchEnable;
    }

    /**
     * The holder is cached in the view's tag, so findViewById runs once per row view.
     */
    private ListItemViewHolder getListItemViewHolder(View mainContentView) {
        if (mainContentView.getTag() == null) {
            ListItemViewHolder holder = initListItems(mainContentView);
            mainContentView.setTag(holder);
            return holder;
        } else {
            return (ListItemViewHolder) mainContentView.getTag();
        }
    }

    private ListItemViewHolder initListItems(View mainContentView) {
        ListItemViewHolder holder = new ListItemViewHolder();
        holder.selectionView = (FNCheckedTextView) mainContentView.findViewById(R.id.selectionView);
        holder.empImage = (FNCircularImageLayout) mainContentView.findViewById(R.id.ImageView01);
        holder.empImage1 = (FNImageView) mainContentView.findViewById(R.id.ImageView0);
        holder.extraIcon = (FNFontViewField) mainContentView.findViewById(R.id.extraIcon);
        holder.stdPayField = (FNTextView) mainContentView.findViewById(R.id.stdPayField);
        holder.totalPayField = (FNTextView) mainContentView.findViewById(R.id.totalPayField);
        holder.incPayField = (FNCurrencyField) mainContentView.findViewById(R.id.incPayField);
        holder.extraRowLayout = mainContentView.findViewById(R.id.extraRowLayout);
        holder.totalPayFieldContainer = (LinearLayout) mainContentView.findViewById(R.id.totalPayContainer);
        holder.rowDivider = mainContentView.findViewById(R.id.rowDivider);
        holder.listHeader = (LinearLayout) mainContentView.findViewById(R.id.listHeader);
        holder.rowHeader = (FNTextView) mainContentView.findViewById(R.id.rowHeader);
        holder.listSectionHeader = (FNTextView) mainContentView.findViewById(R.id.listSectionHeader);

        return holder;
    }

    private static class ListItemViewHolder {
        FNCheckedTextView selectionView;
        FNCircularImageLayout empImage;
        FNImageView empImage1;
        FNFontViewField extraIcon;
        FNTextView stdPayField;
        FNTextView totalPayField;
        FNCurrencyField incPayField;
        View extraRowLayout;
        View rowDivider;
        LinearLayout totalPayFieldContainer;
        FNTextView rowHeader;
        FNTextView listSectionHeader;
        LinearLayout listHeader;
    }


    /**
     * Copies the field's current value into valueMap under the field's tag after every text
     * change.
     */
    private class AltaDecimalTextWatcher implements TextWatcher {

        FNCurrencyField view;

        public AltaDecimalTextWatcher(FNCurrencyField view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            addToValueMap((Long) view.getTag(), view.getValue());
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * The result handed back to the target fragment. The no-argument constructor leaves
     * selectedList and deletedList empty and valueMap null.
     */
    public static class EOPicker extends FNObject {

        ArrayList<FNUIEntity> selectedList = new ArrayList<>();
        ArrayList<FNUIEntity> deletedList = new ArrayList<>();
        ArrayList<FNUIEntity> updatedList;
        Hashtable<Long, Object> valueMap;

        public EOPicker() {
            updatedList = new ArrayList<>();
        }

        /**
         * Stores the given references as they are, and updatedList receives the whole working
         * list.
         */
        public EOPicker(ArrayList<FNUIEntity> selectedList,
                        ArrayList<FNUIEntity> deletedList,
                        ArrayList<FNUIEntity> updatedList,
                        Hashtable<Long, Object> valueMap) {
            super();
            this.selectedList = selectedList;
            this.deletedList = deletedList;
            this.updatedList = updatedList;
            this.valueMap = valueMap;
        }


        public ArrayList<FNUIEntity> getSelectedList() {
            return selectedList;
        }

        public ArrayList<FNUIEntity> getDeletedList() {
            return deletedList;
        }

        public ArrayList<FNUIEntity> getUpdatedList() {
            return updatedList;
        }

        /**
         * Returns null both when no map exists and when the key was never entered.
         */
        public Long valueFromMap(Long key) {
            return (valueMap != null && valueMap.containsKey(key)) ? (Long) valueMap.get(key) : null;
        }

    }
}
