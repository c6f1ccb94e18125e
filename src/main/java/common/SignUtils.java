package common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The Sign header: the SHA-256 digest of the request body, in lower-case hex. The server
 * recomputes it from the body it receives and refuses a mismatch.
 */
public class SignUtils {
    public static String sign(String body) {
        return sign(body.getBytes(StandardCharsets.UTF_8));
    }

    public static String sign(byte[] body) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(body);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
