/*
 * Base class for the app's fragments. It routes the ISGApplicationHelper methods to the
 * SGApplication instance, so subclasses reach the current user and the cart through
 * sgApplication(). It also puts the cart behind a login step and fills a banner strip whose taps
 * go to openPageFromBanner.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.EOBannerItem;
import com.app.smartgarage.entity.EOCurrentUser;
import com.app.smartgarage.helper.ISGApplicationHelper;
import com.example.smargarage.R;

import java.util.ArrayList;

public abstract class SGFragment extends FNFragment implements ISGApplicationHelper {

    @Override
    public SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    @Override
    public EOCurrentUser currentUser() {
        return  sgApplication().getCurrentUser();
    }

    @Override
    public int cartItemsCount() {
        // A missing cart counts as 0 items, and the application is not asked for a count.
        return sgApplication().eoCart() == null ? 0 : sgApplication().cartItemCount();
    }

    @Override
    public void openCartFragment() {
        // With no saved login info, the cart opens only after the login dialog succeeds; otherwise
        // it opens at once.
        if(isEmptyStr(sgApplication().getSavedLoginInfo())){
            Bundle loginBundle = new Bundle();
            loginBundle.putString("headerTxt", "Enter Phone Number");
            LoginFragment loginFragment = new LoginFragment(getHostActivity()){
                @Override
                public void onLoginSuccess() {
                    // The dialog's own success handling runs before the cart is opened.
                    super.onLoginSuccess();
                    Bundle args = new Bundle();
                    args.putString("headerTxt", "Cart");
                    getHostActivity().updateFragment(new CartFragment(), args, true);
                }
            };
            loginFragment.show();
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("headerTxt", "Cart");
            getHostActivity().updateFragment(new CartFragment(), bundle, true);
        }
    }

    public void loadBanners(final ArrayList<EOBannerItem> eoBannerItems, LinearLayout bannerLayout) {
        // When the list is empty, the layout is left as it was, old banners included.
        if(isNonEmpty(eoBannerItems)){
            if (bannerLayout == null) {
                return;
            }
            // Clearing first keeps repeated loads from stacking duplicate banners.
            bannerLayout.removeAllViews();
            for (final EOBannerItem bannerItem : eoBannerItems) {
                // The layout is passed as parent for the layout params, but the view is not
                // attached; addView attaches it.
                View sliderItemView = LayoutInflater.from(getContext()).inflate(R.layout.slidingimages_layout, bannerLayout, false);
                FNImageView categoryIV = sliderItemView.findViewById(com.facebook.R.id.image);
                categoryIV.setURL(bannerItem.imageUrl, R.drawable.noimage);
                bannerLayout.addView(sliderItemView);
                sliderItemView.setOnClickListener(new FNOnClickListener() {
                    @Override
                    public void execute(View view) {
                        openPageFromBanner(bannerItem);
                    }
                });
            }
        }
    }

    /**
     * The body is empty here, so banner taps do nothing unless a subclass overrides this.
     */
    public void openPageFromBanner(EOBannerItem eoBannerItem){

    }
}
