package com.android.foundation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;

import java.util.HashMap;
import java.util.List;

/**
 * FNExpandableListAdapter will expand the list in order to show details to the views.
 */
public class FNExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Children are looked up by each header's getParentTitle(). Every header needs an entry in the
	 * map, or the child lookups throw NullPointerException.
	 */
	private Context _context;
	private List<FNUIEntityHeader> _listDataHeader;
	private HashMap<String,List<Object>> _listDataChild;
	private int _groupResId;
	int _childResId;
	private ExpandableListCreator _expandableListCreator;

	public FNExpandableListAdapter(Context context, List<FNUIEntityHeader> listDataHeader,
								   HashMap<String, List<Object>> listChildData, ExpandableListCreator expandableListCreator
			, int groupResId, int childResId) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this._expandableListCreator = expandableListCreator;
		this._groupResId = groupResId;
		this._childResId = childResId ;
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		FNUIEntity group = _listDataHeader.get(groupPosition);
		return this._listDataChild.get(group.getParentTitle()).size();
	}

	@Override
	public FNUIEntity getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		FNUIEntity group = _listDataHeader.get(groupPosition);
		return this._listDataChild.get(group.getParentTitle()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds() returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * This function is used to create the Header row in ExpandableListView and binds data with different view
	 *
	 * @param groupPosition index position against header
	 * @param isExpanded boolean flag that determines whether expandable list view is expanded or not
	 * @param convertView Returns converted view
	 * @param parent container view
	 * @return View
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		FNUIEntity headerTitle = getGroup(groupPosition);
		// A recycled view is reused as is and only re-bound by the creator.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(_groupResId, null);

		}
		// With no creator the view is returned unbound, so a recycled view keeps its previous
		// content.
		if(_expandableListCreator != null)
			_expandableListCreator.createHeaderRow(convertView, headerTitle, isExpanded);
		return convertView;
	}

	/**
	 * This function is used to create the Child row in ExpandableListView and binds data with different view
	 *
	 * @param groupPosition index of parent view
	 * @param childPosition index of child position
	 * @param isLastChild boolean flag to determine last child
	 * @param convertView Returns converted view
	 * @param parent View object of parent container
	 * @return View object for child row
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		final Object childObj = getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(_childResId, null);

		}
		if(_expandableListCreator != null)
			_expandableListCreator.createChildRow(convertView, childObj);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are never selectable, so the list does not report child clicks.
		return false;
	}

	/**
	 * Binds data to inflated rows; the adapter only inflates and recycles the views.
	 */
	public interface ExpandableListCreator{

		void createHeaderRow(View convertView, FNUIEntity headerTitle, boolean isExpanded);

		void createChildRow(View convertView, Object listObject);
	}
}
