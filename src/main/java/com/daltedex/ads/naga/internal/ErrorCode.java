/*
 * Lists failure causes, each with the number and message that ErrorReporter sends as a report's
 * "code" and "message".
 */
package com.daltedex.ads.naga.internal;

/**
 * What went wrong, as reported to the ad server.
 */
public enum ErrorCode {
    AD_CLOSE(1, "ad closed"),
    PARSE_SINGLE_AD_ERROR(2, "an ad of the response could not be read"),
    INTERSTITIAL_VIDEO_DATA_ERROR(3, "interstitial without a valid video"),
    CREATE_INTERSTITIAL_VIDEO_ERROR(4, "interstitial view could not be built"),
    SPLASH_VIDEO_DATA_ERROR(5, "splash without a valid video"),
    CREATE_SPLASH_VIDEO_ERROR(6, "splash view could not be built"),
    ERROR_INSTALL_CANCEL(7, "install canceled"),
    START_INTERSTITIAL_ERROR(8, "interstitial started without its ad"),
    START_REWARD_ERROR(9, "reward video started without its ad"),
    REWARD_VIDEO_DATA_ERROR(10, "reward ad without a valid video"),
    REQUEST_ERROR(11, "ad request failed");

    /**
     * The report carries this number, not the ordinal, so reordering the constants changes nothing
     * but changing a number changes what the server reads.
     */
    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
