/*
 * Shows a dialog that lists FNUIEntity rows with check boxes or radio buttons, an optional per-row
 * icon and optional pay fields, and reports checked and unchecked rows when submit is pressed. The
 * constructor adds a clone of each given entity to its own list. onCreate then sets the layout,
 * runs init and builds a PopupAdapter over that list. Taps on a row's check or icon go through the
 * adapter, which remembers the last chosen row so that it can undo it, and then reach the
 * overridable hooks onItemClicked and onIconClicked. Amounts typed into a row's pay field are
 * stored in valueMap by primary key.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Subclasses or anonymous overrides receive results in onDismiss and change per-row behavior
 * through onItemClicked, onIconClicked and isIconClickable.
 */
public class FNSelectionPopup extends AppCompatDialog {
    public FNButton okButton;
    public FNButton cancelButton;
    /**
     * Change it with setHeaderTitle before the dialog is created; init reads it once, during
     * onCreate.
     */
    public String title = FNStringUtil.getStringForID(R.string.selectFromList);
    public boolean isSingleSelection;
    public boolean isIconVisible;
    ListView listView;
    FNTextView titleTextView;
    PopupAdapter popupAdapter = null;
    List<FNUIEntity> listObjects = new ArrayList<>();
    /**
     * isConfirmation adds a cancel button; isExtraRowVisible shows the pay fields under each
     * checked row.
     */
    boolean isConfirmation, isExtraRowVisible;
    /**
     * Chooses between the circular image view and the plain image view for rows that have an
     * image.
     */
    boolean isCiruler = true;
    String noRecordText;
    /**
     * Shown read-only in the pay area of every checked row when that area is enabled.
     */
    long stdPay;

    /**
     * Created lazily by addToValueMap and null until the first amount is typed; the values are
     * Long hundredths.
     */
    Hashtable<Long, Object> valueMap;

    /**
     * Submit and cancel share this listener: both close the dialog, but only submit calls
     * onDismiss, so cancel discards the choice.
     */
    FNOnClickListener okListener = new FNOnClickListener() {
        @Override
        public void execute(View v) {
            dismiss();
            if (v.getId() == R.id.submitButton) {
                onDismiss(getSelectedObject(), getDeletedObject(), getListObjects());
            }
        }
    };
    /**
     * Position of the first checked row seen during binding; it stays -1 until such a row is
     * drawn, and this class never resets it.
     */
    private int selectedPosition = -1;

    public FNSelectionPopup(Context context) {
        this(context, null);
    }

    public FNSelectionPopup(Context context, List<FNUIEntity> listObjects) {
        this(context, listObjects, false);
    }

    public FNSelectionPopup(Context context, List<FNUIEntity> listObjects, boolean isSingleSelection) {
        this(context, listObjects, isSingleSelection, false);
    }

    public FNSelectionPopup(Context context, List<FNUIEntity> listObjects, boolean isSingleSelection, boolean isConfirmation) {
        this(context, listObjects, isSingleSelection, isConfirmation, false);
    }

    public FNSelectionPopup(Context context, List<FNUIEntity> listObjects, boolean isSingleSelection, boolean isConfirmation, boolean isIconVisible) {
        this(context, listObjects, isSingleSelection, isConfirmation, isIconVisible, false, 0l);
    }

