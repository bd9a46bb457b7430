package com.daltedex.ads.naga.internal;

/**
 * Where an install that is reported was started.
 */
public enum InstallSource {
    APP_PROMPT
}
