package com.daltedex.module_idiomhero.crosswords.imageloader;

/**
 * Turns a local path into the URI string of its source.
 */
public class SourceWrapper {

    /**
     * A file's URI, such as "file:///data/img.png" for "/data/img.png".
     */
    public static String file(String path) {
        return "file://" + path;
    }
}