    /**
     * The other constructors all reach this one with false and 0 defaults. A null list makes the
     * loop throw, and the exception is caught and printed, leaving the list empty. If a clone
     * fails, copying stops there and the entities already copied remain.
     */
    public FNSelectionPopup(Context context, List<FNUIEntity> listObjects, boolean isSingleSelection, boolean isConfirmation, boolean isIconVisible, boolean isExtraRowVisible, long stdPay) {
        super(context);
        try {
            for (FNUIEntity entity : listObjects) {
                this.listObjects.add((FNUIEntity) entity.clone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.isSingleSelection = isSingleSelection;
        this.isConfirmation = isConfirmation;
        this.isIconVisible = isIconVisible;
        this.isExtraRowVisible = isExtraRowVisible;
        this.stdPay = stdPay;
    }

    /**
     * Runs from onCreate after setContentView, so every findViewById here depends on the
     * list_pop_up layout being in place.
     */
    public void init() {
        float round = FNUIUtil.getDimension(R.dimen._50dp);

        okButton = findViewById(R.id.submitButton);
        okButton.setOnClickListener(okListener);
        // The cancel button is looked up only in confirmation mode; otherwise cancelButton stays
        // null.
        if (isConfirmation) {
            findViewById(R.id.btn_cancel_layout).setVisibility(View.VISIBLE);

            cancelButton = findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(okListener);
        }
        FNUIUtil.setBackgroundRect(okButton, R.color.submitButtonColor, round);
        listView = (ListView) findViewById(R.id.popupList);
        titleTextView = (FNTextView) findViewById(R.id.titleText);
        findViewById(R.id.headerLayout).setVisibility(View.VISIBLE);
        titleTextView.setText(title);

        // Builds the empty-list text from the title without its first word, lowercased. Example:
        // the title "Select Pay Codes" gives "pay codes" as the format argument. An empty title
        // leaves noRecordText null.
        if (FNObjectUtil.isNonEmptyStr(title)) {
            StringBuilder headerTitle = new StringBuilder();
            String[] titlestr = title.split(" ");
            for (int i = 1; i < titlestr.length; i++) {
                headerTitle.append(titlestr[i].toLowerCase()).append(" ");
            }
            noRecordText = String.format(getContext().getString(R.string.nothing_to_select), headerTitle.toString().trim());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getAttributes().windowAnimations = R.style.ScaleFromCenter;
        setContentView(R.layout.list_pop_up);
        init();
        // Taps outside the dialog do not close it; it closes through its buttons or the back key.
        setCanceledOnTouchOutside(false);

        // Multiple mode is used even for single selection, because exclusivity comes from the
        // adapter's tracking of the previous row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        float round = FNUIUtil.getDimension(R.dimen._15dp);

        // Screen width is in dp. Example: a 360 dp screen gives 315 after subtracting 45, which
        // goes to FNUtil.getDipFromPixel, and the result becomes the window width.
        int screenWidth = getContext().getApplicationContext().getResources().getConfiguration().screenWidthDp;
        // popup width follows the screen width
        int pixel = FNUtil.getDipFromPixel(getContext(), screenWidth - 45);
        getWindow().setLayout(pixel, WindowManager.LayoutParams.WRAP_CONTENT);

        // The body uses the same 15dp radius for all eight values, while the footer zeroes its
        // first four, so only some of its corners are rounded.
        FNUIUtil.setBackgroundRound(findViewById(R.id.DialogLayout),
                R.color.bg_color, new float[]{round, round, round, round, round, round,
                round, round});
        FNUIUtil.setBackgroundRound(findViewById(R.id.pop_up_footer),
                android.R.color.white, new float[]{0, 0, 0, 0, round, round, round, round});
        findViewById(R.id.footerDivider).setVisibility(View.GONE);
        // A transparent window background lets the rounded body shape show at its corners.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        FNTextView noRecord = (FNTextView) findViewById(R.id.noRecord);
        noRecord.setText(noRecordText);
        // The list shows noRecord only while it has no rows.
        listView.setEmptyView(noRecord);
        invalidateListView();
        getContext().setTheme(R.style.AppTheme);
    }

    /**
     * Builds a new adapter over listObjects, which drops the old adapter's tracked previous row;
     * after setListObjects, call this so a shown dialog shows the new rows.
     */
    public void invalidateListView() {
        popupAdapter = new PopupAdapter(getContext(), R.layout.fn_selection_item_row, listObjects);
        listView.setAdapter(popupAdapter);
    }

    public void setHeaderTitle(String title) {
        this.title = title;
    }

    /**
     * titleTextView is found in init, so this works only after onCreate.
     */
    public void setTitleColor(int colorId) {
        titleTextView.setTextColor(FNUIUtil.getColor(getContext(), colorId));
    }

    /**
     * Reads check state from the adapter's list, so onCreate must have built the adapter first.
     */
    public List<FNUIEntity> getSelectedObject() {
        List<FNUIEntity> checkedNodes = new ArrayList<>();
        for (FNUIEntity node : popupAdapter.getUpdatedListData()) {
            if (node.isChecked()) checkedNodes.add(node);
        }
        return checkedNodes;
    }

    /**
     * The opposite of getSelectedObject: every unchecked entry, header entries included.
     */
    public List<FNUIEntity> getDeletedObject() {
        List<FNUIEntity> deletedNodes = new ArrayList<>();
        for (FNUIEntity node : popupAdapter.getUpdatedListData()) {
            if (!node.isChecked()) deletedNodes.add(node);
        }
        return deletedNodes;
    }

    public List<FNUIEntity> getListObjects() {
        return listObjects;
    }

    /**
     * Stores the list as given, without cloning and without rebuilding the adapter.
     */
    public void setListObjects(List<FNUIEntity> listObjects) {
        this.listObjects = listObjects;
    }

    /**
     * Empty hook that runs after dismissal, and only when submit was pressed.
     */
    public void onDismiss(List<FNUIEntity> selected,
                          List<FNUIEntity> unselected, List<FNUIEntity> allListValues) {

    }

    /**
     * The default toggles the entity and its check view. setCheckStatus passes the whole list as
     * currentlyCheckedNodes, not only the checked rows.
     */
    public void onItemClicked(FNUIEntity nodesCurrent, FNCheckedTextView itemCheck, List<FNUIEntity> currentlyCheckedNodes) {
        nodesCurrent.setChecked(!nodesCurrent.isChecked());
        itemCheck.setChecked(nodesCurrent.isChecked());
    }

    /**
     * The default flips the entity's boolean extraParam; setIconStatus then redraws the list, so
     * the icon color follows the flag.
     */
    public void onIconClicked(FNUIEntity nodesCurrent, FNFontViewField extraIcon, List<FNUIEntity> allListValues) {
        nodesCurrent.extraParam = !nodesCurrent.extraParamBoolValue();
    }

    /**
     * An override that returns false makes setIconStatus ignore the tap.
     */
    public boolean isIconClickable(FNUIEntity nodesCurrent) {
        return true;
    }

    /**
     * A later amount for the same id replaces the earlier one.
     */
    private void addToValueMap(Long id, Object value) {
        if (valueMap == null) {
            valueMap = new Hashtable<>();
        }
        valueMap.put(id, value);
    }

    public Hashtable<Long, Object> getValueMap() {
        return valueMap;
    }

    /**
     * Returns null when no amount has been typed for the id, so createRow falls back to the
     * entity's own value.
     */
    public Long valueFromMap(Long id) {
        return (valueMap == null || !valueMap.containsKey(id)) ? null : (Long) valueMap.get(id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds each entity to the same recycled row layout as either a header or a selectable row. It
     * keeps the last chosen entity and its views so that the choice can be undone when another row
     * is chosen.
     */
    private class PopupAdapter extends ArrayAdapter<FNUIEntity> {
        private List<FNUIEntity> mBDODetailNodes;

        private int resourceId;

        /**
         * Last chosen entity and the check and icon views it was drawn in, shared by single
         * selection and icon highlighting.
         */
        FNUIEntity previousItem;
        FNCheckedTextView PreviousChecked;
        FNFontViewField previousIcon;

        int i = 1;

        public PopupAdapter(Context c, int resId, List<FNUIEntity> positions) {
            super(c, resId, positions);
            mBDODetailNodes = positions;
            this.resourceId = resId;
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Because views are recycled, createHeader and createRow each set the visibility of the
         * sections they share, hiding what the previous item showed.
         */
        @Override
        public View getView(final int pos, View convertView,
                            ViewGroup parent) {

            final FNUIEntity item = getItem(pos);

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(resourceId, parent, false);
            }

            if (item instanceof FNUIEntityHeader) {
                createHeader(convertView, (FNUIEntityHeader) item);
            } else {
                createRow(convertView, item, pos);
            }
            return convertView;
        }

        private void createHeader(View view, FNUIEntityHeader item) {
            view.findViewById(R.id.rowSelectionLayout).setVisibility(View.GONE);
            view.findViewById(R.id.extraRowLayout).setVisibility(View.GONE);

            FNTextView textView = (FNTextView) view.findViewById(R.id.headerTitleView);
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getDetail1());
        }

        private void createRow(View view, final FNUIEntity item, final int pos) {
            view.findViewById(R.id.rowSelectionLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.headerTitleView).setVisibility(View.GONE);

            FNCheckedTextView itemCheck = (FNCheckedTextView) view.findViewById(R.id.selectionView);
            // Radio drawable for single selection, check box otherwise.
            itemCheck.setCheckMarkDrawable(isSingleSelection
                    ? R.drawable.radio_button
                    : R.drawable.check_box_drawable);
            FNCircularImageLayout circularImageLayout = view.findViewById(R.id.ImageView01);
            FNImageView imageView = view.findViewById(R.id.ImageView0);
            FNFontViewField extraIcon = view.findViewById(R.id.extraIcon);
            FNCurrencyField stdPayField = view.findViewById(R.id.stdPayField);
            stdPayField.setEnabled(false);

            FNEditText incPayField = view.findViewById(R.id.incPayField);
            // Limits a typed amount to 7 characters, decimal point included.
            incPayField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

            View extraRowLayout = view.findViewById(R.id.extraRowLayout);

            extraIcon.setText(item.getDetail3());


            itemCheck.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    setCheckStatus(item, v, pos);
                }
            });

            extraIcon.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    setIconStatus(item, v, pos);
                }
            });

            // The tag carries the row's primary key to the watcher, which stores the amount under
            // it.
            incPayField.setTag(item.getPrimaryKey());
            incPayField.addTextChangedListener(new AltaDecimalTextWatcher(incPayField));

            // detail2 holds a drawable resource id as text, and null means the row has no image.
            if (item.getDetail2() == null) {
                circularImageLayout.setVisibility(View.GONE);
            } else if (isCiruler) {
                circularImageLayout.setVisibility(View.VISIBLE);
                circularImageLayout.setImageResource(Integer.valueOf(item.getDetail2()));
            } else {
                imageView.setVisibility(View.VISIBLE);
                circularImageLayout.setVisibility(View.GONE);
                imageView.setImageResource(Integer.valueOf(item.getDetail2()));
            }
            // The icon shows only for checked rows, colored by extraParam; unchecked rows keep its
            // space as INVISIBLE.
            if (isIconVisible) {
                if (item.isChecked()) {
                    extraIcon.setVisibility(View.VISIBLE);

                    extraIcon.setTextColor(FNUIUtil.getColor(getContext(), item.extraParamBoolValue() ? R.color.submitButtonColor : R.color.text_color));
                } else {
                    extraIcon.setVisibility(View.INVISIBLE);
                }
            }

            // Example: "12.5" typed earlier was stored as 1250 and is passed to
            // FNObjectUtil.to2Decimal for the field. A stored value of 0 or less shows an empty
            // field.
            if (isExtraRowVisible) {
                if (item.isChecked()) {
                    extraRowLayout.setVisibility(View.VISIBLE);
                    stdPayField.setValue(stdPay);
                    Long value = valueFromMap(item.getPrimaryKey());
                    // A typed amount takes precedence over the entity's own long value.
                    value = value != null ? value : item.extraParamLongValue();
                    if (value > 0) {
                        incPayField.setText(FNObjectUtil.to2Decimal(value));
                    } else {
                        incPayField.setText("");
                    }
                } else {
                    extraRowLayout.setVisibility(View.GONE);
                    incPayField.setText("");
                    stdPayField.setValue(0);
                }
            }

            itemCheck.setText(item.getDetail1());
            itemCheck.setChecked(item.isChecked());


            if (selectedPosition < 0 && item.isChecked()) {
                selectedPosition = pos;
            }

            // Seeds the previous-row tracking from the first checked row drawn in single
            // selection, or from the first with a highlighted icon, so that the first tap can undo
            // it.
            if ((isSingleSelection || (isIconVisible && item.extraParamBoolValue())) && item.isChecked() && previousItem == null && (PreviousChecked == null || previousIcon == null)) {
                previousItem = item;
                PreviousChecked = itemCheck;
                previousIcon = extraIcon;
            }

        }

