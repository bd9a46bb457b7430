package com.daltedex.ads.naga.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Files of the APK downloads.
 */
public final class FileUtils {

    /**
     * The file's length; 0 when it does not exist.
     */
    public static long getLength(File file) {
        return file.exists() ? file.length() : 0L;
    }

    public static void delete(File file) {
        file.delete();
    }

    /**
     * The file's bytes; null when it cannot be read.
     */
    public static byte[] readBytes(File file) {
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            for (int done = 0, n; done < data.length; done += n) {
                if ((n = in.read(data, done, data.length - done)) < 0) return null;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static String md5(byte[] data) {
        return digest("MD5", data);
    }

    /**
     * The SHA-1 digest of an APK's bytes, which tells one build of an app from another.
     */
    public static String signature(byte[] data) {
        return digest("SHA-1", data);
    }

    private static String digest(String algorithm, byte[] data) {
        if (data == null) return null;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
