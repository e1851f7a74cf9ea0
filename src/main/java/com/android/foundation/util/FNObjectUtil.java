package com.android.foundation.util;

import android.view.View;
import android.widget.TextView;

import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.ui.component.FNDropDownG;

import org.apache.commons.lang3.math.NumberUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Utility class for common object operations: empty checks, safe value conversions, decimal formatting
 * and reflection based access to properties ("key paths") of objects.
 */
public class FNObjectUtil {

    /*------------------------------------------------ Empty checks -----------------------------------------*/

    /**
     * @param object any object
     * @return true if the object is null, a blank string, an empty collection/map or an empty array
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof CharSequence) {
            return isEmptyStr(object.toString());
        } else if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        } else if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        } else if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return false;
    }

    public static boolean isNonEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * @param str string to check
     * @return true if the string is null or has only white space
     */
    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNonEmptyStr(String str) {
        return !isEmptyStr(str);
    }

    /**
     * @param view a text view (edit text, label...)
     * @return true if the view has no text
     */
    public static boolean isEmptyView(View view) {
        return isEmptyStr(getTextFromView(view));
    }

    /**
     * @param view a text view (edit text, label...) or a drop-down (its selected item's text)
     * @return the trimmed text of the view, empty string if the view has no text
     */
    public static String getTextFromView(View view) {
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            return ((TextView) view).getText().toString().trim();
        }
        if (view instanceof FNDropDownG && ((FNDropDownG) view).getSelectedItem() != null) {
            return stringValue(((FNDropDownG) view).getSelectedItem().getDetail1()).trim();
        }
        return "";
    }

    /**
     * @param object a collection, map, array or string
     * @return number of elements (characters for a string), 0 for null
     */
    public static int size(Object object) {
        if (object instanceof Collection) {
            return ((Collection<?>) object).size();
        } else if (object instanceof Map) {
            return ((Map<?, ?>) object).size();
        } else if (object instanceof CharSequence) {
            return ((CharSequence) object).length();
        } else if (object != null && object.getClass().isArray()) {
            return Array.getLength(object);
        }
        return 0;
    }

    public static boolean isNumber(String str) {
        return NumberUtils.isCreatable(str);
    }

    /*------------------------------------------------ Conversions -----------------------------------------*/

    public static String stringValue(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    public static int intValue(Number number) {
        return number == null ? 0 : number.intValue();
    }

    /**
     * @param object a number, or a string holding a number
     * @return the long value, 0 if the object is not a number
     */
    public static long longValue(Object object) {
        return object instanceof Number ? ((Number) object).longValue() : (long) doubleValue(object);
    }

    public static float floatValue(Object object) {
        return (float) doubleValue(object);
    }

    /**
     * @param object a number, or a string holding a number
     * @return the double value, 0 if the object is not a number
     */
    public static double doubleValue(Object object) {
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        String str = object == null ? null : object.toString().trim();
        if (isEmptyStr(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @param object a Boolean, a "true"/"false" string or a number (non zero is true)
     * @return the boolean value, false for null
     */
    public static boolean boolValue(Object object) {
        if (object instanceof Boolean) {
            return (Boolean) object;
        } else if (object instanceof Number) {
            return ((Number) object).doubleValue() != 0;
        }
        return object != null && Boolean.parseBoolean(object.toString().trim());
    }

    /**
     * @return the object as an instance of the class, null if it is not one
     */
    public static <T> T castTo(Object object, Class<T> clazz) {
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }

    /*------------------------------------------------ Formatting -----------------------------------------*/

    /**
     * @param value an amount in hundredths (e.g. cents)
     * @return the amount with two decimals, e.g. 1250 → "12.50"
     */
    public static String to2Decimal(Number value) {
        return to2Decimal(doubleValue(value), 100);
    }

    /**
     * @param value   value to format
     * @param divisor the value is divided by it before formatting (1 to keep the value as it is)
     * @return value / divisor with two decimals, e.g. "12.50"
     */
    public static String to2Decimal(double value, double divisor) {
        return String.format(Locale.US, "%.2f", value / divisor);
    }

    public static String to1Decimal(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * @return part as a whole percentage of total, 0 when total is 0
     */
    public static int toPercentage(int part, int total) {
        return total == 0 ? 0 : Math.round(part * 100f / total);
    }

    /**
     * Join the non null parts with the separator.
     */
    public static String join(String separator, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Remove every leading occurrence of trim from str, e.g. trimStart("//a/", "/") → "a/".
     */
    public static String trimStart(String str, String trim) {
        if (str == null || isEmpty(trim)) {
            return str;
        }
        while (str.startsWith(trim)) {
            str = str.substring(trim.length());
        }
        return str;
    }

    /**
     * Remove every trailing occurrence of trim from str, e.g. trimEnd("/a//", "/") → "/a".
     */
    public static String trimEnd(String str, String trim) {
        if (str == null || isEmpty(trim)) {
            return str;
        }
        while (str.endsWith(trim)) {
            str = str.substring(0, str.length() - trim.length());
        }
        return str;
    }

    /**
     * Parse a string of entries into an ordered map, e.g. stringToMap("isAdmin-title1~isCrew-title2", "~", "-")
     * gives {isAdmin=title1, isCrew=title2}. An entry is split at the first key-value separator; entries without
     * one are left out.
     *
     * @return the map, empty for an empty string
     */
    public static Map<String, Object> stringToMap(String str, String entrySeparator, String keyValueSeparator) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (isEmptyStr(str)) {
            return map;
        }
        for (String entry : str.split(Pattern.quote(entrySeparator))) {
            String[] keyValue = entry.split(Pattern.quote(keyValueSeparator), 2);
            if (keyValue.length == 2 && isNonEmptyStr(keyValue[0])) {
                map.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }
        return map;
    }

    /*------------------------------------------------ Collections -----------------------------------------*/

    /**
     * Index the elements of a list by the value of a key path, e.g. arrayToKeyValue(countries, "code").
     *
     * @return a HashMap of key path value → element (the last element wins for equal keys)
     */
    @SuppressWarnings("unchecked")
    public static <T> T arrayToKeyValue(Collection<?> list, String keyPath) {
        HashMap<Object, Object> map = new HashMap<>();
        if (list != null) {
            for (Object element : list) {
                map.put(valueForKeyPath(keyPath, element), element);
            }
        }
        return (T) map;
    }

    /**
     * Group the elements of a list by the value of a key path, e.g. arrayToKeyValueList(addresses, "isMapAddress").
     *
     * @return a HashMap of key path value → ArrayList of the elements with that value
     */
    @SuppressWarnings("unchecked")
    public static <T> T arrayToKeyValueList(Collection<?> list, String keyPath) {
        HashMap<Object, ArrayList<Object>> map = new HashMap<>();
        if (list != null) {
            for (Object element : list) {
                Object key = valueForKeyPath(keyPath, element);
                ArrayList<Object> group = map.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    map.put(key, group);
                }
                group.add(element);
            }
        }
        return (T) map;
    }

    /*------------------------------------------------ Reflection -----------------------------------------*/

    /**
     * Create an instance of a class with its no-argument constructor.
     *
     * @param className fully qualified class name
     * @return the new instance, null if the class cannot be instantiated
     */
    @SuppressWarnings("unchecked")
    public static <T> T objectForClass(String className) {
        if (isEmptyStr(className)) {
            return null;
        }
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
            return null;
        }
    }

    /**
     * @return a new instance of the class named className, null if it cannot be created or is not a clazz
     */
    public static <T> T objectForClass(String className, Class<T> clazz) {
        return castTo(objectForClass(className), clazz);
    }

    /**
     * Invoke a method without arguments on the target, e.g. the action of a menu item on an activity.
     */
    public static void invokeMethod(String methodName, Object target) {
        if (isEmptyStr(methodName) || target == null) {
            return;
        }
        try {
            Method method = findMethod(target.getClass(), methodName);
            if (method == null) {
                throw new NoSuchMethodException(target.getClass().getName() + "." + methodName + "()");
            }
            method.invoke(target);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
    }

    /**
     * Read a (dotted) key path from an object, e.g. valueForKeyPath("model.name", vehicle). Each key is looked up
     * in a Map, or read through a method key(), a getter getKey() or a field key (in that order).
     *
     * @return the value, null if any key on the way has no value
     */
    public static Object valueForKeyPath(String keyPath, Object object) {
        if (isEmptyStr(keyPath)) {
            return null;
        }
        Object value = object;
        for (String key : keyPath.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : valueForKey(key, value);
        }
        return value;
    }

    private static Object valueForKey(String key, Object object) {
        Class<?> clazz = object.getClass();
        try {
            Method method = findMethod(clazz, key);
            if (method == null) {
                method = findMethod(clazz, "get" + key.substring(0, 1).toUpperCase(Locale.ENGLISH) + key.substring(1));
            }
            if (method != null) {
                return method.invoke(object);
            }
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(key);
                    field.setAccessible(true);
                    return field.get(object);
                } catch (NoSuchFieldException e) {
                    // look in the super class
                }
            }
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
        return null;
    }

    /**
     * @return the method without arguments of the class or one of its super classes, null if there is none
     */
    private static Method findMethod(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the super class
            }
        }
        return null;
    }
}
