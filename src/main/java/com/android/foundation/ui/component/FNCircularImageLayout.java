/*
 * Shows an image clipped to a circle. It inflates a CardView-wrapped ImageView plus an FNImageView
 * set to circular mode. Each of the five image setters first sizes them from this view's layout
 * params. The image goes to the card path when isApiSupported is true and to the FNImageView
 * otherwise; here it is constant true. URL and URI loads on the card path use Picasso, resized to
 * the computed size, centre-cropped, with the default image as placeholder and error image.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.squareup.picasso.Picasso;

import org.apache.commons.text.StringEscapeUtils;

@SuppressWarnings({"unused"})
public class FNCircularImageLayout extends LinearLayout {

    private CardView cardView;
    private ImageView imageView;
    private FNImageView circularImageView;

    // Pixel size used for the card radius and the Picasso resize, recomputed at the start of every
    // image setter.
    private int imgWidth;
    private int imgHeight;
    private Drawable defaultImg;

    public FNCircularImageLayout(Context context) {
        this(context, null);

    }

    public FNCircularImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    // Both shorter constructors chain here, so init runs exactly once per instance.
    public FNCircularImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    // Attributes are loaded before inflation, which is possible because setDefaultImg only stores
    // a drawable and touches no view.
    private void init(AttributeSet attrs, int defStyle) {
        if (isInEditMode())
            return;
        loadAttributes(attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.circular_image_view, this, true);

        imageView = findViewById(R.id.image_view);
        cardView = findViewById(R.id.imageFrame);

        circularImageView = findViewById(R.id.fn_image_view);
        circularImageView.setCircular(true);
    }

    // With no attributes, or no defaultImg attribute, the noimage drawable becomes the default.
    // The array is recycled before the default is stored.
    private void loadAttributes(AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            setDefaultImg(FNUIUtil.getDrawable(R.drawable.noimage));
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.FNCircularImageLayout, defStyle, 0);

        Drawable defImg = a.getDrawable(R.styleable.FNCircularImageLayout_defaultImg);
        if (defImg == null)
            defImg = FNUIUtil.getDrawable(R.drawable.noimage);

        a.recycle();

        setDefaultImg(defImg);
    }

    // Reads layout params, so a setter called before the view has params uses the fallback size.
    // Any wrap_content, match_parent or zero side replaces both sides with the 50dp dimension, so
    // 120 by wrap_content becomes a 50dp square. The radius is half the larger side with integer
    // division, so 100 by 61 pixels gives 50.
    private void calculateSize() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        imgHeight = layoutParams == null ? 0 : layoutParams.height;
        imgWidth = layoutParams == null ? 0 : layoutParams.width;

        if (imgHeight == ViewGroup.LayoutParams.WRAP_CONTENT || imgHeight == ViewGroup.LayoutParams.MATCH_PARENT || imgHeight == 0 ||
                imgWidth == ViewGroup.LayoutParams.WRAP_CONTENT || imgWidth == ViewGroup.LayoutParams.MATCH_PARENT || imgWidth == 0)
            imgHeight = imgWidth = FNUIUtil.getDimensionInt(R.dimen._50dp);

        if (isApiSupported()) {
            cardView.setVisibility(View.VISIBLE);
            circularImageView.setVisibility(View.GONE);

            cardView.setRadius(Math.max(imgHeight, imgWidth) / 2);

        } else {
            cardView.setVisibility(View.GONE);
            circularImageView.setVisibility(View.VISIBLE);

            circularImageView.setSize(imgWidth, imgHeight);
        }
    }

    public void setImageBitmap(Bitmap bm) {
        calculateSize();

        if (isApiSupported())
            imageView.setImageBitmap(bm);
        else circularImageView.setImageBitmap(bm);
    }

    public void setDefaultImg(Drawable defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setDefaultImg(@DrawableRes int defaultImg) {
        this.defaultImg = FNUIUtil.getDrawable(defaultImg);
    }

    public void setImageResource(@DrawableRes int resId) {
        calculateSize();

        if (isApiSupported())
            imageView.setImageResource(resId);
        else
            circularImageView.setImageResource(resId);
    }

    // For an empty URI the default image is set directly, and the Picasso request is still made
    // afterwards.
    public void setImageURI(Uri uri) {
        calculateSize();

        if (isApiSupported() == false)
            circularImageView.setURI(uri, defaultImg);
        else {
            if (FNObjectUtil.isEmpty(uri))
                imageView.setImageDrawable(defaultImg);

            Picasso.get().load(uri)
                    .resize(imgWidth, imgHeight)
                    .centerCrop()
                    .placeholder(defaultImg)
                    .error(defaultImg)
                    .into(imageView);
        }
    }

    public void setImageDrawable(Drawable img) {
        calculateSize();

        if (isApiSupported())
            imageView.setImageDrawable(img);
        else
            circularImageView.setImageDrawable(img);
    }

    // An empty URL shows the default image and returns without a request. Otherwise HTML entities
    // are unescaped first, so a URL carrying &amp; is loaded with a plain &.
    public void setImageUrl(String imageUrl) {
        calculateSize();

        if (isApiSupported() == false)
            circularImageView.setURL(imageUrl, defaultImg);
        else {
            if (FNObjectUtil.isEmpty(imageUrl)) {
                imageView.setImageDrawable(defaultImg);
                return;
            }

            Picasso.get().load(StringEscapeUtils.unescapeHtml3(imageUrl))
                    .resize(imgWidth, imgHeight)
                    .centerCrop()
                    .placeholder(defaultImg)
                    .error(defaultImg)
                    .into(imageView);
        }

    }

    // Chooses the path in every setter and in calculateSize. Because it returns true, the
    // FNImageView stays hidden and the card is shown.
    public boolean isApiSupported() {
        return true;
    }

}
