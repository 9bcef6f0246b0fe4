/*
 * Queues audit trails as JMS requests and sends them through the inherited sendMessage.
 * putToMsgQueue serializes a bean to XML with XStream and stores it under a fresh session key.
 * pushToMsgBroker sends every stored request. The response notifier calls removeMessageFromQueue
 * with the session of each confirmed request. The queue and the sent counter are static, so every
 * instance shares them.
 */
package ibbl.security.secClient.jms;

import com.ibbl.core.bl.AppLogger;
import com.thoughtworks.xstream.XStream;

import ibbl.jms.activemq.common.bean.JmsMessageRequest;
import ibbl.jms.activemq.jmsclient.JmsClientRunner;
import ibbl.security.common.bean.AuditTrailBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.BeansException;
import org.springframework.jms.JmsException;

/**
 * Buffers audit trails as XML, each keyed by a random UUID. An entry stays until a
 * confirmed response removes it, so unconfirmed ones are sent again on each push.
 */
public class SecurityJmsClientRunner extends JmsClientRunner {
	private static Map<String, JmsMessageRequest> msgQueue = Collections.synchronizedMap(new HashMap<String, JmsMessageRequest>()); 
	/**
	 * Running total of sends across all instances and pushes, resends included; it is used only in
	 * the log line.
	 */
	private static int count=0;
	
	public void putToMsgQueue(AuditTrailBean auditTrailBean){
		XStream xStream = new XStream(); 
		String xml = xStream.toXML(auditTrailBean);
		JmsMessageRequest jmsMessageRequest=new JmsMessageRequest();
		jmsMessageRequest.setXmlData(xml);
		jmsMessageRequest.setSession(UUID.randomUUID().toString());
		msgQueue.put(jmsMessageRequest.getSession(),jmsMessageRequest);
	}
	public void pushToMsgBroker() throws BeansException, JmsException{
		try{
			// Copies the keys first so that sending does not iterate the live map while responses
			// remove entries from it.
			Object [] keySet=msgQueue.keySet().toArray();
			JmsMessageRequest jmsMessageRequest;
			String keyString=null;
			for(Object key:keySet){
				keyString=key.toString();
				jmsMessageRequest=msgQueue.get(keyString);
				// A response can remove an entry after the snapshot is taken, so its lookup may
				// return null and is then skipped.
				if(jmsMessageRequest!=null){
					super.sendMessage(jmsMessageRequest);		
					count++;
					AppLogger.info("\n---------Total message sent to CASM: "+count+"--------");
				}
			}
		}catch(BeansException e){
			AppLogger.error(e.getMessage());
			throw e;
		}catch(JmsException e){
			AppLogger.error(e.getMessage());
			throw e;
		}
	}
	
	public static void removeMessageFromQueue(String messageSessionID){
		msgQueue.remove( messageSessionID);
	}

}
