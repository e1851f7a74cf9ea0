/*
 * A TextView that applies an optional font style from the fnFontStyle XML attribute through
 * FNFontUtil and falls back to the text_color resource when no text colors are set. Each
 * constructor chains to the three-argument one, which reads attributes before init() applies them.
 */
package com.android.foundation.ui.component;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;
import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;

/**
 * This class is used as font name and size specific TextView
 */
public class FNTextView extends AppCompatTextView {

  /**
   * Null unless fnFontStyle is given in XML, so no typeface is forced on views that omit it.
   */
  private Integer fontStyle;

  public FNTextView(Context context) {
    this(context, null);
  }


  public FNTextView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }


  public FNTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(attrs);
    init();
  }


  private void loadAttributes(AttributeSet attrs) {

    if (attrs != null) {

      TypedArray a = getContext()
          .obtainStyledAttributes(attrs, R.styleable.FNTextView);
      if (a.hasValue(R.styleable.FNTextView_fnFontStyle)) {
        fontStyle = a.getInt(R.styleable.FNTextView_fnFontStyle, 0);
      }
      a.recycle();
    }
  }


  private void init() {

    // Skips font and color loading in the layout preview.
    if(isInEditMode()) return;

    if (fontStyle != null) {
      FNFontUtil.setFontTypeFace(this,fontStyle);
    }
    if (getTextColors() == null) {
      setTextColor(FNUIUtil.getColor(R.color.text_color));
    }
  }


  public void setTypeFace(FNFontUtil.FontType fontType) {
    FNFontUtil.setFontTypeFace(this,fontType);
  }

  /**
   * Passes the argument to FNUIUtil.getDimension and applies the result in raw pixels, so no
   * further density scaling happens.
   */
  public void setTextDimen(int dimens){
    super.setTextSize(COMPLEX_UNIT_PX, FNUIUtil.getDimension(dimens));
  }

  @Override
  public void setTextSize(float size) {
    super.setTextSize(COMPLEX_UNIT_DIP, size);
  }
}
