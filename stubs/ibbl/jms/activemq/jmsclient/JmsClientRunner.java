/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package ibbl.jms.activemq.jmsclient;

import ibbl.jms.activemq.common.bean.JmsMessageRequest;

import jakarta.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.springframework.jms.JmsException;
import org.springframework.jms.connection.SingleConnectionFactory;
import org.springframework.jms.core.JmsTemplate;

/**
 * Sends messages to a queue of an ActiveMQ broker. The broker's URL and the queue's name come
 * from system properties; by default an in-VM broker that keeps nothing on disk.
 */
public class JmsClientRunner {

    public static final String BROKER_URL = "security.jms.broker.url";
    public static final String QUEUE_NAME = "security.jms.queue";

    private final JmsTemplate jmsTemplate;

    public JmsClientRunner() {
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(
                System.getProperty(BROKER_URL, "vm://localhost?broker.persistent=false&broker.useJmx=false"));
        // one connection for this runner's life, so an in-VM broker stays up between sends
        jmsTemplate = new JmsTemplate(new SingleConnectionFactory(factory));
        jmsTemplate.setDefaultDestinationName(System.getProperty(QUEUE_NAME, "SECURITY.AUDIT.TRAIL"));
    }

    /**
     * Sends the request's XML as a text message, with its session key as the property "session".
     */
    public void sendMessage(JmsMessageRequest request) throws JmsException {
        jmsTemplate.send(session -> {
            TextMessage message = session.createTextMessage(request.getXmlData());
            message.setStringProperty("session", request.getSession());
            return message;
        });
    }
}
