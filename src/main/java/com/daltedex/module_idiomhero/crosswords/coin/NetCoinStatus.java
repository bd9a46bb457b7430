package com.daltedex.module_idiomhero.crosswords.coin;

/**
 * Outcome of a coin change on the server.
 */
public enum NetCoinStatus {
    NET_SUCCESS,
    NET_FAILED
}
