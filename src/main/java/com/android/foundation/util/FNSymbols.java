/*
 * Shared single-character string constants, plus one char constant. Code uses them by qualified
 * name or by implementing the interface.
 */
package com.android.foundation.util;

/**
 * Symbols used in code
 *
 */
public interface FNSymbols {

    String PLUS = "+",
            AMPERSAND = "&",
            HASH = "#",
            ASTERISK = "*",
            AT_RATE = "@",
            UNDERSCORE = "_",
            DOLLAR = "$",
            COLON = ":",
            SEMICOLON = ";",
            FORWARD_SLASH = "/",
            NEWLINE = "\n",
            HYPHEN = "-",
            MODULUS = "%",
            COMMA = ",",
            TILDE = "~",
            EQUALS = "=";

    /**
     * The char form of COMMA, for APIs that take a char, such as StringBuilder.append(char).
     */
    char COMMA_CHAR = ',';


}
