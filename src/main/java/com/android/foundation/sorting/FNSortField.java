/*
 * Holds one sort key: its key path, its value class (null until FNListSort infers it) and whether
 * it sorts descending.
 */
package com.android.foundation.sorting;

class FNSortField {
    String fieldName;
    Class fieldClass;
    Boolean descending;

    FNSortField(String fieldName, Class fieldClass, Boolean descending) {
        this.descending = false;
        this.fieldName = fieldName;
        this.fieldClass = fieldClass;
        this.descending = descending;
    }
}
