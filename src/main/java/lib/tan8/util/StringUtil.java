package lib.tan8.util;

/**
 * Null-safe string helpers. A string is empty when it is null or has no characters.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNoNull(String str) {
        return !isEmpty(str);
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean equals(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    /**
     * Surrounding blanks are ignored; null or text that is no whole number gives 0.
     */
    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String emptyToOther(String str, String other) {
        return isEmpty(str) ? other : str;
    }

    public static String nullToEmptyString(String str) {
        return str == null ? "" : str;
    }
}
