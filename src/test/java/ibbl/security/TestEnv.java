package ibbl.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibbl.context.ContextLocator;
import com.ibbl.core.exception.BusinessException;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.function.Executable;

import securityserver.SecurityServer;

/**
 * Shared set-up of the tests, done once: the security server stand-in on a free loopback port, and
 * the shipped settings pointed at it and at an audit trail folder of their own.
 */
public final class TestEnv {

    private static Path auditTrailDir;

    private TestEnv() {
    }

    /**
     * @return the configured audit trail folder
     */
    public static synchronized Path start() throws IOException {
        if (auditTrailDir == null) {
            HttpServer server = SecurityServer.start(0, SecurityServer.USER_FILE);
            Path configRoot = Files.createTempDirectory("secclient");
            Properties properties = new Properties();
            try (InputStream in = Files.newInputStream(Path.of("config/classes/security-client-config.properties"))) {
                properties.load(in);
            }
            properties.setProperty("MODULE_URL_SECURITY", "http://localhost:" + server.getAddress().getPort() + "/security");
            properties.setProperty("FILE_PATH_AUDIT_TRAIL", configRoot.resolve("audit").toString());
            Files.createDirectories(configRoot.resolve("classes"));
            try (OutputStream out = Files.newOutputStream(configRoot.resolve("classes/security-client-config.properties"))) {
                properties.store(out, null);
            }
            System.setProperty(ContextLocator.CONFIG_ROOT, configRoot.toString());
            auditTrailDir = configRoot.resolve("audit");
        }
        return auditTrailDir;
    }

    /**
     * Asserts that the call is refused with a BusinessException of that message key.
     */
    public static BusinessException assertRefused(String key, Executable call) {
        BusinessException e = assertThrows(BusinessException.class, call);
        assertEquals(key, e.getKey());
        return e;
    }
}