        /**
         * In single selection, unchecks the previously chosen entity and its view before the hook
         * toggles the tapped one. Example: with row 2 chosen, tapping row 5 unchecks 2 and checks
         * 5. Tapping row 2 again unchecks it and then toggles it back on, so it stays chosen.
         */
        private void setCheckStatus(FNUIEntity item, View v, int pos) {
            if (isSingleSelection) { // resetting Previous value
                if (previousItem != null) {
                    previousItem.setChecked(false);
                    PreviousChecked.setChecked(false);
                }
                previousItem = getItem(pos);
                PreviousChecked = (FNCheckedTextView) v;
            }
            onItemClicked(item, (FNCheckedTextView) v, getListObjects());
            // Redraws the rows so that icon and pay areas follow the new check states.
            notifyDataSetChanged();

        }

        /**
         * Clears the previous row's flag and sets its icon to lightBlack, then passes the tapped
         * row to onIconClicked. With the default hook, tapping the highlighted icon again keeps it
         * highlighted, because its flag is cleared before it is flipped.
         */
        private void setIconStatus(FNUIEntity item, View v, int pos) {

            if (!isIconClickable(item)) return;

            if (previousItem != null && previousIcon != null) {
                previousItem.extraParam = false;
                previousIcon.setTextColor(FNUIUtil.getColor(getContext(), R.color.lightBlack));
            }

            previousItem = getItem(pos);
            previousIcon = (FNFontViewField) v;
            onIconClicked(item, (FNFontViewField) v, getListObjects());

            notifyDataSetChanged();
        }


