/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.core.common;

import com.ibbl.core.bean.MsgBean;
import com.thoughtworks.xstream.XStream;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One request or reply between the layers: an action code, data by key, and the outcome. It is
 * a failure until addSuccess is called.
 */
public class DataCarrier implements Serializable {

    private int action;
    private Map<String, Object> data = new HashMap<String, Object>();
    private boolean success;
    private MsgBean msg;

    public DataCarrier(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void addData(String key, Object value) {
        data.put(key, value);
    }

    public Object retrieveData(String key) {
        return data.get(key);
    }

    public void addError(String key, String[] params) {
        msg = new MsgBean(key, params);
        success = false;
    }

    public void addSuccess() {
        success = true;
    }

    public boolean isSuccess() {
        return success;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public String toXML() {
        return new XStream().toXML(this);
    }
}
