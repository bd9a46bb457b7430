package com.daltedex.module_idiomhero.crosswords.livedata;

/**
 * Posted on the RxBus when the player's magic pieces change.
 */
public class PieceChangeEvent {
}
