/*
 * Derives a fixed-length cache key from a URL by hashing its UTF-8 bytes.
 */
package app.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyUtil {

    /** The lowercase hex MD5 of the url's text; null for a null or empty url. */
    public static String fromUrl(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as non-negative, and %032x restores the
            // leading zeros it drops, so the key is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
