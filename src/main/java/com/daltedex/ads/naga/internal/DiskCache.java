/*
 * Keeps ad files in one folder under a byte cap. put writes the bytes to a file named from the
 * key, then trim deletes the least recently modified files until the folder's total fits maxBytes.
 */
package com.daltedex.ads.naga.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files of the ads (videos, images) by URL in one folder, at most maxBytes; the oldest go first.
 */
public class DiskCache {
    public final File dir;
    public final long maxBytes;

    public DiskCache(File dir, long maxBytes) throws IOException {
        // Fails at construction when the folder neither exists nor can be created.
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    public synchronized void put(String key, byte[] data) throws IOException {
        // The name is the key's hash in hex plus the key's length, so two keys with equal hash and
        // length share one file, and the later write replaces it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length()))) {
            out.write(data);
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        // listFiles gives null when the folder cannot be listed, and then nothing is trimmed.
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        // The oldest files go first. With maxBytes 100 and files of 40, 50 and 30 bytes from
        // oldest, the total is 120, so the 40 is deleted and the loop stops at 80.
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
