/*
 * Loads bundled TrueType fonts from the app's assets and applies them to TextViews. Text fonts
 * come from fonts/<fontName>/, where <fontName> is the fontName string resource, and each FontType
 * maps to one file name. getFontTypeFace loads a file through initFont on first request and keeps
 * it in a static field, so later calls reuse the same Typeface. setFontTypeFace resolves a style
 * and applies it. A separate icon font is loaded from a fixed path by getIconTypeFace and cached
 * the same way.
 */
package com.android.foundation.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.logger.FNExceptionUtil;

public final class FNFontUtil {

    /**
     * Styles callers may request; each constant has its own cached Typeface field and file name
     * below, and the int overload of setFontTypeFace maps style codes onto them.
     */
    public enum FontType {
        FONT_REGULAR,
        FONT_BOLD,
        FONT_ITALIC,
        FONT_BOLD_ITALIC,
        FONT_SEMIBOLD,
        FONT_SEMIBOLD_ITALIC,

        FONT_LIGHT_ITALIC,
        FONT_EXTRALIGHT_ITALIC,

        FONT_BLACK,
        FONT_BLACK_ITALIC,
        FONT_EXTRA_LIGHT,
        FONT_LIGHT
    }

    /**
     * Per-style cache that stays null until a load succeeds; a failed load leaves it null, so the
     * next request tries again.
     */
    private static Typeface mFontRegular;
    private static Typeface mFontBold;
    private static Typeface mFontItalic;
    private static Typeface mFontBoldItalic;
    private static Typeface mFontSemiBold;
    private static Typeface mFontSemiBoldItalic;

    private static Typeface mFontLightItalic;
    private static Typeface mFontExtraLightItalic;

    private static Typeface mFontBlack;
    private static Typeface mFontBlackItalic;
    private static Typeface mFontExtraLight;
    private static Typeface mFontLight;

    //List of font files.
    private static String FONT_Regular = "Regular.ttf" ;
    /**
     * File names are relative to the folder built in initFont, e.g. FONT_Bold resolves to
     * fonts/<fontName>/Bold.ttf.
     */
    private static String FONT_Bold = "Bold.ttf" ;
    private static String FONT_Italic = "Italic.ttf";

    private static String FONT_Bold_Italic = "BoldItalic.ttf";
    private static String FONT_Semi_Bold = "Semibold.ttf";
    private static String FONT_Semi_Bold_Italic = "SemiboldItalic.ttf";

    private static String FONT_Light_Italic = "LightItalic.ttf";

    private static String FONT_ExtraLight_Italic = "ExtraLightItalic.ttf";

    private static String FONT_BLACK = "Black.ttf";
    private static String FONT_BLACK_ITALIC = "BlackItalic.ttf";
    private static String FONT_EXTRA_LIGHT = "ExtraLight.ttf";
    private static String FONT_LIGHT = "Light.ttf";

    //Icon file
    private static String ICON_FILE = "fonts/fontawesome-webfont.ttf";
    /**
     * Cached icon font; unlike the text fonts, its path does not depend on the fontName resource.
     */
    private static Typeface mFontTypeface;

