/*
 * String helpers: membership test, blank and empty checks, joining with a separator and an
 * optional prefix, quoted CSV building, and UTF-8 byte conversion through
 * QiniuConstants.UTF8_CHARSET. Every join overload passes its work to the Object[] version.
 */
package app.util;

import java.util.Collection;

/**
 * 字符串工具
 */
public final class StringUtil {

    private StringUtil() {
        // do nothing
    }

    /**
     * Linear scan that calls equals on each array item, so a null item throws, while a null s
     * simply never matches.
     */
    public static boolean containsString(String s, String[] ss) {
        for (String item : ss) {
            if (item.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlankChars(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * Only null or zero length counts as empty; "  " is not empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || "".equals(text);
    }

    public static String join(Collection coll, String token) {
        return join(coll, token, null);
    }

    public static String join(Collection coll, String token, String start) {
        // A null collection becomes a null array, which the array overload turns into "".
        return join(coll == null ? null : coll.toArray(), token, start);
    }

    public static String join(Object[] arr, String token) {
        return join(arr, token, null);
    }

    /**
     * A null or empty array returns "" without the start prefix; a null token acts as "" and null
     * elements as "", so ["a", null, "b"] with "," and "x:" gives "x:a,,b".
     */
    public static String join(Object[] arr, String token, String start) {
        if (arr == null) {
            return "";
        }
        int len = arr.length;
        if (len == 0) {
            return "";
        }
        if (token == null) {
            token = "";
        }

        StringBuilder sb;
        if (start == null) {
            sb = new StringBuilder();
        } else {
            sb = new StringBuilder(start);
        }
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(token);
            }
            sb.append(arr[i] == null ? "" : arr[i]);
        }
        return sb.toString();
    }

    public static String toQuotedCsv(String[] args) {
        int len = args.length;
        // Capacity is estimated from the first element's length plus 3 for two quotes and a comma,
        // so the array must be non-empty; ["ab", "c"] yields "ab","c" with each item quoted.
        int bufSize = len * (args[0].length() + 3);
        StringBuilder sb = new StringBuilder(bufSize);
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('"').append(args[i]).append('"');
        }
        return sb.toString();
    }

    /**
     * 得到 UTF8 码
     *
     * @param string 原始字符串
     * @return UTF8 码
     */
    public static byte[] getUtf8Bytes(String string) {
        return string.getBytes(QiniuConstants.UTF8_CHARSET);
    }

    /**
     * 根据 UTF8 码得到字符串
     *
     * @param bytes UTF8 码
     * @return 对应的字符串
     */
    public static String fromUtf8Bytes(byte[] bytes) {
        return new String(bytes, QiniuConstants.UTF8_CHARSET);
    }
}
