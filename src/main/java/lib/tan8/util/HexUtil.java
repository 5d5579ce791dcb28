package lib.tan8.util;

public class HexUtil {

    /**
     * Two lower-case hex digits, e.g. (byte) 0x0A gives "0a" and (byte) -1 gives "ff".
     */
    public static String toHexString(byte b) {
        return String.format("%02x", b & 0xFF);
    }
}
