/*
 * Sends an XML message to a remote URL as a form post and returns the server's reply text. If the
 * message is null or a caught exception occurs, it instead returns an XStream-serialised
 * DataCarrier that holds any error. Callers get a string in every case and must tell a reply from
 * a serialised error carrier by its content.
 */
package ibbl.security.common.bl;

import com.ibbl.core.bl.AppLogger;
import com.ibbl.core.common.DataCarrier;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.LogConfigurationException;

public class SecurityRemoteAccessBL {

	public SecurityRemoteAccessBL() {

	}

	public String processMessage(String remoteURL, String xmlData) {
		// instantiating data carrier object
		DataCarrier resDataCarrier = new DataCarrier(0);
		XStream xs = new XStream();
		// Only a null message is rejected here, and an empty string is still posted; a null or
		// badly formed remoteURL shows up below as a MalformedURLException.
		if (xmlData == null) {
			resDataCarrier.addError("MSG_ZERO_LENGTH",
					new String[] { "Required Paramters" });
			return xs.toXML(resDataCarrier);
		}

		try {
			URL url = new URL(remoteURL);
			URLConnection uConn = url.openConnection();
			// This lets a request body be written; for HTTP URLs it also makes the request a POST.
			uConn.setDoOutput(true);

			// writing to web-server
			PrintWriter pwOut = new PrintWriter(uConn.getOutputStream());
			// The body is the single form field remoteMessage, the XML URL-encoded.
			pwOut.print("remoteMessage=" + URLEncoder.encode(xmlData, StandardCharsets.UTF_8));
			// Closing the writer completes the body before the response is requested.
			pwOut.close();

			// reading from web-server
			BufferedReader brIn = new BufferedReader(new InputStreamReader(uConn
					.getInputStream()));
			StringBuffer sbResp = new StringBuffer();
			String line = null;
			// readLine drops line terminators, so a reply of several lines comes back joined into
			// one; the reader uses the platform default charset.
			while ((line = brIn.readLine()) != null) {
				sbResp.append(line);
			}
			brIn.close();

			return sbResp.toString();

		} catch (MalformedURLException e) {
			AppLogger
					.error("SecurityRemoteAccessBL.processMessage():"
							.concat(e.getClass().getName().concat(" ")
									+ e.getMessage()));
			// Each branch logs the exception class and message, and every branch except the
			// LogConfigurationException one also adds the message as an error code with no
			// arguments.
			resDataCarrier.addError(e.getMessage(), new String[] {});
		} catch (SocketTimeoutException e) {
			AppLogger
					.error("SecurityRemoteAccessBL.processMessage():"
							.concat(e.getClass().getName().concat(" ")
									+ e.getMessage()));
			resDataCarrier.addError(e.getMessage(), new String[] {});
		} catch (IOException e) {
			resDataCarrier.addError(e.getMessage(), new String[] {});
			AppLogger
					.error("SecurityRemoteAccessBL.processMessage():"
							.concat(e.getClass().getName().concat(" ")
									+ e.getMessage()));
		} catch (LogConfigurationException e) {
			// Only the log call runs here, so the returned carrier holds no error entry.
			AppLogger
					.error("SecurityRemoteAccessBL.processMessage():"
							.concat(e.getClass().getName().concat(" ")
									+ e.getMessage()));
		} catch (RuntimeException e) {
			resDataCarrier.addError(e.getMessage(), new String[] {});
			AppLogger
					.error("SecurityRemoteAccessBL.processMessage():"
							.concat(e.getClass().getName().concat(" ")
									+ e.getMessage()));
		}
		// Reached only after one of the caught exceptions, because a successful exchange has
		// already returned the reply.
		return xs.toXML(resDataCarrier);
	}

}
