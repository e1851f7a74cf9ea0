/*
 * Lazily created singleton that holds the logged-in user and the raw login response. It checks
 * each against an expected type before handing it out. The user type is resolved once, in the
 * private constructor, from a string resource. reset clears both stored values but keeps the
 * resolved class.
 */
package com.android.foundation.factory;

import com.android.foundation.R;
import com.android.foundation.entity.FNUser;
import com.android.foundation.util.FNStringUtil;

public final class FNUserFactory {

    private static volatile FNUserFactory mFactory;
    private volatile Object mLoginResponse;
    private volatile FNUser mLoggedInUser;
    private Class<?> mUserClass;

    public static FNUserFactory factory() {
        if (mFactory == null) {
            synchronized (FNUserFactory.class) {
                if (mFactory == null) {
                    mFactory = new FNUserFactory();
                }
            }
        }
        return mFactory;
    }

    private FNUserFactory() {
        // The user class name comes from a string resource; it stays null if the class is missing.
        try {
            mUserClass = Class.forName(FNStringUtil.getStringForID(R.string.user_class));
        } catch (ClassNotFoundException ignored) {
        }
    }

    public Class<?> userClass() {
        return mUserClass;
    }

    public void setLoggedInUser(FNUser user) {
        mLoggedInUser = user;
    }

    public <T> T getLoggedInUser() {
        T t = null;
        try {
            // When a user is set but mUserClass is null, isInstance throws NullPointerException.
            // The catch swallows it, so the caller gets null, the same as when no user is stored.
            if (isUserAvailable() && mUserClass.isInstance(mLoggedInUser)) {
                t = (T) mUserClass.cast(mLoggedInUser);
            }
        } catch (Exception ignored) {
        }
        return t;
    }

    public boolean isUserAvailable() {
        return mLoggedInUser != null;
    }

    public void setLoginResponse(Object loginResponse) {
        mLoginResponse = loginResponse;
    }

    public <T> T getLoginResponse(Class<T> clazz) {
        T t = null;
        try {
            // Yields null when nothing is stored or the stored response is not an instance of
            // clazz.
            if (mLoginResponse != null && clazz.isInstance(mLoginResponse)) {
                t = clazz.cast(mLoginResponse);
            }
        } catch (Exception ignored) {
        }
        return t;
    }

    public void reset() {
        mLoginResponse = null;
        mLoggedInUser = null;
    }
}
