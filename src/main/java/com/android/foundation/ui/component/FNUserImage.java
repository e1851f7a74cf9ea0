/*
 * A compound view that shows a user picture as a circle, or a coloured frame with initials. Each
 * setter records an image source and calls loadImage, which takes the first source that is set in
 * the order url, uri, file, resource id. It loads that source through Picasso with a circular
 * transform, and shows the default drawable when no source is set. If a load fails and initials
 * were given, the initials frame replaces the picture. The two child views are swapped by
 * visibility, so only one is visible at a time. A click can open a shared-element transition to a
 * full image screen.
 */
package com.android.foundation.ui.component;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.filepicker.helper.FNImageUtil;
import com.android.foundation.ui.activities.FNImageTransitionActivity;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.CircleTransform;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import org.apache.commons.text.StringEscapeUtils;

public class FNUserImage extends LinearLayout {

    private Uri uri;
    private Drawable defaultImg;
    private String url;

    private FNImageView userImg;
    private FNFrameIcon userAlphaImg;

    private final FNOnClickListener transitionalListener = this::doTransition;
    /**
     * Filled once by evaluateSize and reused for every later load; zero means no resize.
     */
    private int imgWidth, imgHeight;
    private File file;
    private int imgRes;

    public FNUserImage(Context context) {
        this(context, null);
    }

    public FNUserImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNUserImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Sizes of zero or below are ignored, which also covers a missing layout attribute that is
     * read as 0.
     */
    public void setFrameSize(float size) {
        if(size <= 0)
            return;

        userAlphaImg.setFramePixel(size);
    }

    public void setIconSize(float size) {
        if(size <= 0)
            return;

        userAlphaImg.setIconPixel(size);
    }

    public void setURI(Uri uri, int defImg) {
        setURI(uri, FNUIUtil.getDrawable(defImg));
    }

    /**
     * Clears url because it outranks uri in loadImage; a file or resource id set earlier stays but
     * ranks below uri.
     */
    public void setURI(Uri uri, Drawable defImg) {
        this.url = null;
        this.uri = uri;
        this.defaultImg = defImg;
        loadImage();
    }

    public void setImageFile(File file, int defImg) {
        setImageFile(file, FNUIUtil.getDrawable(defImg));
    }

    /**
     * Clears url, but a uri set earlier still outranks the file in loadImage.
     */
    public void setImageFile(File file, Drawable defImg) {
        this.url = null;
        this.file = file;
        this.defaultImg = defImg;
        loadImage();
    }

    public void setImageDrawable(int drawableId) {
        Drawable drawable = FNUIUtil.getDrawable(drawableId);
        setImageDrawable(drawable);
    }

    /**
     * Shows the drawable and hides the initials frame; nothing changes when FNObjectUtil.isEmpty
     * reports the drawable empty.
     */
    public void setImageDrawable(Drawable drawable) {
        if(!FNObjectUtil.isEmpty(drawable)) {
            userImg.setImageDrawable(drawable);
            userImg.setVisibility(View.VISIBLE);
            userAlphaImg.setVisibility(View.GONE);
        }
    }

    public void setURL(String url) {
        setURL(url, R.drawable.noimage);
    }

    public void setURL(String url, int defImg) {
        setURL(url, FNUIUtil.getDrawable(defImg));
    }

    public void setURL(String url, Drawable defImg) {
        //Converts HTML entities such as &amp; in the URL back to plain characters
        this.url = StringEscapeUtils.unescapeHtml3(url);
        this.defaultImg = defImg;
        loadImage();
    }

    public void setURL(String url, String name) {
        setURL(url, name, R.drawable.noimage);
    }

    public void setURL(String url, String name, int defImg) {
        setURL(url, name, FNUIUtil.getDrawable(defImg));
    }

    /**
     * When FNImageUtil.isAlphaImg accepts the url and a name is given, the initials frame is shown
     * at once with no load and defImg is not stored; otherwise the initials go to loadImage as the
     * error fallback.
     */
    public void setURL(String url, String name, Drawable defImg) {
        //Converts escaped HTML back if present in URL
        this.url = StringEscapeUtils.unescapeHtml3(url);
        String initials = FNImageUtil.imageInitials(name);
        if(FNImageUtil.isAlphaImg(this.url) && FNObjectUtil.isNonEmptyStr(name)) {
            userImg.setVisibility(GONE);
            userAlphaImg.setVisibility(VISIBLE);
            userAlphaImg.setFrameColor(FNImageUtil.imageColor(initials));
            userAlphaImg.setIcon(initials);
        }
        else {
            this.defaultImg = defImg;
            loadImage(initials);
        }
    }

