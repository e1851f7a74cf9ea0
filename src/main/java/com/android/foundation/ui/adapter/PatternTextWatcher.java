/*
 * Removes characters from an edited text that break a regular expression. After each change, if
 * the text is non-empty, a pattern is set, and the whole text does not match, each character is
 * tested on its own against the pattern, and those that fail are deleted.
 */
package com.android.foundation.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.foundation.util.FNObjectUtil;

import java.util.regex.Pattern;

public class PatternTextWatcher implements TextWatcher {

    private String _regexPattern;
    private boolean _startsWithLetterOnly = false;

    public PatternTextWatcher(String regexPattern) {
        _regexPattern = regexPattern;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            return;
        }
        if (FNObjectUtil.isEmptyStr(_regexPattern)) {
            return;
        }
        if ((_startsWithLetterOnly && !Character.isLetter(editable.charAt(0)))
                || !Pattern.matches(_regexPattern, editable.toString())) {
            // Example: with pattern [0-9]* and text 1a2, the whole text fails; '1' matches alone,
            // 'a' does not and is deleted, leaving 12. A deletion shifts later characters left,
            // and editing the Editable here notifies its watchers again, so this method also runs
            // on the shortened text.
            for (int i = 0; i < editable.length(); i++) {
                Character ch = editable.charAt(i);
                if ((_startsWithLetterOnly && i == 0 && !Character.isLetter(ch))
                        || !ch.toString().matches(_regexPattern)) {
                    editable.delete(i, i + 1);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // default method do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // default method do nothing
    }
}
