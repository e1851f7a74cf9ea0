/*
 * Filter screen with a list of filter categories beside a content pane that hosts the editor for
 * the selected category. Tapping a category swaps in a RangeFilterFragment for Budget, or a
 * BrandFilterFragmentNew for Brands, Models, Petrol and Electric, in the filter_content container.
 * Each editor's callback writes the chosen value into the category's tag and shows it under the
 * category name. Submit and back both hand the whole list to the FilterListener. Reset clears
 * every tag and rebuilds the list.
 */
package com.app.smartgarage.ui.fragments;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.foundation.FNObject;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNListView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Brand;
import com.example.smargarage.R;

import java.util.ArrayList;
import java.util.List;

public class SGFilterPageFragment extends SGFragment
{
	public static final String ARG_FILTER_DATA_LIST = "filterDataList";

	private FNCardView filterCardView;
	FNButton resetBtn, submitBtn;
	FNListView categoryListView;
	/**
	 * Stays 0 until a category is tapped; while it is 0, binding row 0 auto-loads the first
	 * category's editor.
	 */
	int tempPosition;
	FilterCategory selectedFilterCategory;
	/**
	 * Replaced in getArgs by the list passed under ARG_FILTER_DATA_LIST.
	 */
	ArrayList<FilterCategory> list = new ArrayList<>();
	/**
	 * Set through setFinishedListener; onSubmit and onBackPressed both call it.
	 */
	FilterListener onFilterFinish;

	@Override
	protected void getArgs()
	{
		super.getArgs();
		list = getParcelableArrayList(ARG_FILTER_DATA_LIST);
	}

	@Override
	protected void loadView()
	{
		resetBtn = (FNButton) findViewById(R.id.cancelButton);
		submitBtn = (FNButton) findViewById(R.id.submitButton);
		categoryListView = findViewById(R.id.categoryList);
		filterCardView = findViewById(R.id.filter);
	}

	@Override
	protected void dataToView()
	{
		submitBtn.setText(R.string.button_apply);
		resetBtn.setText(R.string.reset);

		// Every rebuild, including the one after reset, selects the first category and rearms the
		// auto-load of its editor.
		selectedFilterCategory = list.get(0);
		tempPosition = 0;

		loadAltaListView(R.layout.filter_category, list, false, false);

		filterCardView.setCardElevation(FNUIUtil.getDimension(R.dimen._10dp));
	}

	@Override
	public void execute(View view)
	{
		if (view.getId() == R.id.submitButton){
			onSubmit();

		} else if (view.getId() == R.id.cancelButton){
			onResetSelection();
		}
	}

	private void onResetSelection() {
		for (FilterCategory filterCategory : list) {
			// The chosen values live only in the tags, so clearing them drops every selection;
			// dataToView then redraws the rows without summaries.
			filterCategory.tag = null;
		}
		dataToView();
	}

	@Override
	protected void suitablePopBackStack(FragmentManager fragmentMgr)
	{
		fragmentMgr.popBackStackImmediate();
	}

	public void onSubmit()
	{
		// The listener receives the same list object, with each category's tag holding its current
		// selection.
		onFilterFinish.onFinished(list);
		popBackStack();
	}

	public void setFinishedListener(FilterListener onFilterFinish)
	{
		this.onFilterFinish = onFilterFinish;
	}

	@Override
	protected int fragmentLayout()
	{
		return com.android.foundation.R.layout.custom_filter_page_fragment;
	}

	@Override
	protected void setClickListeners()
	{
		submitBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
	}

	@Override
	protected void setAccessibility()
	{

	}

	private int getCategoryTextColor(FilterCategory filterCategory)
	{

		// Compared by reference, so only the selected object itself gets the theme color.
		return selectedFilterCategory != null && filterCategory == selectedFilterCategory ? R.color.appThemeColor : R.color.lightBlack;
	}

