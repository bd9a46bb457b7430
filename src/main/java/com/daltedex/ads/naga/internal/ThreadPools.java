package com.daltedex.ads.naga.internal;

import java.util.concurrent.Executor;

/**
 * The background threads of install tracking: the SDK's own.
 */
public final class ThreadPools {
    public static final Executor BACKGROUND = TaskExecutor.executor;
}
