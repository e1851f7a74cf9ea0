/*
 * Turns formula strings into FNFormula objects through FNFormulaParser and caches them by string
 * in a process-wide singleton. compute and computeSafe look up or parse the formula and evaluate
 * it against a data object. When no formula is available, they fall back to zero. All cache access
 * goes through one synchronized method.
 */
package com.android.foundation.factory;

import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.parser.FNFormula;
import com.android.foundation.parser.FNFormulaParser;

import java.util.HashMap;

public class FNFormulaFactory {

    private static volatile FNFormulaFactory factory;
    private static String factoryClassName = "com.android.foundation.factory.FNFormulaFactory";
    /**
     * Maps a formula string to its parsed FNFormula, or to null when parsing failed.
     */
    private HashMap<String, Object> keyArrayHash;

    public static FNFormulaFactory factory() {
        if (factory == null) {
            synchronized (FNFormulaFactory.class) {
                if (factory == null) {
                    factory = new FNFormulaFactory();
                }
            }
        }
        return factory;
    }

    private FNFormulaFactory() {
        super();
        keyArrayHash = new HashMap<>();
    }

    private Object parseKey(String _keyString) {
        return FNFormulaParser.getFormula(_keyString);
    }

    public Number compute(Object _dataObject, String _formulaKey) {
        FNFormula f = parseFormula(_formulaKey);
        // A null formula gives 0.0d; exceptions thrown by compute reach the caller.
        return f != null ? f.compute(_dataObject) : 0.0d;
    }

    /**
     * Same as compute, but any exception is logged and Integer 0 is returned instead of 0.0d.
     */
    public Number computeSafe(Object _dataObject, String _formulaKey) {
        try {
            FNFormula f = parseFormula(_formulaKey);
            return f != null ? f.compute(_dataObject) : 0.0d;
        } catch (Exception e) {
            FNLogUtil.sendToLogger("FNFormula~computeSafe~ERROR:ExpressionNotCorrect, formulaString:> " + _formulaKey + " object:> " + _dataObject);
        }
        return 0;
    }

    public FNFormula parseFormula(String _formulaString) {
        return (FNFormula) objectForKey(_formulaString);
    }

    /**
     * Synchronized on the singleton, so parsing and caching do not overlap. A null key returns
     * null. A stored null reads back the same as a missing key, so a string that failed to parse
     * is parsed and logged again on every call.
     */
    private synchronized Object objectForKey(String _keyString) {
        if (_keyString == null) {
            return null;
        } else {
            Object _objectObj = keyArrayHash.get(_keyString);
            if (_objectObj == null) {
                try {
                    _objectObj = parseKey(_keyString);
                } catch (Exception e) {
                    FNLogUtil.sendToLogger("FNFormulaFactory~objectForKey~ERROR:Exception in parsing, _keyString:> " + _keyString);
                    FNExceptionUtil.logException(e);
                }
                keyArrayHash.put(_keyString, _objectObj);
            }
            return _objectObj;
        }
    }
}
