package com.daltedex.dialer.commercial.adbase.bean;

/**
 * A place in the app that shows one ad at a time; ExposeUtils lets it be exposed once.
 */
public class Placement {
}
