/*
 * Gives null-tolerant helpers for emptiness, size, number and boolean conversion, formatting,
 * trimming, splitting and reflection. The conversions return 0, false or an empty string for null,
 * blank or unparsable input instead of throwing. The reflective part resolves dotted key paths
 * through map entries, no-arg methods, getters and fields up the class hierarchy. arrayToKeyValue
 * and arrayToKeyValueList index collections by such a path. objectForClass and invokeMethod create
 * objects and call methods by name, logging any failure.
 */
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

public class FNObjectUtil {

    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof CharSequence) {
            // A string of only whitespace counts as empty, and any object type not tested here
            // counts as non-empty.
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

    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNonEmptyStr(String str) {
        return !isEmptyStr(str);
    }

    public static boolean isEmptyView(View view) {
        return isEmptyStr(getTextFromView(view));
    }

    public static String getTextFromView(View view) {
        // TextView text is trimmed; for an FNDropDownG the selected item's detail1 is used;
        // anything else, including null, gives an empty string.
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            return ((TextView) view).getText().toString().trim();
        }
        if (view instanceof FNDropDownG && ((FNDropDownG) view).getSelectedItem() != null) {
            return stringValue(((FNDropDownG) view).getSelectedItem().getDetail1()).trim();
        }
        return "";
    }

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
        // Commons Lang accepts any valid Java number literal, such as "0x1F", "1e3" or "10L", not
        // only plain decimals.
        return NumberUtils.isCreatable(str);
    }

    public static String stringValue(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    public static int intValue(Number number) {
        return number == null ? 0 : number.intValue();
    }

    public static long longValue(Object object) {
        // A number converts without passing through double, so large longs keep their precision; a
        // string is parsed as a double and truncated toward zero, so "-2.7" gives -2.
        return object instanceof Number ? ((Number) object).longValue() : (long) doubleValue(object);
    }

    public static float floatValue(Object object) {
        return (float) doubleValue(object);
    }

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

    public static boolean boolValue(Object object) {
        if (object instanceof Boolean) {
            return (Boolean) object;
        } else if (object instanceof Number) {
            return ((Number) object).doubleValue() != 0;
        }
        // A string is true only when it reads "true" ignoring case, so "1" or "yes" give false
        // while the number 1 gives true.
        return object != null && Boolean.parseBoolean(object.toString().trim());
    }

    public static <T> T castTo(Object object, Class<T> clazz) {
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }

    public static String to2Decimal(Number value) {
        // Treats the number as hundredths, so 1234 gives "12.34"; Locale.US keeps a dot as the
        // decimal separator.
        return to2Decimal(doubleValue(value), 100);
    }

    public static String to2Decimal(double value, double divisor) {
        return String.format(Locale.US, "%.2f", value / divisor);
    }

    public static String to1Decimal(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public static int toPercentage(int part, int total) {
        // Rounds to the nearest integer: 1 of 3 gives 33 and 2 of 3 gives 67; a zero total gives 0
        // instead of dividing by zero.
        return total == 0 ? 0 : Math.round(part * 100f / total);
    }

    public static String join(String separator, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Nulls are skipped without leaving a separator, so join(",", "a", null, "b") gives
            // "a,b"; empty strings are still joined.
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

    public static String trimStart(String str, String trim) {
        // An empty trim is refused because startsWith("") is always true and the loop would never
        // end, and isEmpty also refuses whitespace-only trims; repeated prefixes all go, so "//a"
        // with "/" gives "a".
        if (str == null || isEmpty(trim)) {
            return str;
        }
        while (str.startsWith(trim)) {
            str = str.substring(trim.length());
        }
        return str;
    }

    public static String trimEnd(String str, String trim) {
        if (str == null || isEmpty(trim)) {
            return str;
        }
        while (str.endsWith(trim)) {
            str = str.substring(0, str.length() - trim.length());
        }
        return str;
    }

    public static Map<String, Object> stringToMap(String str, String entrySeparator, String keyValueSeparator) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (isEmptyStr(str)) {
            return map;
        }
        // Separators are quoted, so "|" or "." split literally. Limit 2 keeps later separators in
        // the value, so "a=b=c" maps a to "b=c". Entries without a separator or with a blank key
        // are dropped, a repeated key keeps its last value, and insertion order is kept.
        for (String entry : str.split(Pattern.quote(entrySeparator))) {
            String[] keyValue = entry.split(Pattern.quote(keyValueSeparator), 2);
            if (keyValue.length == 2 && isNonEmptyStr(keyValue[0])) {
                map.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static <T> T arrayToKeyValue(Collection<?> list, String keyPath) {
        HashMap<Object, Object> map = new HashMap<>();
        if (list != null) {
            for (Object element : list) {
                // An element whose key repeats replaces the earlier one, and a path that resolves
                // to nothing gives a null key; T must accept a HashMap, or the cast fails at the
                // call site.
                map.put(valueForKeyPath(keyPath, element), element);
            }
        }
        return (T) map;
    }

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

    @SuppressWarnings("unchecked")
    public static <T> T objectForClass(String className) {
        if (isEmptyStr(className)) {
            return null;
        }
        try {
            // Needs a public-or-accessible no-argument constructor; an unknown class or a
            // constructor failure is logged and gives null.
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
            return null;
        }
    }

    public static <T> T objectForClass(String className, Class<T> clazz) {
        return castTo(objectForClass(className), clazz);
    }

    public static void invokeMethod(String methodName, Object target) {
        if (isEmptyStr(methodName) || target == null) {
            return;
        }
        try {
            // Only no-argument methods are found, searching superclasses and including private
            // ones; a missing method becomes NoSuchMethodException, so it is logged like any other
            // failure.
            Method method = findMethod(target.getClass(), methodName);
            if (method == null) {
                throw new NoSuchMethodException(target.getClass().getName() + "." + methodName + "()");
            }
            method.invoke(target);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
    }

    public static Object valueForKeyPath(String keyPath, Object object) {
        if (isEmptyStr(keyPath)) {
            return null;
        }
        Object value = object;
        // Each dotted segment reads from the previous result: "owner.name" reads owner, then name
        // from it; a Map step uses get(key), and a null anywhere ends the walk with null.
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
            // Tries a no-arg method named exactly key, then the get-prefixed getter ("name" tries
            // getName), then a declared field on the class or a superclass. Reflection errors are
            // logged and give null, and so does an empty segment, whose substring call throws.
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
                }
            }
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
        return null;
    }

    private static Method findMethod(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                // setAccessible lets private methods be invoked; the nearest class declaring the
                // name wins, so a subclass method hides its parent's.
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
            }
        }
        return null;
    }
}
