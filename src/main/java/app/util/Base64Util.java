package app.util;

import android.util.Base64;

/**
 * Base64 工具
 */
public final class Base64Util {

    private Base64Util() {
        // do nothing
    }

    /**
     * Base64解码
     *
     * @param source 原始字符串
     * @return 解码后的字节数组
     */
    public static byte[] decodeBase64(String source) {
        // This yields raw bytes; callers needing text convert them with StringUtil.fromUtf8Bytes.
        return Base64.decode(source, 10);
    }

    /**
     * Base64编码，先按 UTF-8 转为字节
     *
     * @param source 原始字符串
     * @return 编码后的字节字符串
     */
    public static String encodeBase64(String source) {
        return encodeBase64(source.getBytes(QiniuConstants.UTF8_CHARSET));
    }

    /**
     * Base64编码
     *
     * @param binaryData 原始数据
     * @return 编码后的字节字符串
     */
    public static String encodeBase64(byte[] binaryData) {
        // EtagUtil encodes every etag through this method, so a change here changes all etags.
        return Base64.encodeToString(binaryData, 10);
    }
}
