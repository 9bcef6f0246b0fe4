package ibbl.security.common.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Password digests as stored with a user: SHA-256 in hex. encrypt gives the older, unsalted form;
 * generateSecurePassword salts the password with its second argument.
 */
public class Encryptor {

    public static String encrypt(String text) {
        return digest(text);
    }

    public static String generateSecurePassword(String password, String salt) {
        return digest(salt + password);
    }

    private static String digest(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(messageDigest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
