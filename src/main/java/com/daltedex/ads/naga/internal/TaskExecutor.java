package com.daltedex.ads.naga.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads (requests, resource fetches, reports).
 */
public final class TaskExecutor {
    public static final Executor executor = Executors.newCachedThreadPool();
}
