/*
 * Compound view that shows an optional title label above a spinner of FNUIEntity items and reports
 * which entity is picked. Construction inflates the layout, reads the title text and gravity from
 * XML attributes, and then applies them to the label. setItems builds an FNDropDownGAdapter over
 * the given list. When the spinner selects a row, the listener looks the entity up through that
 * adapter, stores it in selectedItem, and passes it to the optional OnSpinnerListener. Selection
 * callbacks therefore rely on setItems having been called first.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

/**
 * This will handle whole spinner process instead of create individuals adapter.
 */
public class FNDropDownG extends LinearLayout implements FNListAdapter.FNListRowCreator
{
    private FNTextView                titleView;
    private Spinner                   spinner;
    private String                    title;
    private int                       titleGravity;
    private FNDropDownGAdapter        dropDownAdapter;
    /**
     * Set only by the item-selected callback, so it stays null until the spinner first reports a
     * selection.
     */
    private FNUIEntity                selectedItem;
    private OnSpinnerListener         onSpinnerListener;
    
    RelativeLayout                    mainView;
    public interface OnSpinnerListener
    {
        void selectedItem(FNUIEntity selectedItem);
    }
    
    public FNDropDownG(Context context) {
        this(context, null);
    }
    
    public FNDropDownG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FNDropDownG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setSpinnerListener( OnSpinnerListener aOnSpinnerListener){
        this.onSpinnerListener = aOnSpinnerListener;
    }
    
    private void init( AttributeSet attrs) {
        // In the layout editor preview nothing is inflated and the view fields stay null; the null
        // checks in setItemIndex, setTitle, setTitleColor and hideTitleView cover that case.
        if (this.isInEditMode()) return;
        this.setFocusable(true);
        
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.fn_drop_down_g, this, true);
        
        // Attributes are read before the child views are looked up, but they are applied only once
        // titleView exists, which is why loading and applying are two separate steps.
        loadAttributes(attrs);
        
        titleView = (FNTextView) root.findViewById(R.id.title);
        mainView = (RelativeLayout) root.findViewById(R.id.mainView);
        
        spinner = (Spinner) root.findViewById(R.id.spinner1);
        
        applyStyleAttributes();
        
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            
            @Override
            public void onItemSelected( AdapterView< ? > parent, View view, int position, long id) {
                // The position is resolved through the adapter built by setItems, so the entity
                // itself, not the row text, is stored and forwarded.
                selectedItem = dropDownAdapter.getItem(position);
                if(onSpinnerListener != null){
                    onSpinnerListener.selectedItem(selectedItem);
                }
            }
            
            @Override
            public void onNothingSelected( AdapterView< ? > parent) {
                // nothing
            }
        });
    }

    /**
     * Will load basic attributes
     */
    private void loadAttributes( AttributeSet attrs) {
        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FNDropDownG, 0, 0);
            this.title = a.getString(R.styleable.FNDropDownG_dropDownLbl);
            // Defaults to center-vertical when the attribute is absent. With no AttributeSet at
            // all, this method does nothing and titleGravity keeps its field default of 0.
            this.titleGravity = a.getInt(R.styleable.FNDropDownG_dropDownLblGravity, Gravity.CENTER_VERTICAL);
            
            a.recycle();
        }
    }
    
    
    /**
     * Will apply loaded attributes in UI
     */
    private void applyStyleAttributes() {
        // Only a non-empty title makes the label visible; otherwise its visibility is whatever the
        // inflated layout gives it.
        if (FNObjectUtil.isNonEmptyStr(this.title))
        {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        this.titleView.setGravity(titleGravity);
    }
    
    /**
     * It will set the spinner items
     * 
     * @param items
     */
    public void setItems( ArrayList< FNUIEntity > items) {
        
        // Each call replaces the adapter outright, and the adapter keeps a reference to the given
        // list rather than a copy.
        this.dropDownAdapter = new FNDropDownGAdapter(this.getContext(), android.R.layout.simple_spinner_item, items);
        this.dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(this.dropDownAdapter);
    }
    
    
    public void setItemIndex( int index){
        if(spinner == null)return;
        // A changed position is reported through the listener set in init, which updates
        // selectedItem and notifies onSpinnerListener.
        spinner.setSelection(index);
    }
    
    
    public FNUIEntity getSelectedItem() {
        return selectedItem;
    }

    @Override
    public < T > void createHeader( View aView, T aObject) {
    }
    
    @Override
    public < T > void createRow( View aView, T aObject) {
    }

    /**
     * The index is ignored and the call falls through to the two-argument form, which, like
     * createHeader, does nothing here.
     */
    @Override
    public < T > void createRow(View cv, T item, int i) {
        createRow(cv, item);
    }

    public void setTitle(String title) {
        if(titleView == null) return;
        // Unlike applyStyleAttributes, this shows the label even for an empty or null title.
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
    }

    public void setBackgroundRectOfMainView() {
        // Styles the container by passing two fixed colors and two dimension resources to
        // FNUIUtil.setBackgroundRect.
        FNUIUtil.setBackgroundRect(mainView,
                FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                FNUIUtil.getDimensionInt(R.dimen._1dp),
                FNUIUtil.getDimensionInt(R.dimen._5dp));
    }

    public void setTitle(int titleId) {
        setTitle(FNStringUtil.getStringForID(titleId));
    }

    public void setTitleColor(int colorId){
        if(titleView == null) return;
        int color = FNUIUtil.getColor(colorId);
        // A resolved color of 0 is treated as unset and the current color is kept, so fully
        // transparent black cannot be applied this way.
        if(color != 0) titleView.setTextColor(color);
    }

    public void hideTitleView(){
        if(titleView != null){
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwards the state so the inner spinner, which handles the touches, is disabled along
        // with this container.
        spinner.setEnabled(enabled);
    }
}