    /**
     * Open the particular font from the assets folder.
     * @param fontName  Name of the font to be open
     * @return Typeface of font, which was placed inside the assets folder.
     */
    public static Typeface initFont(String fontName) {
        // The asset path joins the font folder resource with the given file name, e.g.
        // Semibold.ttf becomes fonts/<fontName>/Semibold.ttf.
        AssetManager mAssetManager = FNApplicationHelper.application().getAssets();
        String fontPath = "fonts/" + FNStringUtil.getStringForID(R.string.fontName) + "/";
        try {
            return Typeface.createFromAsset(mAssetManager, fontPath + fontName);
        } catch (Exception e) {
            // Any load failure is logged and turned into null, which setFontTypeFace treats as
            // keeping the view's current typeface.
            FNExceptionUtil.logException("Error while loading fonts from path: " + fontPath + ". Error: " + e.getMessage(), false);
            return null;
        }
    }
    /**
     * Returns the cached Typeface for the style, loading it via initFont on first use; the result
     * is null if the file could not be loaded.
     */
    private static Typeface getFontTypeFace(FontType fontType) {
        switch (fontType) {
            case FONT_BOLD:
                if (mFontBold == null) {
                    mFontBold = initFont(FONT_Bold);
                }
                return mFontBold;

            case FONT_ITALIC:
                if (mFontItalic == null) {
                    mFontItalic = initFont(FONT_Italic);
                }
                return mFontItalic;

            case FONT_BOLD_ITALIC:
                if (mFontBoldItalic == null) {
                    mFontBoldItalic = initFont(FONT_Bold_Italic);
                }
                return mFontBoldItalic;

            case FONT_SEMIBOLD:
                if (mFontSemiBold == null) {
                    mFontSemiBold = initFont(FONT_Semi_Bold);
                }
                return mFontSemiBold;

            case FONT_SEMIBOLD_ITALIC:
                if (mFontSemiBoldItalic == null) {
                    mFontSemiBoldItalic = initFont(FONT_Semi_Bold_Italic);
                }
                return mFontSemiBoldItalic;

            case FONT_LIGHT_ITALIC:
                if (mFontLightItalic == null) {
                    mFontLightItalic = initFont(FONT_Light_Italic);
                }
                return mFontLightItalic;

            case FONT_EXTRALIGHT_ITALIC:
                if (mFontExtraLightItalic == null) {
                    mFontExtraLightItalic = initFont(FONT_ExtraLight_Italic);
                }
                return mFontExtraLightItalic;

            case FONT_BLACK:
                if (mFontBlack == null) {
                    mFontBlack = initFont(FONT_BLACK);
                }
                return mFontBlack;

            case FONT_BLACK_ITALIC:
                if (mFontBlackItalic == null) {
                    mFontBlackItalic = initFont(FONT_BLACK_ITALIC);
                }
                return mFontBlackItalic;

            case FONT_EXTRA_LIGHT:
                if (mFontExtraLight == null) {
                    mFontExtraLight = initFont(FONT_EXTRA_LIGHT);
                }
                return mFontExtraLight;

            case FONT_LIGHT:
                if (mFontLight == null) {
                    mFontLight = initFont(FONT_LIGHT);
                }
                return mFontLight;

            case FONT_REGULAR:
            default:
                if (mFontRegular == null) {
                    mFontRegular = initFont(FONT_Regular);
                }
                return mFontRegular;
        }
    }

    /**
     * Maps an integer style code to a FontType: Typeface.BOLD, ITALIC and BOLD_ITALIC keep their
     * platform meaning, 4 to 11 select the extra weights, and any other value, including
     * Typeface.NORMAL, falls back to regular. For example, 9 selects FONT_BLACK_ITALIC and so
     * BlackItalic.ttf.
     */
    public static void setFontTypeFace(TextView textView, int fontType) {
        switch (fontType) {
            case Typeface.BOLD:
                setFontTypeFace(textView,FontType.FONT_BOLD);
                break;
            case Typeface.ITALIC:
                setFontTypeFace(textView,FontType.FONT_ITALIC);
                break;
            case Typeface.BOLD_ITALIC:
                setFontTypeFace(textView,FontType.FONT_BOLD_ITALIC);
                break;
            // additional fonts
            case 4:
                setFontTypeFace(textView,FontType.FONT_SEMIBOLD);
                break;
            case 5:
                setFontTypeFace(textView,FontType.FONT_SEMIBOLD_ITALIC);
                break;
            case 6:
                setFontTypeFace(textView,FontType.FONT_LIGHT_ITALIC);
                break;
            case 7:
                setFontTypeFace(textView,FontType.FONT_EXTRALIGHT_ITALIC);
                break;
            case 8:
                setFontTypeFace(textView,FontType.FONT_BLACK);
                break;
            case 9:
                setFontTypeFace(textView,FontType.FONT_BLACK_ITALIC);
                break;
            case 10:
                setFontTypeFace(textView,FontType.FONT_EXTRA_LIGHT);
                break;
            case 11:
                setFontTypeFace(textView,FontType.FONT_LIGHT);
                break;
            default:
                setFontTypeFace(textView,FontType.FONT_REGULAR);
                break;
        }



    }


    /**
     * The style is applied only when its font loaded; a null Typeface leaves the view unchanged.
     * Exceptions, such as one from a null textView, are printed rather than thrown.
     */
    public static void setFontTypeFace(TextView textView,FontType fontType) {
        try {
            Typeface newfont = getFontTypeFace(fontType);
            if(newfont != null){
                textView.setTypeface(newfont);

            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /****************************************Icon Font***************************************/

    /**
     *Returns font object of icon.
     * @return Typeface  icon font object
     */
    public static Typeface getIconTypeFace(){

            // Loaded once on the first call; createFromAsset failures are not caught here, so they
            // reach the caller and the cache stays null.
            if(mFontTypeface == null){
                mFontTypeface = Typeface.createFromAsset(FNApplicationHelper.application().getAssets(), ICON_FILE);
            }
        return mFontTypeface;
    }




}
