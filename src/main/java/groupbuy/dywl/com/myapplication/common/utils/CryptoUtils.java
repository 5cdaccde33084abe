/*
 * Provides stateless hashing and symmetric encryption helpers. md5 and sha1 hash a string and
 * render the digest as lowercase hex, and toHex is the shared formatter sha1 uses. encryptAes and
 * decryptAes run AES in CBC mode with PKCS5 padding, so a decrypt call needs the same key and IV
 * used to encrypt.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * MD5 hash.
     *
     * @param string string to be md5
     * @return MD5 hashed string.
     */
    public static String md5(String string) {
        byte[] hash;

        try {
            // Input is encoded as UTF-8, so the same text always hashes the same way regardless of
            // the platform charset.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {
            // Pads bytes below 0x10 with a leading zero, e.g. 0x0A becomes "0a", keeping the
            // output at 32 hex characters.
            if ((b & 0xFF) < 0x10) hex.append("0");

            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    public static String sha1(String s) {
        String result = null;
        // Uses the platform default charset, unlike md5, so non-ASCII input may hash differently
        // across devices.
        byte[] enstr = s.getBytes();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(enstr);
            // A 20-byte SHA-1 digest becomes 40 hex characters; the method returns null if SHA-1
            // is unavailable.
            result = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }


    public static String toHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            if (hexString.length() == 1) {
                result = result + "0";
            }
            result = result + hexString;
        }
        return result;
    }

    // aes加密
    public static byte[] encryptAes(byte[] src, byte[] key, byte[] iv) {
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes; otherwise init throws and null
        // is returned.
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        byte[] encryptedData = null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            // PKCS5 padding rounds up to the next 16-byte block, so 5 bytes encrypt to 16 and
            // exactly 16 bytes encrypt to 32.
            encryptedData = cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedData;
    }

    // aes解密
    public static byte[] decryptAes(byte[] encrypted, byte[] key, byte[] iv) {
        byte[] originalData = null;
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            // Any failure, such as a padding error from a wrong key or IV, is printed and yields
            // null rather than throwing.
            originalData = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalData;
    }

}
