package com.android.foundation.ui.component;

import com.android.foundation.util.FNObjectUtil;

import java.util.Comparator;
import java.util.HashMap;

/**
 * This will help us provide comparison between two letter. It will compare letter by letter from start to ending.
 * You can set order about which letter gone first and which letter will be at the end. This will handle special letter and number 
 * ?, #, french letter and other letters with their combination and always aware of camel and small case letter.
 *
 */
public class FNEmpNameComparator implements Comparator< Object >
{
    private String                      regex;
    // For handling characters
    private HashMap< String, Integer >  asciiValueMap = new HashMap< String, Integer >();
    
    /*
     * To set specific order of character, you need to send regex. Regex contains symbols and number which will appear first and second. 
     * All chars will be considered with their ascii value.
     */
    public FNEmpNameComparator( String regex) {
        // A null or empty regex becomes "", and initAsciiValue then builds no map.
        this.regex = FNObjectUtil.isEmptyStr(regex) ? "" : regex;
        initAsciiValue();
    }
    
    /**
     * This will setup default Regex
     */
    public FNEmpNameComparator() {
        // Each character of this string, including ^ [ ] * $, also gets a rank in initAsciiValue.
        this("^[\u00e0\u00e7\u00c9\u00e8\u00ea\u00e9\u00f4.,'`~-]*$");
    }
    
    
    @Override
    public int compare( Object object1, Object object2) {
        String object1Str, object2Str;
        object1Str = object1.toString();
        object2Str = object2.toString();
        // Both strings must be non-null and non-empty, since charAt(0) is read. A first character
        // matching the regex or '#' marks a string as special.
        if ((("" + object1Str.charAt(0)).matches(regex) || ("" + object1Str.charAt(0)).matches("#")) && (("" + object2Str.charAt(0)).matches(regex) || ("" + object2Str.charAt(0)).matches("#")))
        {
            int determinedLength = object1Str.length() > object2Str.length() ? object2Str.length() : object1Str.length();
            // The index is 1-based because getAsciiValue reads substring(index - 1, index). Plain
            // characters compare by raw value, so 'A' (65) comes before 'a' (97).
            for (int index = 1; index <= determinedLength; index++)
            {
                if (getAsciiValue(object1Str, index) != getAsciiValue(object2Str, index))
                    return getAsciiValue(object1Str, index) - getAsciiValue(object2Str, index);
            }
            // With an equal prefix, the shorter string sorts first.
            return object1Str.length() - object2Str.length();
        }
        else if (("" + object1Str.charAt(0)).matches(regex) || ("" + object1Str.charAt(0)).matches("#"))
            return 1;
        else if (("" + object2Str.charAt(0)).matches(regex) || ("" + object2Str.charAt(0)).matches("#"))
            return -1;
        else
            return object1.toString().compareToIgnoreCase(object2.toString());
    }
    
    
    /**
     * Will store all ASCII Value
     */
    public void initAsciiValue() {
        if (FNObjectUtil.isEmptyStr(regex)) return;

        asciiValueMap = new HashMap< String, Integer >();
        int ascii = 123;
        for (int index = 1; index <= regex.length(); index++)
        {
            String keyStr = regex.substring(index - 1, index);
            asciiValueMap.put(keyStr, ascii);
            ascii++;
        }
    }
    
    /**
     * It will return value of character on given input parameter
     * 
     * @param str
     * @param index
     * @return
     */
    private int getAsciiValue( String str, int index) {
        if (asciiValueMap.containsKey(str.substring(index - 1, index)))
            return asciiValueMap.get(str.substring(index - 1, index));
        return str.charAt(index - 1);
    }
}
