/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package ibbl.jms.activemq.jmsclient;

import ibbl.jms.activemq.common.bean.JmsMessageResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Called with each response to a sent message.
 */
public abstract class JmsResponseNotifier {

    protected Log logger = LogFactory.getLog(getClass());

    public abstract void notify(JmsMessageResponse messageResponse);
}
