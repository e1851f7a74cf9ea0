/*
 * Shows a product-category screen: a horizontal strip of top-level categories, and below it one
 * titled grid of child categories per sub-category, all filled from one POST "categories" request.
 * loadView starts the request through the base class with the request from getRequest, and
 * onHttpSuccess stores the BNECategory and calls dataToView to bind the header, categories and
 * search. Tapping a category re-posts the request with that category's id and rebuilds only the
 * sub-category area and the search source list. The fields bneCategory, selectedId,
 * selectedPosition and searchItems are shared between the adapters, the filter and the request
 * builder. Header taps open a vehicle picker, whose list is fetched once and then reused, or the
 * location screen.
 */
package com.app.smartgarage.ui.fragments;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.json.FNGson;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNECategory;
import com.app.smartgarage.dialog.VehicleSummaryBottomSheetDialog;
import com.app.smartgarage.entity.EOAddress;
import com.app.smartgarage.entity.EOProdCategory;
import com.app.smartgarage.entity.EOSubCategory;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.helper.SGSearchBar;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the Filterable source for the search bar; getFilter supplies the filter that re-renders
 * the sub-category section.
 */
public class CategoryFragment extends SGFragment implements  Filterable {

    /**
     * Latest server result; null until the first response, and replaced on every category tap.
     */
    private BNECategory bneCategory;
    public LinearLayout currentLocView;
    public LinearLayout selectedVehicleContainer;
    private FNImageView brandImage;
    private FNTextView brandName;
    RecyclerView mainCategoryRecyclerView;
    private FNTextView localityView;
    private FNTextView addressView;
    private String locality;
    private String address;
    public LinearLayout subCategoryContainer;
    public LinearLayout searchContainer;

