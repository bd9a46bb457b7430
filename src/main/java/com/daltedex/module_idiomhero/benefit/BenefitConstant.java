package com.daltedex.module_idiomhero.benefit;

/**
 * Switches of the benefit center.
 */
public class BenefitConstant {
    /**
     * True skips the reward video of the watch task and claims at once.
     */
    public static boolean MOCK = false;
}
