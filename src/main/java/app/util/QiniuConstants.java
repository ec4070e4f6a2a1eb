/*
 * Shared constants: block size, retry, timeout and concurrency limits, buffer sizes and the UTF-8
 * charset. In the shown code, EtagUtil reads BLOCK_SIZE and INITIAL_OFFSET, while Base64Util and
 * StringUtil use UTF8_CHARSET.
 */
package app.util;

import java.nio.charset.Charset;

/**
 * 常量
 */
public final class QiniuConstants {

    public static final String SDK_VERSION = "7.2.7";

    /** 块大小，4M */
    public static final int BLOCK_SIZE = 4 * 1024 * 1024;

    public static final int RETRY_LIMIT = 10;

    /**
     * EtagUtil.etagOf uses this as the start offset so that the whole array is hashed.
     */
    public static final int INITIAL_OFFSET = 0;

    public static final int TIMEOUT_SECONDS = 30;

    public static final int HASH_BUFFER_SIZE = 64;

    public static final int SMALL_BUFFER_SIZE = 16;

    public static final int LARGE_BUFFER_SIZE = 32;

    public static final int MAX_CONCURRENT = 5;

    /**
     * Resolved once and reused for all UTF-8 encoding and decoding.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * 禁止外部实例化
     */
    private QiniuConstants() {
        // do nothing
    }
}
