/*
 * Produces a 32-character lowercase hex MD5 hash of an e-mail address after trimming and
 * lowercasing it; it returns null for empty input or when the hash algorithm or charset is
 * unavailable.
 */
package cn.lorvotra.app.core;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

public class GravatarUtils {

    /** Default character set. */
    public static final String CHARSET = "CP1252";

    /** Default hash algorithm. */
    public static final String HASH_ALGORITHM = "MD5";

    /** Default hash length. */
    public static final int HASH_LENGTH = 32;

    private static String digest(String string){
        try{
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            // Bytes come from the CP1252 charset, so characters outside that charset are encoded
            // as its replacement byte before hashing.
            byte[] digest = messageDigest.digest(string.getBytes(CHARSET));
            /* Create Hex String */
            BigInteger bigInteger = new BigInteger(1, digest);
            // Signum 1 makes the digest a positive number; toString(16) drops leading zeros, so a
            // digest whose first byte is 0x0a gives 31 digits and gets one '0' prepended below.
            String hash = bigInteger.toString(16);
            int paddingLength = HASH_LENGTH - hash.length();
            if (paddingLength != 0) {
                char[] charArray = new char[paddingLength];
                Arrays.fill(charArray, '0');
                hash = new StringBuilder(HASH_LENGTH)
                        .append(charArray)
                        .append(hash)
                        .toString();
            }
            return  hash;

        }catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {}
            // Reached only when the algorithm or charset is unsupported; callers then get null.
            return null;
    }

    public static String getHash(String email){

        String result = null;
        /* Validate e-mail address */
        if (!TextUtils.isEmpty(email)) {
         /* Normalize string */
            email = email.trim().toLowerCase(Locale.US);
            // Checked again after trimming, because a whitespace-only address becomes empty and
            // gets no hash.
            if (email.length() > 0) {
                result = digest(email);
            }
        }
        return  result;
    }

}
