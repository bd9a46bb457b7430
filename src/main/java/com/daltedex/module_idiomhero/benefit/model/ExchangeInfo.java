package com.daltedex.module_idiomhero.benefit.model;

/**
 * Reply to a prize exchange: whether it was made, and the server's message when it was not.
 */
public class ExchangeInfo {
    public boolean is_ok;
    public String msg;
}
