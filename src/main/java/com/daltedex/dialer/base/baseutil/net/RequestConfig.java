/*
 * An immutable debug host and port, made only through RequestConfigBuilder. Its setters return the
 * builder, so calls chain before build().
 */
package com.daltedex.dialer.base.baseutil.net;

/**
 * Where the app's requests go when the adapter asks for the debug server.
 */
public class RequestConfig {
    public final String debugServer;
    public final int debugPort;

    /**
     * Copies the builder's values, so changing the builder later does not alter this config.
     */
    private RequestConfig(RequestConfigBuilder builder) {
        this.debugServer = builder.debugServer;
        this.debugPort = builder.debugPort;
    }

    public static class RequestConfigBuilder {
        private String debugServer;
        /**
         * Left unset, these fields stay null and 0.
         */
        private int debugPort;

        public RequestConfigBuilder debugServer(String server) {
            this.debugServer = server;
            return this;
        }

        public RequestConfigBuilder debugPort(int port) {
            this.debugPort = port;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
