/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package ibbl.jms.activemq.common.bean;

import java.io.Serializable;

/**
 * The answer to a sent message: a confirmation ID, blank when not confirmed, and the request.
 */
public class JmsMessageResponse implements Serializable {

    private final String confirmationId;
    private final JmsMessageRequest regReq;

    public JmsMessageResponse(String confirmationId, JmsMessageRequest regReq) {
        this.confirmationId = confirmationId;
        this.regReq = regReq;
    }

    public String getConfirmationId() {
        return confirmationId;
    }

    public JmsMessageRequest getRegReq() {
        return regReq;
    }

    @Override
    public String toString() {
        return "confirmationId=" + confirmationId + ", session=" + regReq.getSession() + "\n" + regReq.getXmlData();
    }
}
