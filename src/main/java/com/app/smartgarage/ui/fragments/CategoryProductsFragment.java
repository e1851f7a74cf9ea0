/*
 * Shows the products of one category in a two-column grid, loads them page by page from the
 * "categoryProducts" endpoint and lets the user change cart quantities from each row. The page-1
 * response replaces the shared bneCategory, and each later page appends to its product list; then
 * loadProducts rebuilds the adapter over the whole list. Reaching the bottom of the outer
 * NestedScrollView raises the page counter and sends the request again. Text search filters in
 * place by rewriting bneCategory.allProducts from the searchItems copy. The price order picked on
 * the filter page is applied when the next response arrives.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNQuantityField;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNECategory;
import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.helper.SGSearchBar;
import com.bumptech.glide.Glide;
import com.example.smargarage.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductsFragment extends SGFragment implements Filterable {
	private BNECategory bneCategory;
	private LinearLayout searchContainer;
	private SGSearchBar searchBar;
	private FNListFilter mListViewFilter;
	/**
	 * Copy of the products that the search filter reads from; it is filled once and then grown
	 * with each later page, so clearing a search can restore every loaded item.
	 */
	private ArrayList<EOProduct> searchItems;
	RecyclerView recyclerView;
	Long categoryId;
	FNRecyclerAdapter<EOProduct> productAdaptor;
	private FNFontViewField filterButton;
	private ArrayList<SGFilterPageFragment.FilterCategory> filterCategoryList;
	private NestedScrollView nestedSV;
	private ProgressBar loadingPB;
	/**
	 * 1-based page index sent with each request; 1 means the response replaces the list, and any
	 * higher value means it is appended.
	 */
	int page = 1;
	/**
	 * Detail text of the option checked on the filter page, null until the user picks one; it is
	 * read only when a response is handled.
	 */
	String selectedFilter;

	@Override
	protected void getArgs() {
		categoryId = getArgsLong("categoryId");
	}

	@Override
	protected void loadView() {

		// Sends the page request built by getRequest, which relies on categoryId read in getArgs.
		makeServerCommunication(false);
		recyclerView = findViewById(R.id.recyclerView);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
		recyclerView.setLayoutManager(gridLayoutManager);
		searchContainer = findViewById(R.id.search_container);
		searchBar       = findViewById(R.id.search_bar);
		filterButton    = findViewById(R.id.filter_btn);
		nestedSV        = findViewById(R.id.category_scroll);
		loadingPB       = findViewById(R.id.idPBLoading);

	}

	@Override
	protected void setClickListeners() {
		filterButton.setOnClickListener(this);
	}

	@Override
	protected void setAccessibility() {
		searchBar.setContainerFragment(this);
	}

	@Override
	protected void dataToView() {
		getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
		searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
			@Override
			public void startSearch(String text, boolean value) {
				// Search input is ignored until the first page has produced a product list.
				if (bneCategory.allProducts !=null) {
					getFilter().filter(text);
				}
			}

			@Override
			public void onClearText() {

			}

			@Override
			public void onBackBtnClicked() {
			}
		});
		loadProducts(bneCategory);
	}

	/**
	 * Shows either the quantity stepper, preset to the cart count, or the bordered add button,
	 * depending on whether the product is already in the cart.
	 */
	private void initInternalProductView(LinearLayout linearLayout, FNQuantityField qtyField,
										 EOProduct eoProd) {

		if (eoProd.isProductExistInCart()) {
			qtyField.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.GONE);
			qtyField.setValue(eoProd.productCount(), false);
		} else {
			FNUIUtil.setBackgroundRect(linearLayout, R.color.white, R.color.smg_orange, 2, 5.0f);
			linearLayout.setVisibility(View.VISIBLE);
			qtyField.setVisibility(View.GONE);
		}
	}

	@Override
	public void execute(View v) {
		if (v.getId() == filterButton.getId()) {
			openFilter();
		}
	}

	@Override
	public FNHttpRequest getRequest() {
		FNHttpRequest request = FNHttpUtil.initPostRequest("categoryProducts",
				sgApplication().actionURLs("categoryProducts"));
		// The Authorization header is sent only when a user is signed in.
		if (currentUser() != null) {
			request.addHeader("Authorization", currentUser().authToken);
		}
		request.addToObjectHash("id",categoryId);

		// The vehicle filter is optional; without a chosen vehicle the server gets only the
		// category id and page.
		Vehicle v = sgApplication().getVehicle();
		if(v != null) {
			request.addToObjectHash("vehicleId",v.model.id);
		}
		request.addToObjectHash("page",page);
		request.setResultEntityType(BNECategory.class);
		return request;
	}

	@Override
	public void onHttpSuccess(IHTTPReq req, FNHttpResponse res) {
		super.onHttpSuccess(req, res);
		// On page 1 the whole category object is replaced, and dataToView then wires search and
		// builds the grid.
		if (page == 1) {
			bneCategory = (BNECategory) res.resultObject();
			if(bneCategory != null) {
				if (selectedFilter != null){
					// Chooses the sort key passed to FNListSort: "-price" when the stored option
					// equals "High to Low" ignoring case, otherwise "price".
					String filter = selectedFilter.equalsIgnoreCase("High to Low") ? "-"+"price": "price";
					FNListSort.sort(bneCategory.allProducts,filter);
				}
				dataToView();
			}
		} else {

			BNECategory bneCategory1 = (BNECategory)res.resultObject();

			// If a later page comes back empty, nothing is appended or rebuilt, but the page
			// counter stays advanced and the spinner is still hidden below.
			if (isNonEmpty(bneCategory1.allProducts)) {
				bneCategory.allProducts.addAll(bneCategory1.allProducts);
				// New items also go into the search source, so a later search covers them.
				if (searchItems != null) {
					searchItems.addAll(bneCategory1.allProducts);
				}

				if (selectedFilter != null){
					String filter = selectedFilter.equalsIgnoreCase("High to Low") ? "-"+"price": "price";
					FNListSort.sort(bneCategory.allProducts,filter);
				}

				// Rebuilds a new adapter over the whole grown list rather than notifying the old
				// one.
				loadProducts(bneCategory);
			}
		}
		loadingPB.setVisibility(View.GONE);
	}

	/**
	 * Creates the grid adapter and its per-row binder for the given category, then installs the
	 * bottom-of-scroll pager; nothing happens when the category is null.
	 */
	private void loadProducts(BNECategory bnecategory) {
		if (bnecategory != null) {
			// Seeds the search copy only the first time, so filtered lists written back later do
			// not overwrite it.
			getSearchItems(bnecategory.allProducts);
			productAdaptor = new FNRecyclerAdapter<>(getContext(), bnecategory.allProducts,
					(v, e, index) -> {

						FNImageView prodImage = v.findViewById(R.id.product_img);
						FNTextView productName = v.findViewById(R.id.product_name);
						FNTextView productCode = v.findViewById(R.id.prod_info);
						FNTextView discountTV = v.findViewById(R.id.discount);
						FNTextView priceTV = v.findViewById(R.id.price);
						FNTextView actualPriceTV = v.findViewById(R.id.actual_price);
						LinearLayout addContainer = v.findViewById(R.id.add_container);
						FNQuantityField qtyField = v.findViewById(R.id.qty_field);
						// Clears the listener before the stepper is set from cart state, so a
						// recycled row cannot push that value into another product's listener.
						qtyField.setOnValueChangeListener(null);
						qtyField.setRoundOFFField(true);
						priceTV.setText(e.discountedPrice());
						actualPriceTV.setText(e.actualPrice());
						actualPriceTV.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
						// A zero percent hides the badge; for example, 15 shows "15% OFF".
						if (e.discountPercent == 0) {
							discountTV.setVisibility(View.GONE);
						} else {
							discountTV.setVisibility(View.VISIBLE);
							discountTV.setText(e.discountPercent +"%"+" OFF");
						}


						FNTextView manufacturer = v.findViewById(R.id.manufacturer);
						manufacturer.setText(e.manufacturer);

						FNTextView ressource = v.findViewById(R.id.supplier);
						if(e.resource != null) {
							ressource.setText(e.resource.name());
						}

						FNTextView servingModel = v.findViewById(R.id.serving_model);
						servingModel.setText(e.servingModel);
						// The serving model line is shown only for a non-empty string.
						servingModel.setVisibility(isNonEmptyStr(e.servingModel) ? View.VISIBLE :View.GONE);

						FNTextView warranty = v.findViewById(R.id.warranty);
						// For example, a warranty of "30" reads "Warranty : 30 Days"; an empty
						// value hides the line.
						if (isNonEmptyStr(e.warranty)){
							warranty.setText("Warranty : "+e.warranty+" Days");
						}
						warranty.setVisibility(isNonEmptyStr(e.warranty)?View.VISIBLE:View.GONE);

						FNUIUtil.setBackgroundRect(discountTV, com.android.foundation.R.color.lightGreen, 5.0f);
						productCode.setText(e.code);
						productName.setText(e.name);
						initInternalProductView(addContainer, qtyField, e);
						Glide.with(getContext()).load(e.imageUrl).into(prodImage);

						// Tapping the row opens the product detail page for this product id.
						v.setOnClickListener(new FNOnClickListener() {
							@Override
							public void execute(View view) {
								Bundle bundle = new Bundle();
								bundle.putLong("productId", e.id);
								bundle.putBoolean("isGlobal", true);
								bundle.putString("headerTxt", "Product Detail");
								ProductDetailFragment productDetailFragment = new ProductDetailFragment();
								getHostActivity().updateFragment(productDetailFragment, bundle);
							}
						});

						// The add button swaps itself for the stepper at 1; cart changes are made
						// in the value-change listener below.
						addContainer.setOnClickListener(new FNOnClickListener() {
							@Override
							public void execute(View view) {
								addContainer.setVisibility(View.GONE);
								qtyField.setVisibility(View.VISIBLE);
								qtyField.setValue(1);
							}
						});

						qtyField.setOnValueChangeListener(new FNQuantityField.OnValueChangeListener() {

							@Override
							public void onValueChanged(Number value) {
								int qty = FNObjectUtil.intValue(qtyField.getValue());
								// A quantity of 0 removes the product from the cart and brings
								// back the add button; any other value sets the cart quantity to
								// it.
								if (qty == 0) {
									e.removeProductsFromCart();
									qtyField.setVisibility(View.GONE);
									addContainer.setVisibility(View.VISIBLE);

								} else {
									e.setProductDetail(qty);
								}

								// The header cart badge is refreshed after every quantity change.
								getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
							}
						});

					}, R.layout.fragment_category_products_row_layout);
			recyclerView.setAdapter(productAdaptor);
			// Nested scrolling is turned off on the grid so the outer NestedScrollView does the
			// scrolling, which is what lets its listener detect the bottom.
			ViewCompat.setNestedScrollingEnabled(recyclerView,false);
			nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

					// reached the bottom: load the next page
					if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() ) {
						// The bottom is reached when scrollY equals the content height minus the
						// viewport height; for example, 3000 − 1200 triggers at 1800.
						page++;
						loadingPB.setVisibility(View.VISIBLE);
						makeServerCommunication(false);
					}
				}
			});
		}
	}

	/**
	 * Copies the list only when searchItems is null or empty.
	 */
	private void getSearchItems(ArrayList<EOProduct> allProducts) {
		if (FNObjectUtil.isEmpty(searchItems)) {
			searchItems = new ArrayList<>();
			searchItems.addAll(allProducts);
		}
	}

	@Override
	public Filter getFilter() {
		if (mListViewFilter == null) {
			mListViewFilter = new FNListFilter();
		}
		return mListViewFilter;
	}

	public class FNListFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<EOProduct> matches = new ArrayList<>();
			if (FNObjectUtil.isEmpty(constraint)) {
				matches = new ArrayList<>(searchItems);
			} else {
				for (EOProduct item : searchItems) {
					if (item.equals(constraint)) {
						matches.add(item);
					}
				}
			}
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			List<EOProduct> matches = (List<EOProduct>) results.values;
			// The shared list is rewritten in place and the grid is rebuilt through dataToView;
			// searchItems is left as it was.
			bneCategory.allProducts.clear();
			bneCategory.allProducts.addAll(matches);
			dataToView();
		}
	}

	/**
	 * Built once and then reused; each of the five categories uses the same text for its name and
	 * its type.
	 */
	private ArrayList<SGFilterPageFragment.FilterCategory> getFilterCategoryList() {
		if (!isEmpty(filterCategoryList)) {
			return filterCategoryList;
		}
		filterCategoryList = new ArrayList<>();
		SGFilterPageFragment.FilterCategory filterCategory = new SGFilterPageFragment.FilterCategory();
		filterCategory.categoryName = "Brands";
		filterCategory.categoryType = "Brands";
		filterCategoryList.add(filterCategory);
		filterCategory              = new SGFilterPageFragment.FilterCategory();
		filterCategory.categoryName = "Models";
		filterCategory.categoryType = "Models";
		filterCategoryList.add(filterCategory);
		filterCategory              = new SGFilterPageFragment.FilterCategory();
		filterCategory.categoryName = "Petrol";
		filterCategory.categoryType = "Petrol";
		filterCategoryList.add(filterCategory);
		filterCategory              = new SGFilterPageFragment.FilterCategory();
		filterCategory.categoryName = "Electric";
		filterCategory.categoryType = "Electric";
		filterCategoryList.add(filterCategory);
		filterCategory              = new SGFilterPageFragment.FilterCategory();
		filterCategory.categoryName = "Budget";
		filterCategory.categoryType = "Budget";
		filterCategoryList.add(filterCategory);
		return filterCategoryList;
	}


	/**
	 * Opens the filter page in single-selection mode and stores the checked option when it
	 * finishes; no new request is sent here.
	 */
	public void openFilter() {
		SGFilterPageFragment filterPageFragment = new SGFilterPageFragment();
		filterPageFragment.setFinishedListener(new SGFilterPageFragment.FilterListener() {
			@Override
			public void onFinished(ArrayList<SGFilterPageFragment.FilterCategory> filteredList) {
				// Only the first category's items are read, and if several are checked the last
				// one wins.
				for (FNUIEntity ent : filteredList.get(0).items) {
					if (ent.isChecked()) {
						selectedFilter = ent.getDetail1();
					}
				}

			}
			@Override
			public void onItemChanged(ArrayList<SGFilterPageFragment.FilterCategory> filteredList, int position) {
			}
		});
		Bundle bundle = new Bundle();
		bundle.putString("headerTxt", "Filters");
		bundle.putBoolean("isSingleSelection", true);
		bundle.putParcelableArrayList("filterDataList", getFilterCategoryList());
		filterPageFragment.setArguments(bundle);
		getHostActivity().updateFragment(filterPageFragment, bundle);
	}
	@Override
	protected int fragmentLayout() {
		return R.layout.fragment_category_products_layout;
	}
}