	@Override
	public void createRow(final View convertView, Object data, final int position)
	{
		final FilterCategory filterCategory = (FilterCategory) data;
		FNTextView categoryNameTV = (FNTextView) convertView.findViewById(R.id.categoryName);
		final FNFontViewField iconNext = (FNFontViewField) convertView.findViewById(R.id.icon_next);
		categoryNameTV.setText(filterCategory.categoryName);
		final FNTextView filterTV = (FNTextView) convertView.findViewById(com.android.foundation.R.id.rangeValue);
		setSelectedFilter(filterCategory, filterTV);

		categoryNameTV.setTextColor(FNUIUtil.getColor(getCategoryTextColor(filterCategory)));
		iconNext.setTextColor(FNUIUtil.getColor(getCategoryTextColor(filterCategory)));
		iconNext.setVisibility(filterCategory == selectedFilterCategory ? View.VISIBLE : View.GONE);


		convertView.setOnClickListener(new FNOnClickListener()
		{
			@Override
			public void execute(View v)
			{
				selectedFilterCategory = filterCategory;

				loadPage(filterCategory,filterTV);

				// Any value above 0 stops createRow from reloading the first category's editor
				// when the list is redrawn.
				tempPosition++;

				notifyListItemDateSetChanged();
			}
		});


		// Before any tap, binding row 0 selects it and loads its editor into the content pane.
		if (tempPosition == 0 && position == 0)
		{
			selectedFilterCategory = filterCategory;
			loadFirstFilter(filterCategory,filterTV);
		}
	}

	private void loadFirstFilter(final FilterCategory filterCategory, final FNTextView rangeTextView) {
		BrandFilterFragmentNew filterFragmentNew = new BrandFilterFragmentNew();
		FragmentManager fragmentManager = (getActivity()).getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(com.android.foundation.R.id.filter_content, filterFragmentNew);
		fragmentTransaction.commit();
		// The callback is attached after the commit. The picked Brand becomes the tag, and its
		// name is shown under the category.
		filterFragmentNew.setCallbackListener(new BrandFilterFragmentNew.CallBackListener() {
			@Override
			public void onFilterSelection(Brand eoBrand) {
				filterCategory.tag = eoBrand;
				rangeTextView.setText(eoBrand.name);
				rangeTextView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void loadPage(final FilterCategory filterCategory, final FNTextView rangeTextView) {

		// Category types not listed here leave the content pane unchanged, although the tapped row
		// still becomes selected.
		switch (filterCategory.categoryType) {
			case "Budget": {

				RangeFilterFragment filterFragmentNew = new RangeFilterFragment();
				FragmentManager fragmentManager = (getActivity()).getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(com.android.foundation.R.id.filter_content, filterFragmentNew);
				fragmentTransaction.commit();
				filterFragmentNew.setCallbackListener(new RangeFilterFragment.CallBackListener() {
					@Override
					public void onCallBack(List<Float> values) {

						// Joins the first two slider values, so [100.0, 500.0] becomes
						// "100.0-500.0". That string is the tag that setSelectedFilter shows again
						// on later redraws.
						String value = String.valueOf(values.get(0)) + "-" + String.valueOf(values.get(1));
						rangeTextView.setText(value);
						filterCategory.tag = (Object) value;
						rangeTextView.setVisibility(View.VISIBLE);
					}
				});
			}

			break;
			// These four types all use the brand picker, so their tags hold a Brand.
			case "Brands":
			case "Models":
			case "Petrol":
			case "Electric":
				loadFirstFilter(filterCategory, rangeTextView);
				break;
		}
	}

	private void setSelectedFilter(FilterCategory filter, FNTextView rangeTextView) {

		// Rows without a selection keep the summary view as it is laid out.
		if (filter.tag == null) {
			return;
		}
		rangeTextView.setVisibility(View.VISIBLE);
		// Only Brands and Budget get their text set here; for other types the view is only made
		// visible.
		switch (filter.categoryType) {
			case "Brands":
				rangeTextView.setText(((Brand) filter.tag).name);
				break;
			case "Budget":
				rangeTextView.setText((String) filter.tag);
				break;

		}
	}

	/**
	 * One filter category. Its tag carries the selection, which reset clears and the listener
	 * reads.
	 */
	public static class FilterCategory extends FNObject
	{
		public String categoryName, categoryType;
		public boolean isSingleSelection;
		public Object tag; // selected Brand, or budget range String
		public ArrayList<FNUIEntity> items = new ArrayList<>();

	}

	public interface FilterListener
	{
		void onFinished(ArrayList<FilterCategory> finalList);
		void onItemChanged(ArrayList<FilterCategory> filterList, int tabId);


	}


	@Override
	public boolean onBackPressed()
	{
		// Back also reports the current selections before the default back handling runs.
		onFilterFinish.onFinished(list);
		return super.onBackPressed();
	}
}
