/*
 * Stand-in for the bank's central security server, which can't be had here: a small program that
 * lets the client's sign-in, sign-out and audit trail upload run. Not the real server. It answers
 * from the users in a file (users.xml beside this one) through this project's own AccessControlBL.
 */
package securityserver;

import com.ibbl.core.common.DataCarrier;
import com.ibbl.core.exception.BusinessException;
import com.ibbl.core.exception.SystemException;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.XStream;

import ibbl.security.common.bean.AuthenticationBean;
import ibbl.security.common.bean.UserBean;
import ibbl.security.common.bl.AccessControlBL;
import ibbl.security.common.bl.BLActionList;
import ibbl.security.common.util.SecurityDataList;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Takes the form SecurityRemoteAccessBL posts, a DataCarrier as XML in the field "remoteMessage",
 * and answers with a DataCarrier as XML. Usage: SecurityServer port [user file].
 */
public class SecurityServer {

    public static final String USER_FILE = "stubs/securityserver/users.xml";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : USER_FILE);
        System.out.println("Security server stand-in listening on " + server.getAddress());
    }

    /**
     * Starts the server on a loopback port; 0 takes a free one.
     */
    public static HttpServer start(int port, String userFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // read as a form: the first field, URL-decoded
            String field = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")[0];
            String requestXML = URLDecoder.decode(field.substring(field.indexOf('=') + 1), StandardCharsets.UTF_8);
            byte[] reply = answer(requestXML, userFile).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    private static String answer(String requestXML, String userFile) {
        XStream xs = createXStream();
        DataCarrier request = (DataCarrier) xs.fromXML(requestXML);
        DataCarrier response = new DataCarrier(request.getAction());
        try {
            switch (request.getAction()) {
            case BLActionList.ACTION_SIGN_IN_FROM_REMOTE:
                signIn(request, response, userFile);
                break;
            case BLActionList.ACTION_SIGN_OUT_FROM_REMOTE:
                signOut(request, response);
                break;
            case BLActionList.ACTION_UPLOAD_AUDIT_TRAIL:
                List<?> auditTrails = (List<?>) request.retrieveData(SecurityDataList.DATA_AUDIT_TRAIL);
                if (auditTrails == null || auditTrails.isEmpty()) {
                    throw new BusinessException("MSG_ZERO_LENGTH", "Audit Trail Info");
                }
                response.addData(SecurityDataList.DATA_RESPONSE, auditTrails.size() + " audit trail records taken");
                response.addSuccess();
                break;
            default:
                response.addError("MSG_NOT_FOUND", new String[] { "Action " + request.getAction() });
            }
        } catch (BusinessException e) {
            response.addError(e.getKey(), e.getParams());
        } catch (SystemException e) {
            response.addError(e.getKey(), e.getParams());
        }
        System.out.println("action " + request.getAction() + ": "
                + (response.isSuccess() ? "success" : "error " + response.getMsg().getMsg()));
        return xs.toXML(response);
    }

    private static void signIn(DataCarrier request, DataCarrier response, String userFile)
            throws BusinessException, SystemException {
        AuthenticationBean authenticationBean = (AuthenticationBean) request.retrieveData(SecurityDataList.DATA_AUTHENTICATION);
        // an unknown user is null here, which authenticate refuses
        UserBean userBean = authenticationBean == null ? null : findUser(userFile, authenticationBean.getUserID());
        AccessControlBL accessControlBL = new AccessControlBL();
        accessControlBL.authenticate(authenticationBean, userBean);
        accessControlBL.createUserSession(authenticationBean, userBean);
        response.addData(SecurityDataList.DATA_SECURITY_SESSION, AccessControlBL.getUserSession(authenticationBean.getUserID()));
        response.addSuccess();
    }

    private static void signOut(DataCarrier request, DataCarrier response) throws BusinessException {
        AuthenticationBean authenticationBean = (AuthenticationBean) request.retrieveData(SecurityDataList.DATA_AUTHENTICATION);
        if (authenticationBean == null) {
            throw new BusinessException("MSG_ZERO_LENGTH", "Authentication Info");
        }
        new AccessControlBL().closeUserSession(authenticationBean.getUserID());
        response.addData(SecurityDataList.DATA_AUTHENTICATION, authenticationBean);
        response.addSuccess();
    }

    /**
     * Reads the file on each call, since a session blanks the password of the user it is given.
     */
    @SuppressWarnings("unchecked")
    private static UserBean findUser(String userFile, String userID) {
        for (UserBean userBean : (List<UserBean>) createXStream().fromXML(new File(userFile))) {
            if (userBean.getUserID().equals(userID)) {
                return userBean;
            }
        }
        return null;
    }

    private static XStream createXStream() {
        XStream xs = new XStream();
        XStream.setupDefaultSecurity(xs);
        xs.allowTypesByWildcard(new String[] { "com.ibbl.**", "ibbl.security.**" });
        return xs;
    }
}