    /**
     * Clears url only, so a uri or file set earlier still takes priority over the resource.
     */
    public void setImageResource(int resId) {
        this.url = null;
        this.imgRes = resId;
        loadImage();
    }

    private void loadImage() {
        loadImage(null);
    }

    private void loadImage(String initials) {
        // Switches back to the image view first so an earlier initials display does not stay
        // visible.
        userAlphaImg.setVisibility(GONE);
        userImg.setVisibility(VISIBLE);

        evaluateSize();

        Picasso picasso = Picasso.get();

        RequestCreator picCreator = null;

        if(FNObjectUtil.isNonEmptyStr(url))
            picCreator = picasso.load(url);
        else if(uri != null)
            picCreator = picasso.load(uri);
        else if(file != null)
            picCreator = picasso.load(file);
        else if(imgRes != 0)
            picCreator = picasso.load(imgRes);

        if(picCreator != null) {
            // Resizes and centre-crops only when evaluateSize found both sides, so the square is
            // cropped before the circle transform.
            if (imgWidth > 0 && imgHeight > 0)
                picCreator.resize(imgWidth, imgHeight).centerCrop();

            // On failure error_userimg is shown, and the callback may then replace it with the
            // initials frame.
            picCreator.transform(new CircleTransform()).error(R.drawable.error_userimg).into(userImg, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception ex) {
                    // Fall back to the initials icon when the image can't be loaded
                    if(FNObjectUtil.isNonEmptyStr(initials)) {
                        userImg.setVisibility(GONE);
                        String alphaInitials = FNImageUtil.imageInitials(initials);
                        userAlphaImg.setVisibility(VISIBLE);
                        userAlphaImg.setFrameColor(FNImageUtil.imageColor(alphaInitials));
                        userAlphaImg.setIcon(alphaInitials);
                    }
                }
            });
        }
        else
            setImageDrawable(defaultImg);

    }

    /**
     * Returns early without layout params or when both sides are WRAP_CONTENT or MATCH_PARENT;
     * otherwise a fixed side gives its pixel size and a flexible side falls back to _50dp, e.g.
     * width 120px with wrapped height gives 120 by the _50dp size. Sizes already set are kept.
     */
    public void evaluateSize() {
        if(getLayoutParams() == null)
            return;

        if((getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT || getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)
                && (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT || getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT)) {
            return;
        }

        if (imgWidth == 0)
            imgWidth = (getLayoutParams().width > 0) ? getLayoutParams().width : FNUIUtil.getDimensionInt(R.dimen._50dp);

        if (imgHeight == 0)
            imgHeight = (getLayoutParams().height > 0) ? getLayoutParams().height : FNUIUtil.getDimensionInt(R.dimen._50dp);
    }

    public void setTransitional(boolean transitional) {
        // Passing false leaves any listener already set in place.
        if(transitional) {
            this.userImg.setOnClickListener(this.transitionalListener);
        }
    }

    private void doTransition(View sharedView) {
        // Starts the image screen from the activity the application helper reports and passes only
        // url; after setURI, setImageFile or setImageResource the extra is null because those
        // setters clear url.
        FNActivity activity = FNApplicationHelper.application().getActivity();
        Intent intent = new Intent(activity, FNImageTransitionActivity.class);
        intent.putExtra("imageUrl", this.url);
        final ActivityOptions opts = ActivityOptions.makeSceneTransitionAnimation(activity, sharedView, ViewCompat.getTransitionName(sharedView));

        userImg.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));
        activity.startActivity(intent, opts.toBundle());
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Skips inflation in the layout editor, so the child views stay null there and the setters
        // cannot be used.
        if(isInEditMode())
            return;

        LayoutInflater.from(getContext()).inflate(R.layout.fn_user_imageview, this, true);

        userImg = findViewById(R.id.userImg);
        userAlphaImg = findViewById(R.id.userAlphaImg);

        file = null;
        uri = null;
        url = null;
        defaultImg = FNUIUtil.getDrawable(R.drawable.noimage);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        if(attrs == null) {
            return;
        }

        // Sizes and the transition flag are applied through the normal setters, then the
        // TypedArray is recycled as the platform requires.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.FNUserImage);
        float fdim = t.getDimension(R.styleable.FNUserImage_frameDimen, 0);
        float idim = t.getDimension(R.styleable.FNUserImage_iconDimen, 0);
        this.setFrameSize(fdim);
        this.setIconSize(idim);
        this.setTransitional(t.getBoolean(R.styleable.FNUserImage_isTransitional, false));
        t.recycle();
    }
}