        /**
         * Counts and indexes the same list that was given to the constructor.
         */
        @Override
        public int getCount() {
            return mBDODetailNodes.size();
        }

        @Override
        public FNUIEntity getItem(int pos) {
            return mBDODetailNodes.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        public List<FNUIEntity> getUpdatedListData() {
            return mBDODetailNodes;
        }

        private class AltaDecimalTextWatcher implements TextWatcher {

            View view;

            public AltaDecimalTextWatcher(View view) {
                this.view = view;
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * Example: "12.34" becomes 1234 and is stored under the row's primary key.
             */
            @Override
            public void afterTextChanged(Editable s) {
                String sVal = s.toString();
                // stored in hundredths, keyed by the row's primary key
                addToValueMap((Long) view.getTag(), Math.round(FNObjectUtil.doubleValue(sVal) * 100));
            }
        }

    }

    /**
     * Negative positions become 0; nothing happens until onCreate has found the list.
     */
    public void setSelection(int position) {
        if (position < 0) {
            position = 0;
        }
        if (listView != null) {
            listView.setSelection(position);
        }
    }

    /**
     * Applies to rows bound after this call.
     */
    public void setCiruler(boolean ciruler) {
        isCiruler = ciruler;
    }

    /**
     * Empty hook that this class never calls.
     */
    public void clickedSubmit() {

    }

}
