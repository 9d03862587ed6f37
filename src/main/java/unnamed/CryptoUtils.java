/*
 * Offers MD5 digest helpers and DES decryption of hex-encoded text. The decryption key is derived
 * from the MD5 digest of the key string. Failures surface as null results rather than exceptions.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtils {

    /**
     * Returns null only when the MD5 algorithm cannot be obtained.
     */
    public static byte[] md5(byte[] data) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (digest != null) {
            digest.update(data);
            return digest.digest();
        } else {
            return null;
        }
    }

    public static String md5Hex(byte[] dig) {
        return HexUtils.toHex(md5(dig));
    }

    public static String md5HexOf(String value) {
        // String.getBytes uses the platform default charset, so the digest depends on it for
        // non-ASCII text.
        return md5Hex(value.getBytes());
    }

    /**
     * DESKeySpec takes the first 8 bytes of the 16-byte digest as the key. Any failure, such as
     * bad hex or wrong padding, returns null. The plaintext is decoded with the default charset.
     */
    public static String desDecrypt(String text, String key) {
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec spec = new DESKeySpec(md5(key.getBytes()));
            SecretKeyFactory skFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = skFactory.generateSecret(spec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
            byte[] result = cipher.doFinal(HexUtils.fromHex(text));
            return new String(result);
        } catch (Exception e) {
            return null;
        }
    }
}
