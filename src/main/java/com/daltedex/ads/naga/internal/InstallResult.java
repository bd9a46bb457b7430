package com.daltedex.ads.naga.internal;

/**
 * How an install ended: succeeded, why not (status, null when none) and whether the package is
 * there.
 */
public class InstallResult {
    public final boolean succeeded;
    public final InstallStatus status;
    public final boolean installed;

    public InstallResult(boolean succeeded, InstallStatus status, boolean installed) {
        this.succeeded = succeeded;
        this.status = status;
        this.installed = installed;
    }
}
