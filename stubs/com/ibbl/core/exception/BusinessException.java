/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.core.exception;

import java.util.Arrays;

/**
 * A business rule failed: carries a message key and the values that fill it.
 */
public class BusinessException extends Exception {

    private final String key;
    private final String[] params;

    public BusinessException(String key, String param) {
        this(key, new String[] { param });
    }

    public BusinessException(String key, String[] params) {
        super(params == null ? key : key + " " + Arrays.toString(params));
        this.key = key;
        this.params = params;
    }

    public BusinessException(String message) {
        this(message, (String[]) null);
    }

    public BusinessException(Exception cause) {
        super(cause.getMessage(), cause);
        this.key = cause.getMessage();
        this.params = null;
    }

    public String getKey() {
        return key;
    }

    public String[] getParams() {
        return params;
    }
}
