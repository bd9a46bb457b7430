package com.daltedex.module_idiomhero.crosswords.listener;

/**
 * Told that a view was closed; type says how (0: its close button).
 */
public interface IViewCloseListener {
    void onViewClose(int type);
}
