/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package ibbl.jms.activemq.common.bean;

import java.io.Serializable;

/**
 * A message for the broker: its XML, and the session key that its response echoes.
 */
public class JmsMessageRequest implements Serializable {

    private String xmlData;
    private String session;

    public String getXmlData() {
        return xmlData;
    }

    public void setXmlData(String xmlData) {
        this.xmlData = xmlData;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
