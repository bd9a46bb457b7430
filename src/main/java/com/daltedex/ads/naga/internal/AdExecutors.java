package com.daltedex.ads.naga.internal;

import java.util.concurrent.Executor;

/**
 * The background threads the ad activities use: the SDK's own.
 */
public final class AdExecutors {
    public static final Executor executor = TaskExecutor.executor;
}
