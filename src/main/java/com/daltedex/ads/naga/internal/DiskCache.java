package com.daltedex.ads.naga.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files of the ads (videos, images) by URL in one folder, at most maxBytes; the least recently
 * used go first.
 */
public class DiskCache {
    public final File dir;
    public final long maxBytes;

    public DiskCache(File dir, long maxBytes) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    /**
     * The cached file of key, or null.
     */
    public synchronized File get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) return null;
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    public synchronized File put(String key, byte[] data) throws IOException {
        File file = fileOf(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        trim();
        return file;
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
