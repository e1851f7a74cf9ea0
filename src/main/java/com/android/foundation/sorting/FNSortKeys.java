/*
 * Collects the sort fields for one sort in the order they are added, which is the key priority
 * FNListSort applies. The shorter addField overloads default the class to null, to be inferred
 * later, and the direction to ascending. Each overload returns this for chaining.
 */
package com.android.foundation.sorting;

import java.util.ArrayList;
import java.util.List;

class FNSortKeys {
    private List<FNSortField> sortFields = new ArrayList();

    FNSortKeys() {
    }

    FNSortKeys addField(String fieldName) {
        return this.addField(fieldName, (Class)null, false);
    }

    FNSortKeys addField(String fieldName, Class fieldClass) {
        return this.addField(fieldName, fieldClass, false);
    }

    FNSortKeys addField(String fieldName, Boolean descending) {
        return this.addField(fieldName, (Class)null, descending);
    }

    FNSortKeys addField(String fieldName, Class fieldClass, Boolean descending) {
        // A null or empty list is replaced with a fresh one, so adding never fails on a missing
        // list.
        if (this.sortFields == null || this.sortFields.isEmpty()) {
            this.sortFields = new ArrayList();
        }

        this.sortFields.add(new FNSortField(fieldName, fieldClass, descending));
        return this;
    }

    List<FNSortField> getSortFields() {
        return this.sortFields;
    }
}
