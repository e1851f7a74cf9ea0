package com.android.foundation.helper;

import android.view.View;

import com.android.foundation.util.FNObjectUtil;

/**
 * <p>
 * The helper class of {@link FNObjectUtil} that provides <i>default</i>
 * implementation for the <b>utility</b> methods given in
 * {@link FNObjectUtil} so that the methods of the class inheriting this
 * interface are available for common use.
 * </p>
 */
public interface IObjectHelper {

    /**
     * These delegate to FNObjectUtil, so the emptiness rules are the ones FNObjectUtil defines.
     */
    default boolean isEmpty(Object object) {
        return FNObjectUtil.isEmpty(object);
    }

    default boolean isNonEmpty(Object object) {
        return FNObjectUtil.isNonEmpty(object);
    }

    default boolean isEmptyStr(String str) {
        return FNObjectUtil.isEmptyStr(str);
    }

    default boolean isNonEmptyStr(String str) {
        return FNObjectUtil.isNonEmptyStr(str);
    }

    /**
     * The check is applied to the view's content.
     */
    default boolean isEmptyView(View view) {
        return FNObjectUtil.isEmptyView(view);
    }

    /**
     * Returns the text that FNObjectUtil extracts from the given view.
     */
    default String getTextFromView(View view) {
        return FNObjectUtil.getTextFromView(view);
    }
}
