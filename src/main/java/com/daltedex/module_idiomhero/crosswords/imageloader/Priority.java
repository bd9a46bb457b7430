package com.daltedex.module_idiomhero.crosswords.imageloader;

/**
 * How soon ImageLoader's image is loaded; each stands for Glide's priority of the same name.
 */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
    priority
}
