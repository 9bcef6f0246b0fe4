/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.core.exception;

/**
 * A system fault: carries a message key and, where given, the value that fills it.
 */
public class SystemException extends Exception {

    private final String key;
    private final String[] params;

    public SystemException(String key, String param) {
        super(key + " [" + param + "]");
        this.key = key;
        this.params = new String[] { param };
    }

    public SystemException(String message) {
        super(message);
        this.key = message;
        this.params = null;
    }

    public SystemException(Exception cause) {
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
