/*
 * Runs SecurityJmsClientRunner against an in-memory ActiveMQ broker and reads what it sends from
 * the SECURITY.AUDIT.TRAIL queue. Ten audit trails are queued and pushed, and each message is
 * identified by its privilege ID. Each message's session property is echoed back through a
 * SecurityJmsResponseNotifier with a confirmation ID. A second push must resend only the message
 * whose confirmation was blank, under the same session key. The runner is then pointed at a closed
 * port, and pushing must fail with a JmsException.
 */
package ibbl.security.secClient.jms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ibbl.jms.activemq.common.bean.JmsMessageRequest;
import ibbl.jms.activemq.common.bean.JmsMessageResponse;
import ibbl.jms.activemq.jmsclient.JmsClientRunner;
import ibbl.security.common.bean.AuditTrailBean;

import jakarta.jms.Connection;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.jms.JmsException;

/**
 * Job 7: audit trails queued for the broker are sent until a response confirms them.
 */
class SecurityJmsClientRunnerTest {

    /**
     * All fields but the privilege ID are fixed, so that ID alone tells the messages apart.
     */
    private static AuditTrailBean auditTrail(String privilegeID) {
        return new AuditTrailBean("1001", privilegeID, "ws-17", new Date(), "1001");
    }

    /**
     * Builds a response as the broker side would. It copies the sent message's session property
     * into a request, pairs it with the confirmation ID, and passes it to a new notifier.
     */
    private static void confirm(String confirmationId, TextMessage message) throws Exception {
        JmsMessageRequest echoed = new JmsMessageRequest();
        echoed.setSession(message.getStringProperty("session"));
        new SecurityJmsResponseNotifier().notify(new JmsMessageResponse(confirmationId, echoed));
    }

    private static String privilegeOf(TextMessage message) throws Exception {
        // (?s) lets the pattern cross line breaks in the XML; with no privilegeID tag the text
        // comes back unchanged.
        return message.getText().replaceAll("(?s).*<privilegeID>(.*)</privilegeID>.*", "$1");
    }

    private static List<TextMessage> receiveAll(MessageConsumer consumer) throws Exception {
        List<TextMessage> messages = new ArrayList<TextMessage>();
        // receive waits up to one second, so the loop ends after a second with no message, once
        // the queue has been drained.
        for (TextMessage message; (message = (TextMessage) consumer.receive(1000)) != null;) {
            messages.add(message);
        }
        return messages;
    }

    @Test
    void queuedAuditTrailsAreSentUntilConfirmed() throws Exception {
        // The vm transport starts a broker inside this process, with persistence and JMX turned
        // off.
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://localhost?broker.persistent=false&broker.useJmx=false");
        try (Connection connection = factory.createConnection()) {
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageConsumer consumer = session.createConsumer(session.createQueue("SECURITY.AUDIT.TRAIL"));

            // each queued audit trail keeps a key of its own until confirmed
            SecurityJmsClientRunner runner = new SecurityJmsClientRunner();
            Set<String> privilegeIDs = new TreeSet<String>();
            // Queues privilege IDs 101000 to 101009.
            for (int i = 0; i < 10; i++) {
                privilegeIDs.add("10100" + i);
                runner.putToMsgQueue(auditTrail("10100" + i));
            }
            runner.pushToMsgBroker();
            List<TextMessage> sent = receiveAll(consumer);
            Set<String> sentIDs = new TreeSet<String>();
            for (TextMessage message : sent) {
                sentIDs.add(privilegeOf(message));
            }
            // Compared as sets, so the order the runner sends in does not matter.
            assertEquals(privilegeIDs, sentIDs);

            // a blank confirmation keeps a message; a confirmed one is not sent again
            confirm("", sent.get(0));
            for (int i = 1; i < sent.size(); i++) {
                confirm("C-" + i, sent.get(i));
            }
            runner.pushToMsgBroker();
            List<TextMessage> resent = receiveAll(consumer);
            assertEquals(1, resent.size());
            // The resent message keeps the session key of its first send.
            assertEquals(sent.get(0).getStringProperty("session"), resent.get(0).getStringProperty("session"));
            // Confirming it leaves nothing pending from this runner.
            confirm("C-0", resent.get(0));
        }

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Set before the runner is built, so the new runner is the one expected to use the closed
        // port.
        System.setProperty(JmsClientRunner.BROKER_URL, "tcp://localhost:" + closedPort);
        try {
            SecurityJmsClientRunner unreachable = new SecurityJmsClientRunner();
            unreachable.putToMsgQueue(auditTrail("101003"));
            // The failed connection surfaces as Spring's JmsException from pushToMsgBroker.
            assertThrows(JmsException.class, unreachable::pushToMsgBroker);
        } finally {
            // Cleared in finally, so later runners no longer see the closed port.
            System.clearProperty(JmsClientRunner.BROKER_URL);
        }
    }
}
