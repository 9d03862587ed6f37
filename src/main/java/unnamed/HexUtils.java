/*
 * Converts byte arrays to lowercase hex strings and back, two digits per byte with the high nibble
 * first.
 */
package unnamed;

public class HexUtils {
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift drops sign-extended bits, so a byte of -1 gives index 15
            // and 'f' rather than a negative index.
            sb.append("0123456789abcdef".charAt((data[i] >> 4) & 0xF));
            sb.append("0123456789abcdef".charAt(data[i] & 0xF));
        }
        return sb.toString();
    }

    /**
     * The bytes of a string of hex digit pairs, as toHex writes them.
     */
    public static byte[] fromHex(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
