/*
 * Builds a list widget from the fn_listview layout: a ListView with an empty-state panel, a
 * pull-to-refresh wrapper, an optional fast-search section strip and a slot for extra views.
 * setAdapter wraps the caller's rows in an FNListAdapter. The adapter reports its section headers
 * back through updateSections, which rebuilds the strip. A pull-to-refresh clears the filter,
 * blocks touch through FNUIUtil and calls the listener. The caller must then call
 * stopRefeshing(true) to end the spinner and re-enable touch. Filtering, item access and change
 * notices are passed to the adapter and do nothing until an adapter has been set.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;
import java.util.List;

public class FNListView extends LinearLayout {
    public ListView listView;
    LinearLayout noRecordInfoLayout;
    private LinearLayout fastSearchLayout;
    /**
     * Text for the empty-state label, read from the watermarkText attribute; it can be null if the
     * attribute is absent.
     */
    String watermarkText;
    private FNTextView noRecordView;
    private FNImageView noRecordimage;
    FNSwipeRefreshLayout mSwipeRefreshLayout;
    OnMenuItemClickListener onMenuItemClickListener;
    private boolean isFastSearchEnable;
    SwipeRefreshListener swipeRefreshListener;
    FNListAdapter altaListAdapter;
    FNListAdapter.FNListRowCreator altaListRowCreator;
    /**
     * Holds the list last given to setAdapter; rowID is the row layout id passed to the adapter.
     */
    ArrayList<?> listItems;
    int rowID;

    public FNListView(Context context) {
        this(context, null);
    }

    public FNListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FNListView,0,0);
        boolean enablePullToRefresh;
        try {
            isFastSearchEnable = a.getBoolean(R.styleable.FNListView_isFastSearchEnable , false);
            enablePullToRefresh = a.getBoolean(R.styleable.FNListView_enablePullRefresh ,false);
            watermarkText=a.getString(R.styleable.FNListView_watermarkText);
        } finally {
            a.recycle();
        }
        // Inflating must happen before the findViewById lookups below and before enableFastSearch,
        // which uses fastSearchLayout and listView.
        LayoutInflater.from(getContext()).inflate(R.layout.fn_listview,this);
        listView=findViewById(R.id.listView1);
        noRecordInfoLayout=findViewById(R.id.norecordinfoLayout);
        noRecordimage=findViewById(R.id.noRecordimage);
        noRecordView=findViewById(R.id.noRecord);
        fastSearchLayout=findViewById(R.id.fastSearchContainer);
        noRecordView.setVisibility(VISIBLE);
        noRecordInfoLayout.setVisibility(VISIBLE);
        noRecordView.setText(watermarkText);
        // The ListView shows noRecordInfoLayout on its own whenever the adapter is empty, so both
        // are set visible here.
        listView.setEmptyView(noRecordInfoLayout);
        mSwipeRefreshLayout=findViewById(R.id.pullToRefresh);
        mSwipeRefreshLayout.setScrollableChild(listView);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(FNUIUtil.getColor(getContext(), R.color.colorPrimary));
        mSwipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(()->{
            // A pull with no listener set does nothing here, and touch is not disabled.
            if(swipeRefreshListener!=null){
                this.resetSearch();
                // Touch stays disabled until stopRefeshing(true) calls FNUIUtil.enableTouch.
                FNUIUtil.disableTouch();
                swipeRefreshListener.onRefresh();
            }
        });
        enableFastSearch();
        setEnablePullToRefresh(enablePullToRefresh);
        listView.setItemsCanFocus(true);
    }

    public void setEmptyViewText(String text){
        if(noRecordView!=null){
            noRecordView.setText(text);
        }
    }

    /**
     * Unlike the text-only overload, this also makes the empty-state image visible.
     */
    public void setEmptyViewText(Drawable mDrawable,String text){
        if(noRecordimage!=null){
            noRecordimage.setImageDrawable(mDrawable);
            noRecordimage.setVisibility(VISIBLE);
        }
        setEmptyViewText(text);
    }

    public int getFirstVisibleItemPosition() {
        if(listView!=null){
            return listView.getFirstVisiblePosition();
        }else{
            // Returns 0 when there is no list view, the same value as when the first row is at the
            // top.
            return 0;
        }
    }
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public <T extends Object> void setAdapter(int rowID, ArrayList<T> list, FNListAdapter.FNListRowCreator altaListRowCreator) {
        this.setAdapter(rowID, list, altaListRowCreator, false,null);
    }
    public <T extends Object> void setAdapter(int rowID, ArrayList<T> list, FNListAdapter.FNListRowCreator altaListRowCreator,boolean isFastSearchEnable) {
        this.setAdapter(rowID, list, altaListRowCreator, isFastSearchEnable,null);
    }
    public <T extends Object> void setAdapter(int rowID, ArrayList<T> list, FNListAdapter.FNListRowCreator altaListRowCreator, SwipeRefreshListener  swipeRefreshListener) {
        this.setAdapter(rowID, list, altaListRowCreator, false,swipeRefreshListener);
    }
    /**
     * A null row creator or refresh listener keeps the one already stored, so a later call can
     * change only the list. Each call builds a new adapter, and the fast-search flag is
     * overwritten.
     */
    public <T extends Object> void setAdapter(int rowID, ArrayList<T> list, FNListAdapter.FNListRowCreator altaListRowCreator, boolean isFastSearchEnable,SwipeRefreshListener swipeRefreshListener) {
        listView.setVisibility(VISIBLE);
        if(altaListRowCreator!=null){
            this.altaListRowCreator = altaListRowCreator;
        }
        if(swipeRefreshListener!=null){
            this.swipeRefreshListener =swipeRefreshListener;
        }
        this.rowID=rowID;
        this.listItems=list;
        this.isFastSearchEnable=isFastSearchEnable;
        this.enableFastSearch();
        altaListAdapter = new FNListAdapter(getContext(), list, this.altaListRowCreator, this.rowID,
                this.isFastSearchEnable) {
            @Override
            public void updateSections(List<String> list, boolean isHeader) {
                FNListView.this.updateSections(list);
                // The strip is shown only when fast search was requested and the adapter reports
                // that the list has headers.
                FNListView.this.enableFastSearch(FNListView.this.isFastSearchEnable && isHeader);
            }

        };
        if(isFastSearchEnable){
            listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        }
        listView.setAdapter(altaListAdapter);
    }

    public void resetSearch(){
        this.onClearText();
    }

    public <T> ArrayList<T> getItems() {
        // Without an adapter this returns a new empty list. Otherwise it returns the adapter's own
        // list, cast without a check to the caller's element type.
        ArrayList<T> list = new ArrayList<>();
        if (altaListAdapter != null) {
            list=((ArrayList<T>)altaListAdapter.getItems());
        }
        return list;
    }

    public <T> void setItems(ArrayList<T> list) {
        if (altaListAdapter != null) {
            altaListAdapter.setItems(list);
        }
    }

    public void setSwipeRefreshListener(FNListView.SwipeRefreshListener swipeRefreshListener) {
        this.swipeRefreshListener = swipeRefreshListener;
    }

    public void notifyDataSetChanged() {
        if (this.altaListAdapter != null) {
            this.altaListAdapter.notifyDataSetChanged();
        }
    }


    public void setEnablePullToRefresh(boolean enable){
        if(this.mSwipeRefreshLayout!=null){
            this.mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * With false, the spinner stays on and touch is left as it is. With true, touch is re-enabled
     * first and then the spinner stops.
     */
    public void stopRefeshing(boolean isCompleted){
        if(this.mSwipeRefreshLayout!=null){
            if(isCompleted){
                //enable Touch
                FNUIUtil.enableTouch();
            }
            this.mSwipeRefreshLayout.setRefreshing(!isCompleted);
        }
    }

    public void enableFastSearch(){
        this.enableFastSearch(isFastSearchEnable);
    }
    /**
     * The argument controls only the strip and the scroll bar. It does not change the stored
     * isFastSearchEnable.
     */
    public void enableFastSearch(boolean isFastSearchEnable){
        fastSearchLayout.setVisibility((isFastSearchEnable)?VISIBLE:GONE);
        listView.setFastScrollAlwaysVisible(isFastSearchEnable);
        listView.setFastScrollEnabled(isFastSearchEnable);
    }
    public void updateSections(List<String> listSection) {
        // The old labels are cleared first, so repeated calls replace the strip instead of adding
        // to it.
        FNUIUtil.setBackgroundRect(fastSearchLayout, R.color.bg_color, 0.0F);
        fastSearchLayout.removeAllViews();
        for (int i=0 ;i<listSection.size();i++){
            String item=listSection.get(i);
            FNTextView mTextView = new FNTextView(getContext());
            mTextView.setTextColor(FNUIUtil.getColor(R.color.text_color));
            mTextView.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 gives every section label an equal share of the strip, for
            // example four labels each get a quarter.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
            mTextView.setLayoutParams(params);
            mTextView.setText(item);
            fastSearchLayout.addView(mTextView);
        }
    }

    public FNListAdapter getAdapter() {
        return this.altaListAdapter;
    }

    /**
     * Passes an empty string to the adapter's filter. Resets and refreshes use this.
     */
    public void onClearText() {
        this.filterTxt("");
    }

    public void filterTxt(String filterText) {
        if (this.altaListAdapter != null) {
            // Android Filter runs asynchronously, so the adapter may not be updated yet when this
            // returns.
            this.altaListAdapter.getFilter().filter(filterText);
        }
    }

    public void setExtraComp(View extraComp) {
        // Each call adds one more view to extraCompLayout and keeps the ones already there.
        LinearLayout linearLayout = findViewById(R.id.extraCompLayout);
        linearLayout.setVisibility(VISIBLE);
        linearLayout.addView(extraComp);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listner) {
        if (this.listView != null) {
            this.listView.setOnItemClickListener(listner);
        }
    }

    /**
     * Takes a ListView choice-mode constant such as CHOICE_MODE_SINGLE.
     */
    public void setChoiceMode(int multipleChoiceModal) {
        listView.setChoiceMode(multipleChoiceModal);
    }

    public void setSelection(int index){
        listView.setSelection(index);
    }
    public void setDivider(int colorResId,int height) {
        listView.setDivider(new ColorDrawable(FNUIUtil.getColor(getContext(), colorResId)));
        listView.setDividerHeight(height);
    }
    public void setDefaultDivider(){
        this.setDivider(R.color.lighterGrey,1);
    }

    /**
     * The parent container, the list and the empty-state text all get the same color.
     */
    public void changeBgColor(int colorId) {
        findViewById(R.id.fnlistviewParentContainer).setBackgroundColor(FNUIUtil.getColor(colorId));
        listView.setBackgroundColor(FNUIUtil.getColor(colorId));
        noRecordView.setBackgroundColor(FNUIUtil.getColor(colorId));
    }

    public interface OnMenuItemClickListener {
        void onItemClicked(String position);
    }

    public interface SwipeRefreshListener {
        void onRefresh();
        void onStopRefresh();
    }
}
