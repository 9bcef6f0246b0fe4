/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.core.bean;

import java.io.Serializable;

/**
 * A message key and the values that fill it.
 */
public class MsgBean implements Serializable {

    private String msg;
    private String[] paramValues;

    public MsgBean(String msg, String[] paramValues) {
        this.msg = msg;
        this.paramValues = paramValues;
    }

    public String getMsg() {
        return msg;
    }

    public String[] getParamValues() {
        return paramValues;
    }
}
