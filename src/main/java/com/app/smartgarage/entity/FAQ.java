/*
 * A question and answer pair; primaryKey returns null.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class FAQ extends FNEntityObject {
    public String question, answer;

    @Override
    public Object primaryKey() {
        return null;
    }
}
