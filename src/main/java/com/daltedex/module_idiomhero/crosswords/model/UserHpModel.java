package com.daltedex.module_idiomhero.crosswords.model;

/**
 * The player's stamina as the server answers it: the count now, the count it refills to, the
 * server time of the answer (seconds), and whether the asked change was made.
 */
public class UserHpModel {
    public int cur_hp;
    public int default_hp;
    public long cur_ts;
    public boolean is_ok;
}
