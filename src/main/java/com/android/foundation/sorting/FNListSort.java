/*
 * Sorts a list in place by one or more key paths read through FNObjectUtil.valueForKeyPath, and
 * returns that same list. A key prefixed with "-" sorts descending. Keys apply in order, so later
 * keys only break ties left by earlier ones. If the first element is Comparable, each key compares
 * whole elements by natural order. Otherwise the key's value type is taken from the first element
 * with a non-empty value, and compare branches on that type.
 */
package com.android.foundation.sorting;

import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class FNListSort {
    /**
     * For example, keys ("-age", "name") on (30,B), (25,A), (30,A) give (30,A), (30,B), (25,A).
     * Empty keys are skipped. If every key is empty, no comparator is built and the stable sort
     * keeps the original order.
     */
    public static <T> List<T> sort(List<T> array, String... keys) {
        if (!FNObjectUtil.isEmpty(array) && !FNObjectUtil.isEmpty(keys)) {
            FNSortKeys sortKeys = new FNSortKeys();

            for (String key : keys) {
                if (!FNObjectUtil.isEmptyStr(key)) {
                    // a leading "-" marks a descending key
                    boolean descending = key.startsWith("-");
                    if (descending) {
                        key = key.substring(1);
                    }

                    sortKeys.addField(key, descending);
                }
            }

            return sort(array, sortKeys);
        } else {
            // An empty list or an empty key array is returned as given, possibly null.
            return array;
        }
    }

    /**
     * array must be non-empty, for get(0), and modifiable, since Collections.sort writes into it.
     */
    private static <T> List<T> sort(List<T> array, FNSortKeys keys) {
        List comparators = new ArrayList();
        Object first = array.get(0);
        Iterator fieldIterator = keys.getSortFields().iterator();

        while(fieldIterator.hasNext()) {
            FNSortField field = (FNSortField)fieldIterator.next();
            // Comparable elements are compared as a whole and the key name is unused. Nulls come
            // first even for descending keys, because only the compareTo result is negated.
            if (first instanceof Comparable) {
                comparators.add((Comparator<Object>)(result, o) -> {
                    if (result == null && o == null) {
                        return 0;
                    } else if (result == null) {
                        return -1;
                    } else if (o == null) {
                        return 1;
                    } else {
                        int r = ((Comparable)result).compareTo(o);
                        return field.descending ? -r : r;
                    }
                });
            } else {
                // take the field type from the first element that has a value for it
                if (field.fieldClass == null) {
                    // If no element has a non-empty value, the class stays null. That is harmless,
                    // because every comparison then takes an empty-value branch and returns 0.
                    Iterator valueIterator = array.iterator();

                    while(valueIterator.hasNext()) {
                        T a = (T) valueIterator.next();
                        Object o = FNObjectUtil.valueForKeyPath(field.fieldName, a);
                        if (!FNObjectUtil.isEmpty(o)) {
                            field.fieldClass = o.getClass();
                            break;
                        }
                    }
                }

                comparators.add(findComparator(field));
            }
        }

        // Tries each key's comparator in order and returns the first nonzero result, or 0 when all
        // tie.
        Collections.sort(array, (object1, object2) -> {
            Iterator comparatorIterator = comparators.iterator();

            int r;
            do {
                if (!comparatorIterator.hasNext()) {
                    return 0;
                }

                Comparator cmp = (Comparator)comparatorIterator.next();
                r = cmp.compare(object1, object2);
            } while(r == 0);

            return r;
        });
        return array;
    }

    private static Comparator findComparator(final FNSortField field) {
        return (o1, o2) -> {
            Object v1 = FNObjectUtil.valueForKeyPath(field.fieldName, o1);
            Object v2 = FNObjectUtil.valueForKeyPath(field.fieldName, o2);
            // Negation also covers the empty cases, so empty values come first when ascending and
            // last when descending.
            int r = compare(v1, v2, field.fieldClass);
            return field.descending ? -r : r;
        };
    }

    /**
     * Both values must be instances of c, or a cast exception is thrown, and a type not listed
     * throws once both values are non-empty. Strings compare case-sensitively, so "Zed" sorts
     * before "apple". Inferred classes are always boxed, so the primitive TYPE branches only match
     * a class supplied explicitly.
     */
    private static int compare(Object o1, Object o2, Class c) {
        if (FNObjectUtil.isEmpty(o1) && FNObjectUtil.isEmpty(o2)) {
            return 0;
        } else if (FNObjectUtil.isEmpty(o1)) {
            return -1;
        } else if (FNObjectUtil.isEmpty(o2)) {
            return 1;
        } else if (c == String.class) {
            return ((String)o1).compareTo((String)o2);
        } else if (c == Boolean.class || c == Boolean.TYPE)
            return Boolean.compare((Boolean) o1, (Boolean) o2);
        else if (c == Byte.class || c == Byte.TYPE)
            return Byte.compare((Byte) o1, (Byte) o2);
        else if (c == Short.class || c == Short.TYPE)
            return Short.compare((Short) o1, (Short) o2);
        else if (c == Integer.class || c == Integer.TYPE)
            return Integer.compare((Integer)o1, (Integer)o2);
        else if (c == Long.class || c == Long.TYPE)
            return Long.compare((Long)o1, (Long)o2);
        else if (c == Float.class || c == Float.TYPE)
            return Float.compare((Float)o1, (Float)o2);
        else if (c == Double.class || c == Double.TYPE)
            return Double.compare((Double)o1, (Double)o2);
        else if (c == FNTimestamp.class)
            return ((FNTimestamp)o1).compareTo((FNTimestamp)o2);
        else if (c == FNDate.class)
            return ((FNDate)o1).compareTo((FNDate)o2);
        else
            throw new RuntimeException("Don't know how to sort the data of type " + c);
    }
}
