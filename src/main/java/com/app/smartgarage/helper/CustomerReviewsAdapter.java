/*
 * Builds one pager page per customer review. Each page inflates a row layout and fills it with the
 * reviewer's image, review date, comment and name. It then gives the card rounded corners and a
 * frame around the image before adding the page to the container.
 */
package com.app.smartgarage.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.CustomerReview;
import com.example.smargarage.R;

import java.util.ArrayList;

public class CustomerReviewsAdapter extends BannerAdaptor {
    public CustomerReviewsAdapter(final Context context, final ArrayList<?> list) {
        super(context, list);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Every list element must be a CustomerReview; any other type throws ClassCastException
        // here.
        final CustomerReview review = (CustomerReview) this.list.get(position);
        final View view = this.inflater.inflate(R.layout.customer_reviews_row_layout, container, false);
        final FNUserImage imageView = (FNUserImage) view.findViewById(R.id.user_image);
        imageView.setURL(review.imageUrl, R.drawable.error_userimg);

        final FNTextView reviewDate = (FNTextView) view.findViewById(R.id.review_date);
        reviewDate.setText(review.reviewDate());

        final FNTextView comment = (FNTextView) view.findViewById(R.id.comment);
        comment.setText(review.comment);

        final FNTextView customerName = (FNTextView) view.findViewById(R.id.customer_name);
        customerName.setText(review.reviewerName());

        float cornerRadius = FNUIUtil.getDimension(R.dimen._5dp);
        // Eight equal values, an x and y radius for each of the four corners, so every corner gets
        // the same rounding.
        float[] cornerRadii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        FNUIUtil.setBackgroundRound(view.findViewById(R.id.cardViewLayout),
                R.color.white, R.color.lighterGrey, 2, cornerRadii);
        FNUIUtil.setBackgroundOval(imageView, android.R.color.white, R.color.gray, 10);
        // The page adds itself to the container, and the returned view is the object the pager
        // later passes back to identify this page.
        container.addView(view);
        return view;
    }
}
