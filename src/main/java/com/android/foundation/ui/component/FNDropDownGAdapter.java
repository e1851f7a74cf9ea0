/*
 * Spinner adapter over a list of FNUIEntity that shows each entity's getDetail1 text in both the
 * closed spinner and its drop-down. The list is kept in its own field instead of being handed to
 * ArrayAdapter, so getCount and getItem read from it, and the view methods reach the entities
 * through those overrides.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.android.foundation.R;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNUIUtil;

import java.util.List;

class FNDropDownGAdapter extends ArrayAdapter<FNUIEntity>
{
    private List<FNUIEntity>    itemList;
    
    public FNDropDownGAdapter( Context context, int textViewResourceId, List<FNUIEntity> objects) {
        super(context, textViewResourceId);
        // Held by reference, so later changes to the caller's list show up once the adapter is
        // notified of a data change.
        itemList = objects;
        
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View view = convertView;
        if(view==null){
            // Only a fresh row is inflated by ArrayAdapter from the layout given to the
            // constructor; a recycled row is reused and just has its text and color reset.
            view = super.getView(position, convertView, parent);
        }
        TextView text1 =  (TextView) view.findViewById(android.R.id.text1);
        text1.setText(getItem(position).getDetail1());
        text1.setTextColor(FNUIUtil.getColor(R.color.text_color));

        return view;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if(view==null){
            view = super.getDropDownView(position, convertView, parent);
        }

        // The drop-down layout chosen in FNDropDownG uses a CheckedTextView for text1, hence the
        // narrower cast.
        CheckedTextView text1 =  (CheckedTextView) view.findViewById(android.R.id.text1);
        text1.setText(getItem(position).getDetail1());
        text1.setTextColor(FNUIUtil.getColor(R.color.text_color));

        return view;
    }
    
    @Override
    public int getCount() {
        return itemList!=null?itemList.size():0;
    }
    
    @Override
    public FNUIEntity getItem( int position) {
        // A null list gives null; a position outside the list throws from List.get.
        return itemList!=null?itemList.get(position):null;
    }
}
