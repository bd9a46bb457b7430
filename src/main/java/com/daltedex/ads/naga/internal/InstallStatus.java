package com.daltedex.ads.naga.internal;

/**
 * Why an install did not succeed.
 */
public enum InstallStatus {
    ERROR_CANCELED_BY_UER
}
