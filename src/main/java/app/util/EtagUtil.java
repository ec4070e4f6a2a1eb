/*
 * Computes an Etag for a byte array, a file or a stream. Input is cut into
 * QiniuConstants.BLOCK_SIZE (4 MiB) blocks, and each block is SHA-1 hashed with one reused 64 KiB
 * buffer. The block hashes are then merged into one hash with a prefix byte and Base64-encoded.
 * Every public entry point passes a stream and its length to etagOfStream, which trusts that
 * length and throws EOFException if the stream ends sooner.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 按 4M 分块计算 sha1 并编码为 Etag
 */
public final class EtagUtil {

    private EtagUtil() {
        // do nothing
    }

    /**
     * 计算 Etag 算法
     *
     * @param data 字节数组
     * @return 计算结果
     */
    public static String etagOf(byte[] data) {
        // INITIAL_OFFSET starts at the first byte, so the whole array is hashed.
        return etagOfRange(data, QiniuConstants.INITIAL_OFFSET, data.length);
    }

    public static String etagOfRange(byte[] data, int offset, int byteCount) {
        ByteArrayInputStream bis = new ByteArrayInputStream(data, offset, byteCount);
        try {
            return etagOfStream(bis, byteCount);
        } catch (IOException e) {
            // If offset plus byteCount runs past the array, the stream holds fewer bytes,
            // blockSha1 throws EOFException, and it surfaces here as an AssertionError.
            throw new AssertionError(e);
        }
    }

    public static String etagOfFile(File file) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The length is read from the file before hashing, so a file that shrinks while being
            // read ends in an EOFException.
            return etagOfStream(fileInputStream, file.length());
        } finally {
            // Errors from close are swallowed, so they never hide the result or the original
            // exception.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Throwable ignored) {
                // do nothing
            }
        }
    }

    public static String etagOfPath(String filePath) throws IOException {
        return etagOfFile(new File(filePath));
    }

    /**
     * Reads exactly byteCount bytes from the stream through the buffer and returns their 20-byte
     * SHA-1 digest.
     */
    private static byte[] blockSha1(byte[] buffer, InputStream inputStream,
                                    int byteCount) throws IOException {
        MessageDigest sha1Engine;
        try {
            sha1Engine = MessageDigest.getInstance("sha-1");
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        int bufferLength = buffer.length;
        // The offset stays 0, so every read refills the buffer from its start.
        int offset = 0;
        while (byteCount != 0) {
            // Capping the read at the remaining count stops this block from consuming bytes that
            // belong to the next block.
            if (bufferLength > byteCount) {
                bufferLength = byteCount;
            }
            int readCount = inputStream.read(buffer, offset, bufferLength);
            // A stream that ends before byteCount bytes are read fails here rather than hashing a
            // short block.
            if (readCount < 0) {
                throw new EOFException("Unexpected end of stream");
            }
            sha1Engine.update(buffer, offset, readCount);
            byteCount -= readCount;
        }
        return sha1Engine.digest();
    }

    /**
     * @param sha1s 多块sha1, 每块长度为20个字节
     */
    private static String combineBlockHashes(byte[][] sha1s) {
        byte[] sha1;
        byte blobHeader;
        // For example, a 10 MiB input has three block hashes, so their 60 concatenated bytes are
        // hashed again and prefixed with 0x96; a single block keeps its own hash with prefix 0x16.
        if (sha1s.length != 1) {
            blobHeader = (byte) 0x96;

            MessageDigest sha1Engine;
            try {
                sha1Engine = MessageDigest.getInstance("sha-1");
            } catch (NoSuchAlgorithmException e) {
                throw new AssertionError(e);
            }
            for (byte[] bytes : sha1s) {
                sha1Engine.update(bytes);
            }
            sha1 = sha1Engine.digest();
        } else {
            blobHeader = (byte) 0x16;
            sha1 = sha1s[0];
        }
        // The result is always 21 bytes: one prefix byte followed by the 20-byte SHA-1.
        byte[] sha1Blob = new byte[sha1.length + 1];
        sha1Blob[0] = blobHeader;
        System.arraycopy(sha1, 0, sha1Blob, 1, sha1.length);
        return Base64Util.encodeBase64(sha1Blob);
    }

    public static String etagOfStream(InputStream inputStream, long length) throws IOException {
        // A zero length returns a fixed string without reading the stream.
        if (length == 0) {
            return "Fto5o-5ea0sNMlW_75VgGJCv2AcJ";
        }

        final long BLOCK_SIZE = QiniuConstants.BLOCK_SIZE;
        byte[] buffer = new byte[1 << 16];
        // Uses ceiling division: 10485760 bytes gives (10485760 + 4194303) / 4194304 = 3 blocks.
        int blockCount = (int) ((length + (BLOCK_SIZE - 1)) / BLOCK_SIZE);
        byte[][] sha1s = new byte[blockCount][];
        for (int i = 0; i < blockCount; i++) {
            // BLOCK_SIZE is a long here, so i * BLOCK_SIZE cannot overflow int; for the last block
            // of 10 MiB this leaves 10485760 - 8388608 = 2 MiB.
            long curBlockSize = length - i * BLOCK_SIZE;
            if (curBlockSize > BLOCK_SIZE) {
                curBlockSize = BLOCK_SIZE;
            }
            sha1s[i] = blockSha1(buffer, inputStream, (int) curBlockSize);
        }
        return combineBlockHashes(sha1s);
    }

}
