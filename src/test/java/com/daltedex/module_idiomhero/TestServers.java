package com.daltedex.module_idiomhero;

import com.daltedex.stubs.StubServer;

/**
 * Starts the stand-in servers on a free port and points the app's server setting at them.
 */
public final class TestServers {

    public static String start() {
        try {
            String address = StubServer.start(0);
            System.setProperty(IdiomHeroApplication.SERVER_SETTING, address);
            return address;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits up to five seconds for a background result.
     */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
