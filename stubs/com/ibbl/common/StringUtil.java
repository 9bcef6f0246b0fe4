/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.common;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;

/**
 * String checks, handed on to commons-lang and commons-validator.
 */
public class StringUtil {

    public static boolean isBlankOrNull(String value) {
        return GenericValidator.isBlankOrNull(value);
    }

    public static boolean isAlphNumeric(String value) {
        return StringUtils.isAlphanumeric(value);
    }

    public static boolean isNumeric(String value) {
        return StringUtils.isNumeric(value);
    }

    public static boolean isLetter(String value) {
        return StringUtils.isAlpha(value);
    }

    public static boolean isEmail(String value) {
        return GenericValidator.isEmail(value);
    }
}