    /**
     * Vehicle list cache: null means not fetched yet, and any non-null list is reused without
     * another request.
     */
    private ArrayList<Vehicle> vehicleArrayList;
    /**
     * Adapter index of the highlighted category; the int default 0 highlights the first item
     * before any tap.
     */
    int selectedPosition;
    /**
     * Id of the tapped category; when non-null, createRequest adds it so the server answers for
     * that category.
     */
    private Long selectedId;
    private SGSearchBar searchBar;
    /**
     * Unfiltered snapshot of the current sub-categories that the search filter scans.
     */
    private ArrayList<EOSubCategory> searchItems;
    private FNListFilter mListViewFilter;
    /**
     * Reassigned for every sub-category grid, so it ends up holding only the adapter built last.
     */
    FNRecyclerAdapter<EOSubCategory> childCategoryAdapter;

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_main_category_layout;
    }

    @Override
    protected void getArgs() {
        // Fallback locality and address strings, used by dataToView only when the application has
        // no stored EOAddress.
        locality = getArgsString("locality");
        address = getArgsString("address");
    }

    @Override
    protected void loadView() {
        // Starts the category request here; the views found below are bound only once
        // onHttpSuccess calls dataToView.
        makeServerCommunication(true);
        brandImage = findViewById(R.id.brand_img);
        brandName = findViewById(R.id.bikeBrand);
        selectedVehicleContainer = findViewById(R.id.vehicle_container);
        localityView = findViewById(R.id.locality);
        addressView = findViewById(R.id.address_view);
        currentLocView = findViewById(R.id.current_loc_view);
        mainCategoryRecyclerView = findViewById(R.id.main_category_scroll_container);
        subCategoryContainer = findViewById(R.id.sub_category_container);
        searchContainer = findViewById(R.id.search_container);
        searchBar = findViewById(com.facebook.R.id.search_bar);
    }

    @Override
    protected void setClickListeners() {
        // Both clicks are routed to execute through this fragment's own listener.
        selectedVehicleContainer.setOnClickListener(this);
        currentLocView.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
          searchBar.setContainerFragment(this);
    }

    @Override
    protected void dataToView() {
        // Without this guard, a call made before the first response would dereference a null
        // result.
        if (isEmpty(bneCategory))
            return;
       // The header shows the vehicle held by the application, if there is one; otherwise it keeps
       // its layout defaults.
       Vehicle v  = sgApplication().getVehicle();
       if(v != null){
          brandName.setText(v.model.name);
          brandImage.setURL(v.model.imageUrl,com.android.foundation.R.drawable.add_image);
       }
       EOAddress address = sgApplication().address();
       // A stored application address wins over the locality and address passed in the arguments.
       localityView.setText(address != null ? address.address1 : locality);
       addressView.setText(extractAddress(address != null ? address.fullAddress : this.address));
       // Rebuilds the slider, then the sub-category grids, then the search source list, all from
       // the same bneCategory.
       loadCategoriesSlider();
       loadSubCategories(bneCategory.subCategory);
       getSearchItems(bneCategory.subCategory);
       // Only startSearch does anything; a clear or back action does not restore the list by
       // itself.
       searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
           @Override
           public void onClearText() {

           }
           @Override
           public void startSearch(String text, boolean byItem) {
               // An empty search text makes the filter restore the full bneCategory.subCategory
               // list.
               if(bneCategory.subCategory != null ){
                   getFilter().filter(text);
               }
           }

           @Override
           public void onBackBtnClicked() {

           }
       });
    }
    @Override
    public void execute(View view) {
       // The vehicle container is matched through its runtime id and the location view through its
       // resource id.
       if(view.getId() == selectedVehicleContainer.getId()){
           getVehicleList();
       }
       else if(view.getId() == R.id.current_loc_view){
           // The location screen gets its title through the "headerTxt" argument and is opened
           // through the host activity.
           Bundle bundle = new Bundle();
           bundle.putString("headerTxt", "Select Location");
           SelectLocationFragment locationFragment = new SelectLocationFragment();
           getHostActivity().updateFragment(locationFragment, bundle,true);
       }
    }

    private void loadCategoriesSlider(){
        // A one-column grid that the slider uses as its list layout.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mainCategoryRecyclerView.setLayoutManager(layoutManager);
        // The adapter reads bneCategory.categories only once, here; a later category tap replaces
        // bneCategory but leaves this strip as it is.
        CategoryAdapter categoryAdapter = new CategoryAdapter(bneCategory.categories);
        // Keep no recycled views of view type 1
        mainCategoryRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        mainCategoryRecyclerView.setHasFixedSize(true);
        mainCategoryRecyclerView.setAdapter(categoryAdapter);
        // Scrolls back to the highlighted category when the slider is rebuilt, for example when
        // dataToView runs again; index 0 needs no scroll.
        if(selectedPosition != 0)
           mainCategoryRecyclerView.smoothScrollToPosition(selectedPosition);
    }

    /**
     * Binds each category icon and name; the highlighted item gets a red rounded border and every
     * other item a white one.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

        private final ArrayList<EOProdCategory> categories;

        public CategoryAdapter(ArrayList<EOProdCategory> categories) {
            this.categories = categories;
        }
        @NonNull
        @Override
        public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.main_category_scroll_layout,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, int position) {
            final EOProdCategory eoProdCategory = categories.get(position);
            holder.imageView.setURL(eoProdCategory.imageUrl,R.drawable.error_userimg);
            holder.name.setText(eoProdCategory.name);
            // Holders are never reused, so the highlight drawn for one position cannot carry over
            // to another.
            holder.setIsRecyclable(false);
            if(selectedPosition == position){
                holder.imageView.doTransition();
                FNUIUtil.setBackgroundRect(holder.imageContainer,android.R.color.white,R.color.red_color,
                        getDimensionInt(R.dimen._2dp),getDimensionInt(R.dimen._5dp));
            }
            else{
                FNUIUtil.setBackgroundRect(holder.imageContainer,android.R.color.white,R.color.white,
                        getDimensionInt(R.dimen._2dp),getDimensionInt(R.dimen._5dp));
            }
            holder.imageContainer.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View data) {
                    // The id is stored before the request is built so that createRequest includes
                    // it.
                    selectedId = eoProdCategory.id;
                    // Looks up the holder of the previous selection, which exists only while it is
                    // on screen, to clear its border and reverse its transition.
                    ViewHolder selectedViewHolder = (ViewHolder) mainCategoryRecyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (selectedViewHolder != null) {
                        LinearLayout image = selectedViewHolder.itemView.findViewById(R.id.image_container);
                        FNUIUtil.setBackgroundRect(image,android.R.color.white,R.color.white,
                                getDimensionInt(R.dimen._2dp),getDimensionInt(R.dimen._5dp));
                        FNImageView imageIcon = selectedViewHolder.itemView.findViewById(R.id.image_icon);
                        imageIcon.doTransitionOut();
                        // The new item is highlighted only inside this branch, so if the old
                        // holder is off screen, this tap changes the selection without redrawing
                        // either item.
                        FNUIUtil.setBackgroundRect(holder.imageContainer,android.R.color.white,R.color.red_color,
                                  getDimensionInt(R.dimen._2dp),getDimensionInt(R.dimen._5dp));
                        holder.imageView.doTransition();
                     }
                    // Reads the holder's current adapter position rather than the captured
                    // position, which can be stale.
                    selectedPosition = holder.getAdapterPosition();
                    // Sends the request with the new selectedId; the callback replaces bneCategory
                    // but does not call dataToView.
                    FNHttpRequest req = createRequest();
                    FNHttpUtil.doRequest(new IHttpCallback() {
                        @Override
                        public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
                            bneCategory = (BNECategory) response.resultObject();
                            if(bneCategory != null){
                                getSearchItems(bneCategory.subCategory);
                                loadSubCategories(bneCategory.subCategory);
                                // Clears leftover search text so the new sub-categories are shown
                                // unfiltered.
                                searchBar.searchBox.setText("");
                            }
                        }
                    },req,true);
                }
            });
        }
        @Override
        public int getItemCount() {
            return categories.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public FNImageView imageView;
            public LinearLayout imageContainer;
            public FNTextView name;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView =  itemView.findViewById(R.id.image_icon);
                imageContainer = itemView.findViewById(R.id.image_container);
                name = itemView.findViewById(com.facebook.R.id.title);
            }
         }
    }

    /**
     * Builds one titled block per sub-category; an empty list leaves the container empty, and a
     * null list throws in the loop.
     */
    private void loadSubCategories(List<EOSubCategory> subCategories){
        // Old blocks are removed first, so both a category switch and a search result replace the
        // section rather than add to it.
        subCategoryContainer.removeAllViews();
        for(EOSubCategory subCategory : subCategories){
            View view  = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sub_category_layout,subCategoryContainer,false);
            FNTextView categoryName = view.findViewById(R.id.sub_category_name);
            categoryName.setText(subCategory.name);
            RecyclerView recyclerView = view.findViewById(R.id.sub_category_child_container);
            loadChildCategoriesWithRecyclerView(recyclerView, subCategory);
            subCategoryContainer.addView(view);
        }
    }

    private void loadChildCategoriesWithRecyclerView(RecyclerView recyclerView,EOSubCategory subCategory){
        // Child categories are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.removeAllViews();
        recyclerView.setLayoutManager(layoutManager);
        // Each child cell shows its name and an image with a dark-gray oval outline.
        childCategoryAdapter  = new FNRecyclerAdapter<>(getContext(),subCategory.childCategories,(view, item, position) -> {
                 FNTextView childName =  view.findViewById(R.id.sub_category_name);
                 FNUserImage nodeImage =  view.findViewById(R.id.sub_category_image);
                 childName.setText(item.name);
                FNUIUtil.setBackgroundOval(nodeImage,android.R.color.white, R.color.dark_gray,3);
                 nodeImage.setURL(item.imageUrl,R.drawable.error_userimg);
                 view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View data) {
                    // Opens the product list for the tapped child, passing its id as "categoryId".
                    CategoryProductsFragment productsFragment = new CategoryProductsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("headerTxt", "Products");
                    bundle.putLong("categoryId",item.id);
                    getHostActivity().updateFragment(productsFragment, bundle,true);
                  }
            });
        },R.layout.fragment_child_category_row_layout);
     recyclerView.setAdapter(childCategoryAdapter);
     }

    @Override
    public FNHttpRequest getRequest() {
        return createRequest();
    }

    @Override
    public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
        // The base handling runs first; then a non-null result is stored and bound, while a null
        // one leaves the previous state in place.
        super.onHttpSuccess(request, response);
         bneCategory = (BNECategory)response.resultObject();
        if(bneCategory != null){
            dataToView();
       }
    }

    /**
     * Builds the categories request, limited to the selected category if one is set.
     */
    private FNHttpRequest createRequest(){
        // Posts to the application's "categories" action URL and expects a BNECategory result (set
        // below).
        FNHttpRequest httpRequest= FNHttpUtil.initPostRequest("categories",sgApplication().actionURLs("categories"));
          // The Authorization header is added only when a user is signed in; otherwise the request
          // goes without it.
          if(currentUser() != null){
             httpRequest.addHeader("Authorization", currentUser().authToken);
          }
          // A fixed "test" entry is always put in the body.
          httpRequest.addToObjectHash("test","test");
         // No id is sent until a category has been tapped.
         if(selectedId != null ){
             httpRequest.addToObjectHash("id",selectedId);
         }
        httpRequest.setResultEntityType(BNECategory.class);
        return httpRequest;
    }

     /**
      * Lifts the given image 10 pixels over 200 ms at a constant speed and sets a pink circular
      * background on the item view.
      */
     public void slideUp(FNUserImage nodeImage, View item) {
        ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(nodeImage, "translationY", -10);
        // Load a custom drawable from resources
        Drawable customDrawable = FNUIUtil.getDrawable(R.drawable.circular_pink);
        item.setBackground(customDrawable);
        slideUpAnimator.setDuration(200); // Set the duration
        slideUpAnimator.setInterpolator(new LinearInterpolator());
        // Start the animation
        slideUpAnimator.start();
    }

    //SEARCH ADAPTER

    private void getSearchItems(List<EOSubCategory> items){
        // Copies the list into a new ArrayList, so later filtering reads a snapshot that stays
        // apart from the views.
        searchItems = new ArrayList<>();
        searchItems.addAll(items);
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused for every search.
        if(mListViewFilter == null)
            mListViewFilter = new FNListFilter();
         return mListViewFilter;
    }
    public class FNListFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<EOSubCategory> poolMembersList = new ArrayList<>();

            // With an empty constraint, the result is the live bneCategory.subCategory list
            // itself, with nothing pruned.
            if (FNObjectUtil.isEmpty(constraint)) {
                // If the constraint is empty, return the original list
                poolMembersList = bneCategory.subCategory;
            } else {
                ArrayList<EOSubCategory> filteredList = new ArrayList<>();

                // A child category matches only when its name equals the whole search text
                // exactly, with case counted, so searching "Oil" keeps a child named "Oil" but not
                // "Engine Oil" or "oil".
                for (EOSubCategory subCategory : searchItems) {
                    // Filter child categories based on names equal to the search text
                    ArrayList<EOSubCategory> filteredChildCategories = new ArrayList<>();
                    for (EOSubCategory childCategory : subCategory.childCategories) {
                        // Check if the child category's name matches the search text
                        if (constraint.toString().equals(childCategory.name)) {
                            filteredChildCategories.add(childCategory);
                        }
                    }

                    // If the filtered child categories list is not empty, add the sub-category
                    if (FNObjectUtil.isNonEmpty(filteredChildCategories)) {
                        // The source sub-category is copied rather than pruned in place, so
                        // searchItems keeps all of its children for the next search.
                        EOSubCategory copySubCategory = new EOSubCategory();
                        copySubCategory.id = subCategory.id;
                        copySubCategory.imageUrl = subCategory.imageUrl;
                        copySubCategory.name = subCategory.name;
                        copySubCategory.childCategories.addAll( filteredChildCategories);

                        // Add the modified copy to the filtered list
                        filteredList.add(copySubCategory);
                    }
                }

                // Sub-categories with no matching children are left out, so a search with no
                // matches shows an empty section.
                poolMembersList = filteredList;
            }

            filterResults.values = poolMembersList;
            filterResults.count = poolMembersList.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<EOSubCategory> tempItems =
                    (List<EOSubCategory>)results.values;
            int count = results.count;
            // Redraws the section from the filtered list; the count above is not needed because
            // loadSubCategories loops over the list.
            loadSubCategories(tempItems);
        }
    }

     /**
      * Rejoins a comma-separated address without its third part; for example, "A, B, C, D" splits
      * into "A", " B", " C", " D" and becomes "A,  B,  D", because the spaces after each comma are
      * kept and ", " is added between parts.
      */
     private String extractAddress(String adderss){
        // A null or empty address gives an empty string.
        if(isEmptyStr(adderss))
            return "";
        String[] data = adderss.split(",");
        StringBuilder stringBuilder = new StringBuilder();
        for(int pos=0; pos < data.length ; pos++){
             if(pos != 2){
                 stringBuilder.append(data[pos]);
                 // No separator is added after the last part.
                 if(pos == data.length - 1)
                     break;
                 stringBuilder.append(", ");
             }
        }
        return stringBuilder.toString();
     }

     private void getVehicleList(){
          // Only the first tap, or a tap after a null result, makes a request.
          if(vehicleArrayList == null) {
          final FNHttpRequest request = FNHttpUtil.initPostRequest("vehicleList", sgApplication().actionURLs("vehicleList"));
          if (currentUser() != null) {
              request.addHeader("Authorization", currentUser().authToken);
              request.addToObjectHash("id", currentUser().id);
          }
          // A TypeToken is used so the response is parsed as ArrayList<Vehicle> instead of a raw
          // list.
          Type type = new TypeToken<ArrayList<Vehicle>>() {}.getType();
          request.setResultEntityType(type);
          startHttpWorker(new IHttpCallback() {
              @Override
              public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
                  // The result is cached even when it is empty, so later taps show the bottom
                  // sheet with that list.
                  vehicleArrayList = (ArrayList<Vehicle>) response.resultObject();
                  // With at least one vehicle the picker opens; with none an alert is shown
                  // instead.
                  if (isNonEmpty(vehicleArrayList)) {
                      VehicleSummaryBottomSheetDialog vehicleSummaryBottomSheetDialog = new VehicleSummaryBottomSheetDialog(getHostActivity(), vehicleArrayList,2) {
                          @Override
                          public void dismissDialog(Vehicle vehicle) {
                              super.dismissDialog(vehicle);
                              // A null vehicle means the sheet closed without a choice, so the
                              // header and stored data stay as they were.
                              if(vehicle != null) {
                                  brandName.setText(vehicle.model.name);
                                  brandImage.setURL(vehicle.imageUrl, com.android.foundation.R.drawable.add_image);
                                  currentUser().vehicle = vehicle;
                                  // Stores the chosen vehicle as JSON under "VEHICLE_INFO" and
                                  // sets it on the current user.
                                  sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(vehicle));
                              }
                          }
                      };
                      vehicleSummaryBottomSheetDialog.show();
                  } else {
                      // The alert's only action is to close itself.
                      FNAlertDialog noVehicleAlertDialog = new FNAlertDialog() {
                          @Override
                          public void onClick(View v) {
                              this.dismiss();
                          }
                      };
                      noVehicleAlertDialog.show("No Vehicle Found");
                  }

              }
          }, request, true);
         }
         else{
             // The cached list is shown again with the same selection handling as after a fetch.
             VehicleSummaryBottomSheetDialog vehicleSummaryBottomSheetDialog = new VehicleSummaryBottomSheetDialog(getHostActivity(), vehicleArrayList,2) {
                 @Override
                 public void dismissDialog(Vehicle vehicle) {
                     super.dismissDialog(vehicle);
                     if(vehicle != null) {
                         brandName.setText(vehicle.model.name);
                         brandImage.setURL(vehicle.imageUrl, com.android.foundation.R.drawable.add_image);
                         currentUser().vehicle = vehicle;
                         sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(vehicle));
                     }
                 }
             };
             vehicleSummaryBottomSheetDialog.show();
         }
     }

}
