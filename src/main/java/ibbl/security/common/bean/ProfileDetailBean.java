package ibbl.security.common.bean;

import java.io.Serializable;

/**
 * One parameter of a profile, such as a module or a branch code it may use.
 */
public class ProfileDetailBean implements Serializable {

    private String paramValue;

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
