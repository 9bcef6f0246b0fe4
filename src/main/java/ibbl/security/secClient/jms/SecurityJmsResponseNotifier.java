/*
 * Handles each JMS response. When the response carries a non-blank confirmation id, it removes the
 * matching request from the client runner's shared queue by that request's session. Otherwise the
 * request stays queued and is sent again on the next push.
 */
package ibbl.security.secClient.jms;

import com.ibbl.common.StringUtil;
import com.ibbl.core.bl.AppLogger;

import ibbl.jms.activemq.common.bean.JmsMessageResponse;
import ibbl.jms.activemq.jmsclient.JmsResponseNotifier;

public class SecurityJmsResponseNotifier extends JmsResponseNotifier{

    public void notify(JmsMessageResponse messageResponse){
	     if(messageResponse == null){
		     AppLogger.error("Jms Response is null");
	    } else {
			String confirmationId = messageResponse.getConfirmationId();            
			if( !StringUtil.isBlankOrNull(confirmationId)){
				SecurityJmsClientRunner.removeMessageFromQueue(messageResponse.getRegReq().getSession());
			}
			logger.info("\nMsg Received successfully. Msg ID: " + "xml message is....\n" + messageResponse.toString());
	    }
	 }
}
