/*
 * Wraps an AppCompat image view so that images are loaded through Picasso from a URL, Uri, file or
 * drawable resource, with a fallback drawable if the load fails. Each setter stores its source and
 * fallback, then calls loadImage, which picks one source, sizes the request from evaluateSize and
 * applies the optional circle transform. The source fields and the size fields persist between
 * calls, so later loads reuse whatever earlier calls left behind.
 */
package com.android.foundation.ui.component;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.foundation.R;
import com.android.foundation.util.CircleTransform;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import org.apache.commons.text.StringEscapeUtils;

public class FNImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Read from the isCircular XML attribute in init, and changed by setCircular or
     * setImageResource; it takes effect on the next load.
     */
    private boolean isCircular = false;
    private File file;
    private android.net.Uri uri;
    private String url;
    private Drawable defaultImg;
    /**
     * Target size in pixels for the Picasso resize; zero means not yet decided. imgRes zero means
     * no resource is set.
     */
    private int imgWidth,imgHeight,imgRes;
    public FNImageView(android.content.Context context, android.util.AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(attrs,defStyleAttr);
    }

    public FNImageView(android.content.Context context) {
        this(context, null);
    }

    public FNImageView(android.content.Context context, android.util.AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(android.util.AttributeSet attrs, int defStyleAttr) {
        // In the layout editor the styled attributes and the default drawable are skipped, so
        // isCircular stays false and defaultImg stays null there.
        if(isInEditMode()){return;}
        if(attrs!=null){
            android.content.res.TypedArray a =getContext().obtainStyledAttributes(attrs,R.styleable.FNImageView,defStyleAttr,0);
            isCircular=a.getBoolean(R.styleable.FNImageView_isCircular,false);
            a.recycle();
        }
        this.file=null;
        this.uri=null;
        this.url=null;
        // Default fallback shown when a source fails or when no source is set.
        this.defaultImg= FNUIUtil.getDrawable(R.drawable.noimage);
    }

    public void setURI(Uri uri,int errorImage) {
        this.setURI(uri, FNUIUtil.getDrawable(errorImage));
    }

    @Override
    @Deprecated
    //Use setURI for image loading.
    public void setImageURI(Uri uri) {
        // Sets the Uri directly on the view, without Picasso, resizing, the circle transform or a
        // fallback.
        super.setImageURI(uri);
    }

    public void setURI(Uri uri,Drawable errorImage) {
        this.url = null;
        this.uri = uri;
        this.defaultImg = errorImage;
        this.loadImage();
    }

    public void setURL(String url,int errorImage) {
        this.setURL(url, FNUIUtil.getDrawable(errorImage));
    }
    public void setURL(String url,Drawable errorImage) {
        // HTML entities in the URL are unescaped before loading, so "&amp;" in a query becomes
        // "&". The uri and file fields are left as they are.
        this.url = StringEscapeUtils.unescapeHtml3(url);
        this.defaultImg = errorImage;
        this.loadImage();
    }

    public void setImageFile(File file, int errorImage) {
        this.setImageFile(file, FNUIUtil.getDrawable(errorImage));
    }
    public void setImageFile(File file, Drawable errorImage) {
        this.url = null;
        this.uri = null;
        this.file = file;
        this.defaultImg = errorImage;
        this.loadImage();
    }

    public void setImageResource(int imgRes, boolean isCircular) {
        this.isCircular = isCircular;
        this.url = null;
        this.uri = null;
        this.file = null;
        this.imgRes = imgRes;
        this.loadImage();
    }

    private void loadImage(){
        // Fills any zero target size from the layout params before the request is built.
        evaluateSize();
        RequestCreator requestCreator=null;
        Picasso picaso=Picasso.get();

        // Only the first source found is loaded, in this order: a non-empty url, then uri, then
        // file, then a non-zero resource id.
        if(FNObjectUtil.isNonEmptyStr(url)){
            requestCreator =picaso.load(url);
        }else if(uri!=null){
            requestCreator = picaso.load(uri);
        }else if(file!=null){
            requestCreator = picaso.load(file);
        } else if (imgRes != 0) {
            requestCreator = picaso.load(imgRes);
        }

        if(requestCreator!=null) {
            // Resizing runs only when both sizes are positive. Picasso requires centerCrop or
            // centerInside after resize, and CENTER_INSIDE is the only scale type that maps to
            // centerInside.
            if (imgWidth > 0 && imgHeight > 0) {
                requestCreator.resize(imgWidth, imgHeight);
                if(this.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
                    requestCreator.centerInside();
                }else{
                    requestCreator.centerCrop();
                }
            }

            if (isCircular) {
                requestCreator.transform(new CircleTransform());
            }
            // The load runs asynchronously; defaultImg replaces the image if the load fails.
            requestCreator.error(defaultImg).into(this);
        }else{
            // With no source at all, the fallback is shown straight away.
            setImageDrawable(defaultImg);
        }
    }

    public void setCircular(boolean isCircular) {
        this.isCircular = isCircular;
    }

    /**
     * Explicit sizes win over layout params, because evaluateSize only fills sizes that are still
     * zero.
     */
    public void setSize(int width,int height){
        this.imgHeight=height;
        this.imgWidth=width;
    }

    /**
     * For example, width 200 and height WRAP_CONTENT gives imgWidth 200 and imgHeight set to the
     * _50dp dimension. When both are WRAP_CONTENT or MATCH_PARENT, no size is set. Without layout
     * params, as before the view is added to a parent, nothing changes.
     */
    public void evaluateSize(){
        if(getLayoutParams()==null){return;}
        if((getLayoutParams().width==ViewGroup.LayoutParams.WRAP_CONTENT ||
                getLayoutParams().width==ViewGroup.LayoutParams.MATCH_PARENT)&&
            (getLayoutParams().height==ViewGroup.LayoutParams.WRAP_CONTENT ||
                    getLayoutParams().height==ViewGroup.LayoutParams.MATCH_PARENT)){
            //No Resize.
        }else {
            if (imgWidth == 0) {
                imgWidth = (getLayoutParams().width > 0)?getLayoutParams().width:FNUIUtil.getDimensionInt(R.dimen._50dp);
            }
            if (imgHeight == 0) {
                imgHeight = (getLayoutParams().height > 0)?getLayoutParams().height:FNUIUtil.getDimensionInt(R.dimen._50dp);
            }
        }
    }

    public void doTransition(){
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in));
    }

    public void doTransitionOut(){
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out));
    }

}
